// Stand-in for Play services' Tasks: waits for a Task off the main thread.
package com.google.android.gms.tasks

import android.os.Looper
import java.util.concurrent.ExecutionException

object Tasks {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> await(task: Task<T>): T {
        val main = Looper.getMainLooper()
        check(main == null || main.thread !== Thread.currentThread()) { "Must not be called on the main application thread" }
        task.done.await()
        task.exception?.let { throw ExecutionException(it) }
        return task.result as T
    }
}
