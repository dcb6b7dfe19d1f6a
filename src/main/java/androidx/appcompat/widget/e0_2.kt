package androidx.appcompat.widget

import android.graphics.PorterDuff

object e0_2 {
    // The tint mode used when none is given.
    @JvmField
    val DEFAULT_MODE = PorterDuff.Mode.SRC_IN

    // Maps a tintMode attribute value to its mode, else the default.
    @JvmStatic
    fun parseTintMode(mode: Int, default: PorterDuff.Mode?): PorterDuff.Mode? =
        when (mode) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> default
        }
}
