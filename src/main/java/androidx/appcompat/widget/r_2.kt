package androidx.appcompat.widget

import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object r_2 {
    // Tints the drawable with the tint's color for the given state; with no color list there is
    // no tint color, so it clears the drawable's tint.
    @JvmStatic
    fun tintDrawable(d: Drawable, tint: t1_2, state: IntArray) {
        val list = tint.tintList
        d.mutate().colorFilter =
            if (list == null) null
            else PorterDuffColorFilter(list.getColorForState(state, Color.TRANSPARENT), tint.tintMode ?: e0_2.DEFAULT_MODE)
    }
}
