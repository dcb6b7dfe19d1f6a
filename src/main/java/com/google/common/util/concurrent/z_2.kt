package com.google.common.util.concurrent

// An asynchronous callable.
fun interface z_2 {
    fun call(): ListenableFuture<*>
}
