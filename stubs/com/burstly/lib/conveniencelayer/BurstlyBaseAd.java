// Stand-in for the Burstly SDK (not Burstly's code): the type that listeners are told of.
package com.burstly.lib.conveniencelayer;

public abstract class BurstlyBaseAd {
}
