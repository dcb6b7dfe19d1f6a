package com.google.common.util.concurrent

// An asynchronous callable.
interface z_2 {
    fun call(): ListenableFuture<*>
}
