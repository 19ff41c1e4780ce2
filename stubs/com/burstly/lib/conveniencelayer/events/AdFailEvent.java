// Stand-in for the Burstly SDK (not Burstly's code).
package com.burstly.lib.conveniencelayer.events;

public class AdFailEvent {

	private final boolean cachingAttempt;

	public AdFailEvent(boolean cachingAttempt) {
		this.cachingAttempt = cachingAttempt;
	}

	public boolean wasFailureResultOfCachingAttempt() {
		return cachingAttempt;
	}
}
