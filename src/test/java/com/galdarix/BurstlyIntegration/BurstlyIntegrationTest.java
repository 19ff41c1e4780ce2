/*
 * Checks which calls BurstlyIntegration's static Init, ShowInterstitial, OnPause, OnResume and
 * OnDestroy pass to the Burstly SDK, by reading them back as log lines under the tag Burstly.
 * Before each test, two private static fields are reset by reflection and UnityPlayerProxyActivity
 * is built. Only then does Init run, and the expected lines contain that activity's toString.
 */
package com.galdarix.BurstlyIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BurstlyIntegrationTest {

	private Activity game;

	// The class's static state outlives a test in Robolectric's sandbox: start each test before Init.
	@Before
	public void startGameBeforeInit() throws Exception {
		setStatic("initialized", false);
		setStatic("unityActivity", null);
		game = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
	}

	/**
	 * getDeclaredField throws if the field is renamed, which fails every test in setup. A null
	 * target works only because the field is static.
	 */
	private static void setStatic(String name, Object value) throws Exception {
		Field field = BurstlyIntegration.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Messages come back in the order they were logged. Each test expects only its own calls, so
	 * the list must start empty.
	 */
	private static List<String> sdkCalls() {
		return ShadowLog.getLogsForTag("Burstly").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static void lifecycle() {
		BurstlyIntegration.OnPause();
		BurstlyIntegration.OnResume();
		BurstlyIntegration.OnDestroy();
	}

	@Test
	public void initShowsCachedAdAndForwardsLifecycle() {
		BurstlyIntegration.Init("app-1", "zone-7");
		assertTrue(BurstlyIntegration.ShowInterstitial());
		lifecycle();

		// The expected order is init, then the shown zone, then pause, resume and destroy, all for
		// the activity built in setup.
		assertEquals(List.of("init app-1 on " + game, "showAd zone-7", "onPauseActivity " + game,
				"onResumeActivity " + game, "onDestroyActivity " + game), sdkCalls());
	}

	@Test
	public void beforeInitNothingReachesTheSdk() {
		assertFalse(BurstlyIntegration.ShowInterstitial());
		lifecycle();

		assertEquals(List.of(), sdkCalls());
	}

	@Test
	public void emptyZoneCachesNoAd() {
		BurstlyIntegration.Init("app-1", "");

		// With an empty zone, no ad is cached, so ShowInterstitial answers false and only init is
		// logged.
		assertFalse(BurstlyIntegration.ShowInterstitial());
		assertEquals(List.of("init app-1 on " + game), sdkCalls());
	}
}
