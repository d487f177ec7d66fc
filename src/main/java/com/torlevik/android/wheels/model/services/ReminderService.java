/*
 * Each start scans every reminder once. A due reminder gets a notification and is handed to the
 * application's rearrangeTime, and then its date is read again so the earliest time still in the
 * future can be found. Nothing is kept between runs except the reminders themselves and the single
 * pending alarm, so every run has to arm the next one before it calls stopSelf.
 */
package com.torlevik.android.wheels.model.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.torlevik.android.wheels.R;
import com.torlevik.android.wheels.ViewReminders;
import com.torlevik.android.wheels.model.Dates;
import com.torlevik.android.wheels.model.ManageYourCarApplication;
import com.torlevik.android.wheels.model.reminders.Reminder;

import java.util.ArrayList;

/**
 * Notifies each reminder whose date and time have come and moves it on through rearrangeTime,
 * then sets an alarm that starts this service again at the next reminder's time.
 */
public class ReminderService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ManageYourCarApplication app = (ManageYourCarApplication) getApplication();
		int immutable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
		long now = System.currentTimeMillis();
		// Long.MAX_VALUE marks that no future reminder has been found yet.
		long next = Long.MAX_VALUE;
		// loadRemindersByVehicle ignores its id and loads the reminders of every vehicle.
		for (Reminder r : new ArrayList<Reminder>(app.loadRemindersByVehicle(0))) {
			if (Dates.parseDateWithTime(r.getReminderDate(), r.getReminderTime()).getTime() <= now) {
				showNotification(r, immutable);
				// A one-off is deleted and keeps its past date; a recurring one moves on a period.
				app.rearrangeTime(r);
			}
			// Read again after rearrangeTime, so a recurring reminder that was just moved a period
			// ahead can become the next alarm; a deleted one-off keeps its past date and fails
			// time > now.
			long time = Dates.parseDateWithTime(r.getReminderDate(), r.getReminderTime()).getTime();
			if (time > now && time < next) {
				next = time;
			}
		}
		if (next < Long.MAX_VALUE) {
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// The PendingIntent matches the one from earlier runs, so this alarm replaces any
			// pending one instead of adding another.
			am.set(AlarmManager.RTC_WAKEUP, next,
					PendingIntent.getService(this, 0, new Intent(this, ReminderService.class), immutable));
		}
		stopSelf();
		// Not sticky: if the service is killed, the system does not restart it, and the next alarm
		// starts it again.
		return START_NOT_STICKY;
	}

	private void showNotification(Reminder r, int immutable) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second one, so repeating
			// this for each notification still leaves one channel.
			nm.createNotificationChannel(new NotificationChannel("reminders",
					getResources().getString(R.string.view_reminders_title), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "reminders");
		} else {
			builder = new Notification.Builder(this);
		}
		// NEW_TASK because the activity is started from a service, not from an activity.
		Intent open = new Intent(this, ViewReminders.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.wheelsicon2)
		.setContentTitle(r.getReminderTitle())
		.setContentText(r.getReminderDesc())
		.setAutoCancel(true)
		.setContentIntent(PendingIntent.getActivity(this, 0, open, immutable));
		// The reminder id is the notification id, so a reminder notified again replaces its
		// earlier notification.
		nm.notify((int) r.getId(), builder.build());
	}
}
