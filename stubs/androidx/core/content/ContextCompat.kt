// Stand-in for the context helper: the colour of a resource.
package androidx.core.content

import android.content.Context

object ContextCompat {
    fun getColor(context: Context, colorResId: Int) = context.getColor(colorResId)
}
