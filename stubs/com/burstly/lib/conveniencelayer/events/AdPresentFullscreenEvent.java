// Stand-in for the Burstly SDK (not Burstly's code).
package com.burstly.lib.conveniencelayer.events;

public class AdPresentFullscreenEvent {
}
