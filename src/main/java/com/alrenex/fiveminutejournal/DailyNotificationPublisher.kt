/*
 * A broadcast receiver that posts a Notification carried in the received intent's extras. On
 * Android O and later, it first registers a high-importance channel whose id and name are the
 * notification's own channel id. It then posts under the id given in the intent.
 */
package com.alrenex.fiveminutejournal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

class DailyNotificationPublisher : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // The notification may be missing from the intent; channel setup and posting run only when it
    // is present.
    val notification: Notification? = intent.getParcelableExtra<Notification>(EXTRA_NOTIFICATION)
    if (notification != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channelId = notification.channelId
        val name: CharSequence = channelId
        val importance = NotificationManager.IMPORTANCE_HIGH
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every broadcast.
        val channel = NotificationChannel(channelId, name, importance)
        channel.description = "Daily reminders for building good habits."
        notificationManager.createNotificationChannel(channel)
      }
      // If the intent has no id extra, the id falls back to 1, so such notifications replace one
      // another.
      notificationManager.notify(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 1), notification)
    }
  }

  companion object {
    /**
     * Extra keys the sender must use when building the broadcast intent.
     */
    const val EXTRA_NOTIFICATION_ID = "notification_id"
    const val EXTRA_NOTIFICATION = "notification"
  }
}
