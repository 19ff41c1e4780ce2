/*
 * Runs the three plug-ins end to end in one Robolectric test and prints each call with what came
 * back. First come Burstly's init, interstitial and lifecycle calls. Then come Samsung IAP's
 * product list, purchase and purchased-items requests against two items put into the store. Last,
 * a TimeAlarm broadcast is fired through AlarmManager. After each step, printMessages empties the
 * log, so each printed block shows only that step's output.
 */
package com.galdarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.galdarix.BurstlyIntegration.BurstlyIntegration;
import com.galdarix.NotificationsPlugin.TimeAlarm;
import com.galdarix.samsungiap.SamsungiapActivity;
import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.unity3d.player.UnityPlayerProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** The start: plays the game's part, calling the three plug-ins as Unity's C# side does. */
@RunWith(RobolectricTestRunner.class)
public class GameExample
{
	// What reached the stand-ins of the ad SDK and of the game's C# side since the last call.
	private static void printMessages()
	{
		// Only these two tags are printed. Lines under any other tag are dropped by the clear
		// below without being shown.
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			if (log.tag.equals("Burstly") || log.tag.equals("UnitySendMessage"))
				System.out.println("  -> " + log.tag + ": " + log.msg);
		// Clearing here makes the next call print only what its own step logged.
		ShadowLog.clear();
	}

	@Test
	public void run() throws Exception
	{
		// setup() runs create, start and resume, so the activity is resumed before any plug-in
		// call.
		Activity game = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();

		System.out.println("BurstlyIntegration.Init(\"galdarix-app\", \"interstitial-zone\")");
		BurstlyIntegration.Init("galdarix-app", "interstitial-zone");
		System.out.println("BurstlyIntegration.ShowInterstitial() -> " + BurstlyIntegration.ShowInterstitial());
		System.out.println("BurstlyIntegration.OnPause(), OnResume(), OnDestroy()");
		BurstlyIntegration.OnPause();
		BurstlyIntegration.OnResume();
		BurstlyIntegration.OnDestroy();
		printMessages();

		// initIAP must name this same group. The first price carries a fullwidth dollar sign,
		// which the product list prints as a plain $.
		Plasma.putItems("galdarix-items", new ItemInformation("gems", "Gems", "A pouch of gems", "＄1.99"),
				new ItemInformation("seeds", "Seeds", "Rare seeds", "2.49 €"));
		SamsungiapActivity iap = SamsungiapActivity.instance();
		System.out.println("SamsungiapActivity.instance().initIAP(\"galdarix-items\", 1, false)");
		iap.initIAP("galdarix-items", 1, false);
		System.out.println("requestProductInformation(10)");
		iap.requestProductInformation(10);
		printMessages();
		System.out.println("purchaseProduct(\"gems\")");
		// setPaying(true) is never called here, so this purchase prints only a failure with status
		// 100. The purchased-items list that follows is then empty.
		iap.purchaseProduct("gems");
		printMessages();
		System.out.println("requestPurchasedItems(10)");
		iap.requestPurchasedItems(10);
		printMessages();

		System.out.println("AlarmManager.set: TimeAlarm with title, text and id 1, in one minute");
		// The percent-encoded title, text and id travel as query parameters of the data URI. The
		// id is required, since without it TimeAlarm posts nothing.
		Intent alarm = new Intent(game, TimeAlarm.class).setData(Uri.parse("notif://show?title=Crops%20ready&text=Your%20harvest%20is%20waiting&id=1"));
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(game, 0, alarm, 0));
		ShadowAlarmManager shadowAlarms = shadowOf(alarms);
		// Robolectric does not fire alarms when their time comes. fireAlarm sends the scheduled
		// broadcast, and idling the main looper lets TimeAlarm run before the notifications are
		// read.
		shadowAlarms.fireAlarm(shadowAlarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		for (StatusBarNotification posted : ((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
			System.out.println("  -> notification " + posted.getId() + ": \"" + posted.getNotification().extras.getString(Notification.EXTRA_TITLE)
					+ "\", \"" + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
	}
}
