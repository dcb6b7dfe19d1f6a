package rpc

// Runs its task unless cancelled first.
class QueuedRunnable(private val task: Runnable) : Runnable {
    @Volatile
    var cancelled = false

    override fun run() {
        if (!cancelled) task.run()
    }
}
