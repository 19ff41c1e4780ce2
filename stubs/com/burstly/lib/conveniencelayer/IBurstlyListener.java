// Stand-in for the Burstly SDK (not Burstly's code).
package com.burstly.lib.conveniencelayer;

import com.burstly.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdFailEvent;
import com.burstly.lib.conveniencelayer.events.AdPresentFullscreenEvent;

public interface IBurstlyListener {

	void onPresentFullscreen(BurstlyBaseAd ad, AdPresentFullscreenEvent event);

	void onDismissFullscreen(BurstlyBaseAd ad, AdDismissFullscreenEvent event);

	void onFail(BurstlyBaseAd ad, AdFailEvent event);
}
