/*
 * Forwards styled-attribute data to View.saveAttributeDataForStyleable.
 */
package compat

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.View

object ViewAttributes {
    // Keeps the attribute data for the layout inspector (API 29+).
    @JvmStatic
    fun saveAttributeData(v: View, ctx: Context, attrs: IntArray, set: AttributeSet?, ta: TypedArray, defStyleAttr: Int) {
        // That method exists only from API 29, so older versions skip it; the default style
        // resource is passed as 0.
        if (Build.VERSION.SDK_INT >= 29) v.saveAttributeDataForStyleable(ctx, attrs, set, ta, defStyleAttr, 0)
    }
}
