// Stand-in for the logger: writes to android.util.Log under its name.
package a.a.a

import android.util.Log

class c_2(private val tag: String) {
    fun d(message: () -> String) { Log.d(tag, message()) }

    fun a(message: () -> String) { Log.i(tag, message()) }

    fun b(message: String, throwable: Throwable) { Log.e(tag, message, throwable) }
}
