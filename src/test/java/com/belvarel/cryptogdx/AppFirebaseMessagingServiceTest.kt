/*
 * Drives the messaging service under Robolectric and checks what it posts to the notification
 * manager or writes to the log. start builds the service from an intent whose extras are all
 * strings, then runs create and one start command. post clears every notification first and
 * returns the single one a message leaves behind. The picture case serves a real image from a
 * local HTTP server on a free port.
 */
package com.belvarel.cryptogdx

import android.app.Notification
import android.app.Notification.*
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.SystemClock
import android.util.Log
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class AppFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    private val tag = "AppFirebaseMessagingService"
    private val message = "com.google.firebase.MESSAGING_EVENT"

    /**
     * create() runs before startCommand, so whatever the service's onCreate sets up is in place
     * before the intent's action is handled.
     */
    private fun start(action: String, vararg extras: Pair<String, String>) {
        val intent = Intent(action)
        extras.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(AppFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun post(vararg extras: Pair<String, String>): Notification {
        // Clearing first matters where one test calls post twice: single() below then sees only
        // the newest notification, and throws if there are none or several.
        manager.cancelAll()
        start(message, *extras)
        return shadowOf(manager).allNotifications.single()
    }

    private fun Notification.text(key: String) = extras.getString(key)

    /**
     * The shadow hands back the Intent that the content PendingIntent was made from.
     */
    private fun Notification.opens() = shadowOf(contentIntent).savedIntent

    @Test
    fun dataMessageIsPosted() {
        val n = post("title" to "Price", "message" to "BTC up")
        assertEquals("channel_01", n.channelId)
        assertEquals("Price", n.text(EXTRA_TITLE))
        assertEquals("BTC up", n.text(EXTRA_TEXT))
        assertEquals("BTC up", n.text(EXTRA_BIG_TEXT))
        assertEquals(R.drawable.ic_notif, n.smallIcon.resId)
        assertEquals(48, n.getLargeIcon().loadDrawable(app)!!.intrinsicWidth)
        assertEquals(app.getColor(R.color.colorNotificationIcon), n.color)
        assertTrue(n.flags and FLAG_AUTO_CANCEL != 0)
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound)
        assertEquals(MainActivity::class.java.name, n.opens().component!!.className)
        // Moves the clock on by 1 ms before a second message; the count below expects that
        // notification to sit beside the first, not replace it.
        SystemClock.sleep(1)
        start(message, "title" to "Second")
        assertEquals(2, shadowOf(manager).size())
    }

    @Test
    fun notificationPayloadFillsWhatDataLeftEmpty() {
        // Data wins where both give a title. The body comes from the payload because data has no
        // "message" key, and "gcm.n.e" set to "1" marks the payload.
        val n = post("title" to "Data", "gcm.n.e" to "1", "gcm.n.title" to "Payload", "gcm.n.body" to "Body")
        assertEquals("Data", n.text(EXTRA_TITLE))
        assertEquals("Body", n.text(EXTRA_TEXT))
        // With no title in either data or payload, the app name is expected.
        assertEquals("cryptogdx", post("gcm.n.e" to "1", "gcm.n.body" to "Body").text(EXTRA_TITLE))
    }

    @Test
    fun linkOpensItsUri() {
        val opens = post("t4p_link" to "https://example.org/coin").opens()
        assertEquals(Intent.ACTION_VIEW, opens.action)
        assertEquals("https://example.org/coin", opens.dataString)
    }

    @Test
    fun pictureIsDownloadedOrLeftOut() {
        val png = File("src/main/res/mipmap/ic_launcher.png").readBytes()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only paths under /pic are served, so the /missing request gets the server's 404 and that
        // download fails.
        server.createContext("/pic") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { b -> b.write(png) } }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        val shown = post("t4p_pic" to "$url/pic").extras.getParcelable(EXTRA_PICTURE, Bitmap::class.java)
        assertEquals(48, shown!!.width)
        val missing = post("t4p_pic" to "$url/missing")
        assertNull(missing.extras.getParcelable(EXTRA_PICTURE, Bitmap::class.java))
        // Expects exactly one error for the tag, logged with its exception, from the failed
        // download.
        assertNotNull(ShadowLog.getLogsForTag(tag).single { it.type == Log.ERROR }.throwable)
        server.stop(0)
    }

    @Test
    fun newTokenIsLogged() {
        start("com.google.firebase.messaging.NEW_TOKEN", "token" to "tok-1")
        assertTrue(ShadowLog.getLogsForTag(tag).any { it.msg.contains("tok-1") })
    }

    @Test
    fun creatingTheServiceCreatesTheChannel() {
        // There is no intent and no start command here, so the channel must exist after onCreate
        // alone.
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create()
        val channel = manager.getNotificationChannel("channel_01")
        assertEquals("Main Channel", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.importance)
    }
}
