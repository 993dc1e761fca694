// Stand-in for the context helper: the colour of a resource.
package c.f.c

import android.content.Context

object a_2 {
    fun b(context: Context, colorResId: Int) = context.getColor(colorResId)
}
