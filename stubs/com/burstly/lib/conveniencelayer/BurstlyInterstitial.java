// Stand-in for the Burstly SDK (not Burstly's code): an interstitial whose "ad" is a log line.
package com.burstly.lib.conveniencelayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.burstly.lib.conveniencelayer.events.AdFailEvent;
import com.burstly.lib.conveniencelayer.events.AdPresentFullscreenEvent;

import java.util.ArrayList;
import java.util.List;

public class BurstlyInterstitial extends BurstlyBaseAd {

	private final String zoneId;
	private final boolean cacheAds;
	private final List<IBurstlyListener> listeners = new ArrayList<IBurstlyListener>();
	private boolean cached = false;

	public BurstlyInterstitial(Activity activity, String zoneId, String viewName, boolean cacheAds) {
		this.zoneId = zoneId;
		this.cacheAds = cacheAds;
		if(cacheAds) {
			cacheAd();
		}
	}

	public void addBurstlyListener(IBurstlyListener listener) {
		listeners.add(listener);
	}

	public boolean hasCachedAd() {
		return cached;
	}

	public void showAd() {
		if(!cached) {
			return;
		}
		Log.i("Burstly", "showAd " + zoneId);
		cached = false;
		for(IBurstlyListener listener : listeners) {
			listener.onPresentFullscreen(this, new AdPresentFullscreenEvent());
		}
		if(cacheAds) {
			cacheAd();
		}
	}

	// A zone is needed to cache; a failure reaches the listeners later on the main thread, as the SDK's answers do.
	private void cacheAd() {
		cached = zoneId.length() > 0;
		if(!cached) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					for(IBurstlyListener listener : listeners) {
						listener.onFail(BurstlyInterstitial.this, new AdFailEvent(true));
					}
				}
			});
		}
	}
}
