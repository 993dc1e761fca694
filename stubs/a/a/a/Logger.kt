// Stand-in for the logger: writes to android.util.Log under its name.
package a.a.a

import android.util.Log

class Logger(private val tag: String) {
    fun debug(message: () -> String) = Log.d(tag, message())
    fun info(message: () -> String) = Log.i(tag, message())
    fun error(message: String, throwable: Throwable) = Log.e(tag, message, throwable)
}
