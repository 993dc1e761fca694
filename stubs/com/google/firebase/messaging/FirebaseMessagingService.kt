// Stand-in for the Firebase Cloud Messaging service base class: hands each intent from the host to e or g.
package com.google.firebase.messaging

import a.e.c.u.v
import android.app.Service
import android.content.Intent
import android.os.Bundle

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.google.firebase.MESSAGING_EVENT" -> e(v(intent.extras ?: Bundle()))
            "com.google.firebase.messaging.NEW_TOKEN" -> intent.getStringExtra("token")?.let { g(it) }
        }
        return START_NOT_STICKY
    }

    abstract fun e(remoteMessage: v)

    abstract fun g(token: String)
}
