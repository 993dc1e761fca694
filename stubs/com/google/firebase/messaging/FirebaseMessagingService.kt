// Stand-in for the messaging service base class: hands each host intent to its handler.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Handlers run at once on the calling thread, whereas the library's service passes intents
        // to a background worker.
        when (intent?.action) {
            "com.google.firebase.MESSAGING_EVENT" -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            "com.google.firebase.messaging.NEW_TOKEN" -> intent.getStringExtra("token")?.let { onNewToken(it) }
        }
        return START_NOT_STICKY
    }

    abstract fun onMessageReceived(remoteMessage: RemoteMessage)

    abstract fun onNewToken(token: String)
}
