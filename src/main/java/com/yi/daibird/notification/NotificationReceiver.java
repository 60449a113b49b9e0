/*
 * Whatever broadcast arrives, it posts a status-bar notification inviting the user to claim a
 * reward, and tapping it opens Main.
 */
package com.yi.daibird.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrare.daibird.amdo.R;
import com.yi.daibird.Main;

public class NotificationReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		popNotification(context);
	}
	
	private void popNotification(Context ctx){
		NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		// The ticker wraps the app name, read from the SDK's string resources, in brackets.
		notification.tickerText = "【" + ctx.getResources().getString(com.yi.sdkdataeye.R.string.app_name) + "】喊你来领好礼了";
		notification.flags =Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		Intent openintent = new Intent(ctx, Main.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes repeated broadcasts reuse one
		// PendingIntent instead of creating new ones.
		PendingIntent intent = PendingIntent.getActivity(ctx, 0, openintent, PendingIntent.FLAG_UPDATE_CURRENT);
		// recoverBuilder carries the legacy fields set above (icon, ticker, flags, sound) into a
		// Builder, so the title, text and tap intent can be added.
		notification = Notification.Builder.recoverBuilder(ctx, notification)
				.setContentTitle("【" + ctx.getResources().getString(com.yi.sdkdataeye.R.string.app_name) + "】")
				.setContentText("领取奖励，点击进入>>").setContentIntent(intent).build();
		// The fixed id 0 makes each new notification replace the previous one rather than stack.
		notificationManager.notify(0, notification);
	}
}
