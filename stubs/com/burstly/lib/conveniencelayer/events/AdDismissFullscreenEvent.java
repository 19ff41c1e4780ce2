// Stand-in for the Burstly SDK (not Burstly's code).
package com.burstly.lib.conveniencelayer.events;

public class AdDismissFullscreenEvent {

	private final boolean collapse;

	public AdDismissFullscreenEvent(boolean collapse) {
		this.collapse = collapse;
	}

	public boolean isCollapseEvent() {
		return collapse;
	}
}
