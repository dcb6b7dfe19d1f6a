/*
 * unsupported() throws UnsupportedOperationException on every call.
 */
package compat

object Stubs {
    @JvmStatic
    fun unsupported() {
        throw UnsupportedOperationException()
    }
}
