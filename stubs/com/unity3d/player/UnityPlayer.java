// Stand-in for Unity's player (not Unity's code): only what the plug-ins use.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	// Set by UnityPlayerProxyActivity when it is created; the plug-ins read it by reflection.
	public static Activity currentActivity = null;

	// No game is here to deliver to: the message is written to the Android log under this tag.
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("UnitySendMessage", gameObject + "." + method + " " + message);
	}
}
