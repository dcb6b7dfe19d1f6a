package app.mixed.support

// Runs callbacks where the caller wants them.
fun interface CallbackExecutor {
    fun execute(task: Runnable)
}
