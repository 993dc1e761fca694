// Stand-ins for the received message (v), its notification payload (v.b_2) and notification parameters (u).
package a.e.c.u

import android.os.Bundle

class u(val a: Bundle) {
    companion object {
        fun l(bundle: Bundle) = bundle.getString("gcm.n.e") == "1"
    }
}

class v(val b: Bundle) {
    var d: b_2? = null

    fun o() = b.keySet()
        .filter { it != "from" && it != "collapse_key" && !it.startsWith("google.") && !it.startsWith("gcm.") }
        .mapNotNull { key -> b.getString(key)?.let { key to it } }.toMap()

    class b_2(params: u, unused: Any?) {
        val a: String? = params.a.getString("gcm.n.title")
        val b: String? = params.a.getString("gcm.n.body")
    }
}
