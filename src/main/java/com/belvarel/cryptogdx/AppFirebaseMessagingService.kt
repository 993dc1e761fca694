/*
 * Turns incoming Firebase Cloud Messaging messages into a notification on the device.
 * onMessageReceived merges the data payload and the notification payload into a title, body, image
 * URL and link, and builds a notification with a tap action. If there is an image URL, it
 * downloads the image on the calling thread. onCreate registers the "channel_01" channel on API 26
 * and later, and every notification is posted to that channel id.
 */
package com.belvarel.cryptogdx

import a.a.a.Logger
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import c.f.b.i
import c.f.b.j
import c.f.b.k
import c.f.b.o
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.messaging.RemoteMessage
import java.net.HttpURLConnection
import java.net.URL

class AppFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val logger = Logger("AppFirebaseMessagingService")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        logger.debug { "Handling notification data from: ${remoteMessage.bundle.getString("from")}" }
        var title = ""
        var body = ""
        var imageUrl = ""
        var link = ""

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            logger.info { "Message data payload: ${remoteMessage.data}"}

            // A missing key leaves an empty string, which later steps treat as absent; "message"
            // supplies the body.
            title = remoteMessage.data["title"] ?: ""
            body = remoteMessage.data["message"] ?: ""
            imageUrl = remoteMessage.data["t4p_pic"] ?: ""
            link = remoteMessage.data["t4p_link"] ?: ""
        }

        // Check if message contains a notification payload; it is built from the message bundle on first use.
        if (remoteMessage.notification == null) {
            // When the message carries no notification object, one is rebuilt from the raw bundle
            // if that bundle has notification fields.
            if (NotificationParams.isNotification(remoteMessage.bundle)) {
                remoteMessage.notification = RemoteMessage.Notification(NotificationParams(remoteMessage.bundle))
            }
        }
        remoteMessage.notification?.let {
            logger.info { "Message Notification Body: ${it.title}" }
            // Data fields win, and the notification only fills empty ones: data title "A" with
            // notification title "B" gives "A", and an absent data title gives "B".
            title = if (title.isEmpty()) it.title ?: "" else title
            body = if (body.isEmpty()) it.body ?: "" else body
        }

        // The app name is the last fallback, so the title is never empty.
        if (title.isEmpty()) title = resources.getString(R.string.app_name)

        // get pending intent for start activity on click
        val intent = if (link.isNotEmpty())
            Intent(Intent.ACTION_VIEW, Uri.parse(link))
        else
            Intent(this, MainActivity::class.java)
        // The current millis modulo Int.MAX_VALUE always fits in an Int, for example
        // 1,700,000,000,000 gives 1,340,435,223. The value is also the notification id below, so
        // each message gets its own notification and PendingIntent instead of replacing the
        // previous one.
        val requestCode = (System.currentTimeMillis() % Integer.MAX_VALUE).toInt()
        val pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // icon
        val icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        // sound
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // The channel id must match the one created in onCreate, or the notification is not shown
        // on API 26 and later.
        val notificationBuilder = k(this, "channel_01")
        //set attributes
        notificationBuilder.r.icon = R.drawable.ic_notif // icon displayed in status bar
        notificationBuilder.f(icon)
        notificationBuilder.e(title)
        notificationBuilder.d(body)
        notificationBuilder.c(true)
        notificationBuilder.g(sound)
        notificationBuilder.f = pendingIntent
        notificationBuilder.n = ContextCompat.getColor(this, R.color.colorNotificationIcon)

        //get notification picture
        if (imageUrl.isNotEmpty()) {
            // Any exception during connect, read or decode is logged and yields a null image, and
            // the notification is still posted; decodeStream can also return null for data it
            // cannot decode.
            val img = try {
                val connection = URL(imageUrl).openConnection() as HttpURLConnection
                connection.doInput = true
                connection.connect()
                try {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally { connection.disconnect() }
            } catch (e : Exception) {
                logger.error("Error occurred at downloading image for notification", e)
                null
            }
            val style = i()
            style.b = img
            notificationBuilder.h(style)
        }
        else {
            // expandable text style showing the whole body
            val style = j()
            style.b(body)
            notificationBuilder.h(style)
        }


        val notificationManager = o(this)

        // Posts the notification directly through the platform notification manager,
        // or through the side channel when the notification asks for it.
        val pkg = notificationManager.a_5.packageName
        val tag: String? = null
        val notification = notificationBuilder.a()
        val extras = notification.extras
        // The "android.support.useSideChannel" extra chooses the path. When it is true, the
        // message from o.a_2 is sent as what 0 to o.g.d, and the platform entry with the same tag
        // and id is cancelled; otherwise the notification is posted directly.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            val message = o.a_2(pkg, requestCode, tag, notification)
            synchronized(o.f) {
                // o.g is created at most once, under the o.f lock, so concurrent messages share
                // one instance.
                if (o.g == null) {
                    o.g = o.c_2(notificationManager.a_5.applicationContext)
                }
                o.g.d.obtainMessage(0, message).sendToTarget()
            }
            notificationManager.b_4.cancel(tag, requestCode)
        } else {
            notificationManager.b_4.notify(tag, requestCode, notification)
        }
    }

    override fun onNewToken(token: String) {
        // The token is only logged here; nothing stores it or sends it on.
        logger.debug { "new token: $token" }
    }

    override fun onCreate() {
        super.onCreate()

        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logger.info { "Creating notification channel" }
            val name = "Main Channel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel("channel_01", name, importance)
            val notificationManager = o(this)
            notificationManager.b_4.createNotificationChannel(mChannel)
        }
    }
}
