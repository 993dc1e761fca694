// Stand-ins for the notification builder (k) and its big-picture (i) and big-text (j) styles, on Notification.Builder.
package c.f.b

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

class i {
    var b: Bitmap? = null
}

class j {
    var text: CharSequence? = null
    fun b(text: CharSequence?) { this.text = text }
}

class k(context: Context, channelId: String) {
    val r = Notification()
    var f: PendingIntent? = null
    var n = 0
    private val builder = Notification.Builder(context, channelId)

    fun f(icon: Bitmap?) = builder.setLargeIcon(icon)
    fun e(title: CharSequence?) = builder.setContentTitle(title)
    fun d(text: CharSequence?) = builder.setContentText(text)
    fun c(autoCancel: Boolean) = builder.setAutoCancel(autoCancel)
    fun g(sound: Uri?) = builder.setSound(sound)
    fun h(style: i) = builder.setStyle(Notification.BigPictureStyle().bigPicture(style.b))
    fun h(style: j) = builder.setStyle(Notification.BigTextStyle().bigText(style.text))
    fun a() = builder.setSmallIcon(r.icon).setContentIntent(f).setColor(n).build()
}
