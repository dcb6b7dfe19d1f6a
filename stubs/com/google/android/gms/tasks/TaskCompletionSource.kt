// Stand-in for Play services' TaskCompletionSource: completes its Task once.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    @JvmField
    val task = Task<T>()

    fun setResult(result: T?) = complete { task.result = result }

    fun setException(e: Exception) = complete { task.exception = e }

    /**
     * Unlike Play services, completing runs no listeners.
     */
    private fun complete(set: () -> Unit) {
        synchronized(task) {
            check(!task.isComplete()) { "Task is already complete" }
            set()
            task.done.countDown()
        }
    }
}
