/*
 * Connects an Android Unity game to the Burstly ad library for a single cached interstitial. Init
 * finds the game's Activity by reflection, then on the UI thread starts Burstly, builds the
 * interstitial for the given zone and attaches the listener, setting the initialized flag last.
 * The lifecycle forwarders and ShowInterstitial do nothing until that flag is set, and each posts
 * its Burstly call to the UI thread through the same cached Activity.
 */
package com.galdarix.BurstlyIntegration;

import android.app.Activity;
import android.util.Log;

import com.burstly.lib.conveniencelayer.Burstly;
import com.burstly.lib.conveniencelayer.BurstlyBaseAd;
import com.burstly.lib.conveniencelayer.BurstlyInterstitial;
import com.burstly.lib.conveniencelayer.BurstlyListenerAdapter;
import com.burstly.lib.conveniencelayer.IBurstlyListener;
import com.burstly.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdFailEvent;
import com.burstly.lib.conveniencelayer.events.AdPresentFullscreenEvent;

import java.lang.reflect.Field;

public class BurstlyIntegration {

	/**
	 * Written on the UI thread inside Init's Runnable but read on whichever thread calls the
	 * public methods, so volatile makes the write visible there.
	 */
	private static volatile boolean initialized = false;
	
	// We need an Activity for later use
	private static Activity unityActivity = null;
	
	// Declare inter
	private static BurstlyInterstitial inter = null;
	
	// Zone ID holder
	private static String interZoneId = "";
	
	// Build listener
	 
    protected static IBurstlyListener interListener = new BurstlyListenerAdapter() {

        @Override

        public void onPresentFullscreen(BurstlyBaseAd ad, AdPresentFullscreenEvent event) {

            // Use this event to detect when we’re transitioning to fullscreen

        }



        @Override

        public void onDismissFullscreen(BurstlyBaseAd ad, AdDismissFullscreenEvent event) {

            if(event.isCollapseEvent() == true) {

            } else {

            }

        }

            @Override

        public void onFail(BurstlyBaseAd ad, AdFailEvent event) {

            if (event.wasFailureResultOfCachingAttempt() == false) {

            } else {

			}
        }
    };	
	
	
	public static void Init(String appId, String zoneId) {
		interZoneId = zoneId;
		// Init returns before setup runs, so calls made right after it still see initialized as
		// false.
		Activity act = getActivity();
		act.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				Burstly.init(getActivity(), appId);
				
				// Create initial ad
		        inter = new BurstlyInterstitial(
		        		getActivity(), 
		        		interZoneId, 
		                "InGameInterstitial",
		                true); 				//True will assure ad caching
                
		        inter.addBurstlyListener(interListener);	
		        
		        // Set only after the interstitial and listener exist, so any method that passes
		        // the flag check can use inter.
		        initialized = true;
			}
		});
	}
	
	public static void OnResume() {
		// Lifecycle events that arrive before Init's Runnable has run are dropped, not queued.
		if(initialized) {
			Activity act = getActivity();
			act.runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					Burstly.onResumeActivity(getActivity());
				}
			});
		}
	}
	
	public static void OnPause() {
		if(initialized) {
			Activity act = getActivity();
			act.runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					Burstly.onPauseActivity(getActivity());		
				}
			});
		}
	}

	public static void OnDestroy() {
		if(initialized) {
			Activity act = getActivity();
			act.runOnUiThread(new Runnable() { 
				@Override
				public void run() {
					Burstly.onDestroyActivity(getActivity());		
				}
			});
		}
	}

	/**
	 * Shows a previously cached interstitial
	 * @return whether or not the interstitial was actually shown
	 */
	public static boolean ShowInterstitial() {
		boolean result = false;
		if(initialized) {
			// The cache is checked on the caller's thread, while showAd runs later on the UI
			// thread.
			if(inter.hasCachedAd()) {
				Log.w("Unity", "Has cached ad: showing");
				Activity act = getActivity();
				act.runOnUiThread(new Runnable() { 
					@Override
					public void run() {
						inter.showAd();
					}
				});
				// True means the show was posted to the UI thread, not that the ad has appeared.
				result = true;
			} else {
				Log.w("Unity", "No ad cached!");
			}
		}
		return result;
	}
	

	/**
	 * Gets the Activity running the current game.
	 */
	private static Activity getActivity() {
		// Only a non-null Activity is kept, so a failed lookup is retried on the next call.
		if(unityActivity == null) {
			unityActivity = getActivityHelper();
		}
		return unityActivity;
	}
	
	/**
	 * Helper method for getActivity()
	 */
	private static Activity getActivityHelper() {
		Activity activity;
		try{
			Class<?> playerClass = Class.forName("com.unity3d.player.UnityPlayer");
			Field activityField = playerClass.getField("currentActivity");
			// currentActivity is read as a static field, so the object passed to get is ignored.
			// Any failure in the lookup is logged and yields null.
			activity = (Activity)activityField.get(playerClass);
		} catch (Exception e) {
			Log.w("Unity", "error getting activity!");
			activity = null;
		}
		return activity;
	}
	
}
