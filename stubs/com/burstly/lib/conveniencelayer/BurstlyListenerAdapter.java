// Stand-in for the Burstly SDK (not Burstly's code): a listener that ignores every event.
package com.burstly.lib.conveniencelayer;

import com.burstly.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdFailEvent;
import com.burstly.lib.conveniencelayer.events.AdPresentFullscreenEvent;

public class BurstlyListenerAdapter implements IBurstlyListener {

	public void onPresentFullscreen(BurstlyBaseAd ad, AdPresentFullscreenEvent event) {
	}

	public void onDismissFullscreen(BurstlyBaseAd ad, AdDismissFullscreenEvent event) {
	}

	public void onFail(BurstlyBaseAd ad, AdFailEvent event) {
	}
}
