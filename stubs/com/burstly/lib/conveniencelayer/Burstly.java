// Stand-in for the Burstly SDK (not Burstly's code): no ad service is reached; each call is logged.
package com.burstly.lib.conveniencelayer;

import android.app.Activity;
import android.util.Log;

public class Burstly {

	public static void init(Activity activity, String appId) {
		Log.i("Burstly", "init " + appId + " on " + activity);
	}

	public static void onResumeActivity(Activity activity) {
		Log.i("Burstly", "onResumeActivity " + activity);
	}

	public static void onPauseActivity(Activity activity) {
		Log.i("Burstly", "onPauseActivity " + activity);
	}

	public static void onDestroyActivity(Activity activity) {
		Log.i("Burstly", "onDestroyActivity " + activity);
	}
}
