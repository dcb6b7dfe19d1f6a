package androidx.appcompat.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet

/**
 * A value in two roles picked by kind: 12 holds a creation context (context, wall clock, uptime
 * clock); the one obtainStyledAttributes builds wraps styled attributes, with c the TypedArray.
 */
class v1_2(@JvmField val a: Context?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Int) {
    fun getColorStateList(index: Int): ColorStateList? = (c as TypedArray).getColorStateList(index)

    fun recycle() = (c as TypedArray).recycle()

    companion object {
        @JvmStatic
        fun obtainStyledAttributes(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): v1_2 =
            v1_2(context, null, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0), 0)
    }
}
