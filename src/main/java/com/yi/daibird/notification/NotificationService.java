/*
 * Schedules the daily reminder: each start sets a repeating wake-up alarm that broadcasts to
 * NotificationReceiver one day from now and every day after.
 */
package com.yi.daibird.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service works through start requests.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 每天提醒一次
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every start,
		// and AlarmManager replaces an alarm set with an equal PendingIntent, so repeated starts
		// reschedule one alarm instead of adding more.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
		// Not sticky: if the process is killed the service is not restarted, while the alarm
		// already set stays with AlarmManager.
		return START_NOT_STICKY;
	}
}
