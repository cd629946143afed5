/*
 * Background check for new messages that runs again about once a day. onCreate registers a
 * repeating wake-up alarm whose PendingIntent restarts this same service. Each start loads the
 * settings and, when notifications are enabled, asks BravabexNotify for messages. onListMessages
 * compares the newest message's index with the stored last index, saves the newer one, and either
 * hands the message to the activity registered in GlobalEnv or posts a system notification.
 */
package com.bravabex.photo.maskapppremium.weblibrary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.bravabex.photo.maskapppremium.GlobalEnv;
import com.bravabex.photo.maskapppremium.MainActivity;
import com.bravabex.photo.maskapppremium.R;

import java.util.Calendar;
import java.util.List;

public class NotificationService extends Service implements
		BravabexNotifyListener {

	private int NOTIFICATION_MSG = 1377152;
	private NotificationManager mNM;
	BravabexNotify dreamNotify;
	Persistent sett;
	/**
	 * In seconds; multiplied by 1000 when scheduling, which gives 86,400,000 ms between alarms.
	 */
	public static final long DELAY_INTERVAL_SERVICE = 60 * 60 * 24;// seconds
	Runnable runnable;
	private Intent intent;
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;
	private Calendar calendar;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Settings are reloaded on each start, so a change to the notification switch or to the
		// last seen index takes effect.
		sett = new Persistent(this);
		sett.load();
		try {
			if (sett.doNotification())
				dreamNotify.getMessages();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		intent = new Intent(this, NotificationService.class);
		// Request code 0 and this explicit intent must match the ones in CancelAlarm, or cancel
		// will not find the alarm.
		pendingIntent = PendingIntent.getService(this, 0, intent, 0);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// The first run comes 10 seconds from now, then every DELAY_INTERVAL_SERVICE seconds.
		calendar.add(Calendar.SECOND, 10);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				DELAY_INTERVAL_SERVICE * 1000, pendingIntent);
		// Created here because onCreate runs before onStart, which uses it.
		dreamNotify = new BravabexNotify(this, this);

	}

	public void CancelAlarm(Context context) {
		Intent intent = new Intent(context, NotificationService.class);
		// Rebuilt with the same component and request code as in onCreate so it matches the
		// scheduled PendingIntent.
		PendingIntent sender = PendingIntent.getService(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	@Override
	public void onDestroy() {
		CancelAlarm(this);

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private void showNotificationMessage(boolean param, Message notifyMessage,
			String title) {
		Intent notifyIntent = new Intent(this, MainActivity.class);
		notifyIntent = notifyIntent.putExtra("message",
				notifyMessage.getMessageLocale());
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
		// "message" extra holds the latest text.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		GlobalEnv.getInstance().setMsg(notifyMessage);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setTicker(notifyMessage.getMessageLocale())
				.setWhen(System.currentTimeMillis())
				.setContentTitle(title)
				.setContentText(notifyMessage.getMessageLocale())
				.setContentIntent(contentIntent).build();
		notification.defaults |= Notification.DEFAULT_SOUND;
		// The fixed id makes each new notification replace the previous one rather than stack.
		mNM.notify(NOTIFICATION_MSG, notification);

	}

	@Override
	public void onListMessages(List<Message> messageList) {
		boolean notify = false;
		// The last element is treated as the newest. Example: a stored index of -1, the default
		// before anything is saved, and a newest index of 5 give a notification and store 5; a
		// later run with the newest still 5 does nothing.
		if (messageList.size() > 0) {
			// notify only if the newest message has not been seen yet
			if (sett.getLastMessageIndex() < messageList.get(
					messageList.size() - 1).getIndex())
				notify = true;
		}
		if (notify) {
			sett.setLastMessageIndex(messageList.get(messageList.size() - 1)
					.getIndex());
			// Saved before showing, so a later run does not report the same message again.
			sett.save();
			Message msg = messageList.get(messageList.size() - 1);
			// When an activity is registered, it gets the message directly instead of a status-bar
			// notification.
			if (GlobalEnv.getInstance().getAct() != null)
				GlobalEnv.getInstance().getAct().NotifyMessage(msg);
			else
				showNotificationMessage(false, msg, getString(R.string.app_name));
		}
	}

	@Override
	public void onListCategories(List<Category> categories) {

	}

	@Override
	public void onImageLoaded(Bitmap bmp) {

	}

	@Override
	public void onInternetError() {

	}

	@Override
	public void onListImagesLink(List<ImageLink> imagesLink) {

	}

	@Override
	public void onOpenWait() {

	}

	@Override
	public void onCloseWait() {

	}

	@Override
	public void onNewBitmap(String file) {

	}

}
