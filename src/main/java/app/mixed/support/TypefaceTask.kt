package app.mixed.support

import android.graphics.Typeface
import shared.DelegateHolder

// Kind 0: hands the typeface to the callback.
class TypefaceTask(@JvmField val kind: Int, private val callback: DelegateHolder, @JvmField val typeface: Typeface?) : Runnable {
    override fun run() = callback.onTypefaceRetrieved(typeface)
}
