/*
 * Checks TimeAlarm by broadcasting to it an intent whose data URI holds title, text and id query
 * parameters, then reading what NotificationManager holds. Idling the main looper lets the queued
 * broadcast be handled before anything is read. A posted notification is looked up by the id taken
 * from the URI. An alarm without an id posts nothing and logs an error under the tag Unity.
 */
package com.galdarix.NotificationsPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void deliver(String uri)
	{
		app.sendBroadcast(new Intent(app, TimeAlarm.class).setData(Uri.parse(uri)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmPostsTheNotificationThatOpensTheGame()
	{
		deliver("notif://show?title=Crops%20ready&text=Come%20back&id=3");

		// If no notification was posted with id 3, this gives null, and the next reads fail.
		Notification notification = shadowOf(manager).getNotification(3);
		// The app_icon drawable must exist in the test resources. Otherwise getIdentifier returns
		// 0 and the check below fails first.
		int appIcon = app.getResources().getIdentifier("app_icon", "drawable", app.getPackageName());
		assertNotEquals(0, appIcon);
		assertEquals(appIcon, notification.getSmallIcon().getResId());
		assertEquals("Crops ready", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Come back", notification.tickerText.toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Exactly sound and vibration are set, not lights.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
		// Tapping the notification opens the game's launcher activity.
		assertEquals("com.unity3d.player.UnityPlayerProxyActivity",
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmWithoutIdPostsNothing()
	{
		deliver("notif://show?title=Crops%20ready&text=Come%20back");

		assertEquals(0, shadowOf(manager).size());
		assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals("error sending notif!")));
	}
}
