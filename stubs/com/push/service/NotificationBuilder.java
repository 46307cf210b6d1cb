// Stand-in for the push SDK's notification helper (com.push.service.NotificationBuilder): only the
// members the app calls. show() posts a plain notification with the given icon and the app's label.
package com.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationBuilder {
	static final String CHANNEL = "push";
	private final Context context;
	private int icon;

	public NotificationBuilder(Context context) {
		this.context = context;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void show() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
		Notification n = new Notification.Builder(context, CHANNEL).setSmallIcon(icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager())).build();
		nm.notify(icon, n);
	}
}
