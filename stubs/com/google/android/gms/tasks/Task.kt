// Stand-in for Play services' Task: a result or an exception that arrives once.
package com.google.android.gms.tasks

import java.util.concurrent.CountDownLatch

class Task<T> {
    internal val done = CountDownLatch(1)

    @JvmField
    var result: T? = null

    @JvmField
    var exception: Exception? = null

    fun isComplete(): Boolean = done.count == 0L

    fun isSuccessful(): Boolean = isComplete() && exception == null
}
