/*
 * Receives a broadcast whose data URI carries title, text and id query parameters, and posts a
 * status-bar notification built from them; tapping it launches the Unity player activity.
 * onReceive does all the work, and getDrawableIdByName looks up the icon by resource name. Any
 * exception along the way is caught and only logged, so a malformed broadcast posts nothing.
 */
package com.galdarix.NotificationsPlugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayerProxyActivity;

public class TimeAlarm extends BroadcastReceiver
{
    @Override 
    public void onReceive(Context context, Intent intent)
    {
    	try
    	{
	    	// get params
	        Uri uri			= intent.getData();
	    	String title 	= uri.getQueryParameter("title");
	    	String text 	= uri.getQueryParameter("text");
	    	// A missing or non-numeric id makes parseInt throw, which lands in the catch below;
	    	// the id is also the notify key, so a second alarm with the same id replaces the
	    	// notification already shown.
	    	int id 			= Integer.parseInt(uri.getQueryParameter("id"));

	        Log.w("Unity", "adding notif - \"" + title + "\", \"" + text + "\", " + id);

	        // icon resource for the notification
	        int iconId = getDrawableIdByName(context, "app_icon");

	        // need a notification manager
	        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

	        // build notification object
	        Notification notification = new Notification(iconId, text, System.currentTimeMillis());

	        // create intent that will get fired on select
	        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
	        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	        notificationIntent.setClass(context, UnityPlayerProxyActivity.class);
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

	        // Request code 0 with no flags means every notification shares one PendingIntent for
	        // this same launcher intent.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

	        // populate
	        notification = new Notification.Builder(context).setSmallIcon(iconId).setTicker(text).setWhen(notification.when)
	        		.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).build();

	        // add goodies
	        notification.defaults |= Notification.DEFAULT_SOUND;
	        notification.defaults |= Notification.DEFAULT_VIBRATE;
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;

	        // send it!
	        Log.w("Unity", "sending notification");
	        mNotificationManager.notify(id, notification);
	        Log.w("Unity", "notification sent!");
    	}
    	catch (Exception e)
    	{
    		Log.w("Unity", "error sending notif!");
    	}
    }

    private int getDrawableIdByName(Context curContext, String name)
    {
        int retId = 0;
        try
        {
            // getIdentifier returns 0 when no drawable of that name exists, so callers get 0 both
            // for a missing resource and for a caught exception.
            retId = curContext.getResources().getIdentifier(name, "drawable", curContext.getPackageName());
        }
        catch (Exception e)
        {
            Log.e("Unity", "Failure to get drawable id.", e);
        }
        return retId;
    }
}
