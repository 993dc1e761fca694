// Stand-ins for the received message, its notification payload and parameters.
package com.google.firebase.messaging

import android.os.Bundle

class NotificationParams(val data: Bundle) {
    companion object {
        fun isNotification(bundle: Bundle) = bundle.getString("gcm.n.e") == "1"
    }
}

class RemoteMessage(val bundle: Bundle) {
    /**
     * Stays null until assigned, whereas the library builds it from the bundle whenever the bundle
     * marks a notification.
     */
    var notification: Notification? = null

    val data = bundle.keySet()
        .filter { it != "from" && it != "collapse_key" && !it.startsWith("google.") && !it.startsWith("gcm.") }
        .mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()

    class Notification(params: NotificationParams) {
        val title = params.data.getString("gcm.n.title")
        val body = params.data.getString("gcm.n.body")
    }
}
