package com.google.common.util.concurrent

// An already-cancelled future; a is the shared one.
class p0 : AbstractFuture<Any?>() {
    init {
        cancel(false)
    }

    companion object {
        @JvmField
        val a: p0? = p0()
    }
}
