package shared

import android.graphics.Typeface
import provide.ValueProvider
import request.HeaderBuilder

/**
 * One value in three roles: a request's header snapshot (an Array of names and values), a
 * provider over another ValueProvider, or a font callback over a function given the typeface or
 * the failure status.
 */
class DelegateHolder(@JvmField val delegate: Any?) : ValueProvider {
    constructor(headers: HeaderBuilder) : this(headers.namesAndValues.toTypedArray())

    override fun get(): Any? = (delegate as ValueProvider).get()

    @Suppress("UNCHECKED_CAST")
    private fun deliver(result: Any?) = (delegate as (Any?) -> Unit)(result)

    fun onTypefaceRetrieved(typeface: Typeface?) = deliver(typeface)

    fun onTypefaceRequestFailed(status: Int) = deliver(status)
}
