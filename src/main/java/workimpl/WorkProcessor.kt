package workimpl

import work.StartExtras
import workmodel.WorkId

// Starts and stops work; running holds the started work by id with its start extras.
class WorkProcessor {
    val running = LinkedHashMap<WorkId, StartExtras?>()

    // False when the work is already running.
    @Synchronized
    fun startWork(token: WorkToken, extras: StartExtras?): Boolean {
        if (token.id in running) return false
        running[token.id] = extras
        return true
    }
}
