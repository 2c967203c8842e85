/*
 * Receives Firebase Cloud Messaging pushes and turns their notification block into a system
 * notification that opens MainActivity. handleNotificationPayload passes the image URL to Glide.
 * Whether the load succeeds or fails, it calls showNotification with either the decoded image or
 * the launcher icon. showNotification builds a back-stack PendingIntent, makes sure the channel
 * exists and posts under a fixed id. Every received message also requests the current token, and
 * refreshed tokens go to sendTokenToServer.
 */
package com.obvinix.ven.server

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvinix.ven.ui.main.MainActivity
import java.io.File
import unnamed.DrawableIds
import com.bumptech.glide.request.RequestListener as ImageLoadListener
import com.bumptech.glide.load.DataSource as LoadDataSource
import com.bumptech.glide.request.target.Target as LoadTarget
import com.google.android.gms.tasks.Task as ResultTask
import unnamed.StringResources

class FcmPushService  : FirebaseMessagingService() {
    companion object {
        /**
         * Static route used by the Glide listener callbacks to reach the service's
         * showNotification.
         */
        fun showNotificationOnService(
            service: FcmPushService,
            msgTitle: String?,
            msgBody: String?,
            largeIcons: Bitmap?
        ) {
            service.showNotification(msgTitle, msgBody, largeIcons)
        }

        /**
         * Completion handler for the request made in fetchFcmToken; it branches on success into
         * the token or the failure exception.
         */
        fun onTokenFetched(task: ResultTask<String?>) {
            if (task.isSuccessful()) {
                val token = task.getResult()
            } else {
                task.getException()
            }
        }
    }
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        "From: ${remoteMessage.from}"
        "Data: ${remoteMessage.data}"
        // Both branches handle the message the same way, so a message without a notification block
        // shows nothing.
        if (remoteMessage.data.isNotEmpty()) {
            remoteMessage.notification?.let {
                "Message Notification Body: ${it.body}"
                handleNotificationPayload(it)
            }
        } else {
            remoteMessage.notification?.let {
                "Message Notification Body: ${it.body}"
                handleNotificationPayload(it)
            }
        }
        // Runs after every message, whether or not a notification was shown.
        fetchFcmToken()
    }
    /**
     * FCM calls this when the registration token changes, and the new value goes to
     * sendTokenToServer.
     */
    override fun onNewToken(token: String) {
        "Refreshed token: $token"
        sendTokenToServer(token)
    }

    fun handleNotificationPayload(notification: RemoteMessage.Notification?) {
        // A null title or body is replaced by the app name string.
        val msgTitle = notification?.title ?: getString(StringResources.app_name)
        val msgBody = notification?.body ?: getString(StringResources.app_name)
        val imageUrl = notification?.imageUrl
        val isOpen = notification?.imageUrl.toString().isNotEmpty()
        if (isOpen) {
            Glide.with(this).downloadOnly()
                .load(imageUrl)
                .listener(object : ImageLoadListener<File> {
                    override fun onLoadFailed(
                        throwable: GlideException?,
                        o: Any?,
                        target: LoadTarget<File>,
                        b: Boolean
                    ): Boolean {
                        // A failed image load still shows the notification, with the launcher
                        // drawable as its large icon.
                        val bitmap = BitmapFactory.decodeResource(
                            this@FcmPushService.resources, DrawableIds.ic_launcher
                        )
                        showNotificationOnService(
                            this@FcmPushService, msgTitle, msgBody, bitmap
                        )
                        return false
                    }

                    override fun onResourceReady(
                        resource: File,
                        model: Any,
                        target: LoadTarget<File>,
                        dataSource: LoadDataSource,
                        b: Boolean
                    ): Boolean {
                        // The image arrives as a file, so it is decoded from its absolute path
                        // into the large-icon bitmap.
                        val bitmap = BitmapFactory.decodeFile(resource?.getAbsolutePath())
                        showNotificationOnService(
                            this@FcmPushService, msgTitle, msgBody, bitmap
                        )
                        return false
                    }
                }).submit()
        }
    }
    fun sendTokenToServer(token: String?) {
        "sendRegistrationTokenToServer($token)"
    }
    fun showNotification(msgTitle: String?, msgBody: String?, largeIcon: Bitmap?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("toPage", 3)
        val stackBuilder = TaskStackBuilder.create(this)
        // Adding the parent stack opens MainActivity with its declared parents behind it, so Back
        // stays inside the app.
        stackBuilder.addNextIntentWithParentStack(intent)
        val pendingIntent: PendingIntent?
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        } else {
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "obvinix_ven_channel")
            .setSmallIcon(DrawableIds.ic_launcher)
            .setContentTitle(msgTitle)
            .setContentText(msgBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setDefaults(Notification.DEFAULT_ALL)
            .setLargeIcon(largeIcon)
            .setDefaults(Notification.DEFAULT_ALL or Notification.DEFAULT_LIGHTS)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists leaves its importance unchanged, so doing
        // this on every notification only registers it once.
        val channel = NotificationChannel(
            "obvinix_ven_channel", "notify",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
        // The constant id makes each new push replace the previous notification instead of
        // stacking.
        val requestID = 19
        notificationManager.notify(requestID, notificationBuilder.build())
    }
    fun fetchFcmToken() {
        // The request is asynchronous, and its result arrives later in onTokenFetched.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task: ResultTask<String?> -> onTokenFetched(task) }
    }
}
