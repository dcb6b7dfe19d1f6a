/*
 * Applies a unique-work policy on the task executor's serial runner, editing the database's
 * name-to-ids lists and its spec map. Under the database lock, call() finds the name's unfinished
 * work, lets the policy keep, cancel or chain after it, then stores each new spec and appends its
 * id.
 */
package workimpl

import androidx.concurrent.futures.n_2
import helpers.WorkHelpers
import java.util.concurrent.Callable
import work.UniqueWorkPolicy
import work.WorkRequest
import workmodel.WorkSpecification
import workmodel.WorkState

// Stores the requests as the unique work `name`, applying `policy` to the work already there.
class UniqueContinuation(
    private val wm: WorkManagerCore,
    private val name: String,
    private val policy: UniqueWorkPolicy,
    private val work: List<WorkRequest>,
    kind: Int,
) : Callable<Unit> {
    fun enqueue(): n_2<*> = WorkHelpers.submitAsync(wm.taskExecutor.serialRunner, "enqueue_$name", this)

    override fun call() {
        val db = wm.database
        // Reading live work and inserting must share one lock, or another enqueue of the same name
        // that locks the database could interleave.
        synchronized(db) {
            val ids = db.uniqueNames.getOrPut(name) { ArrayList() }
            val live = unfinished(db, name)
            var after = emptyList<String>()
            when (policy) {
                UniqueWorkPolicy.KEEP -> if (live.isNotEmpty()) return
                UniqueWorkPolicy.REPLACE -> {
                    live.forEach { it.state = WorkState.CANCELLED }
                    ids.clear()
                }
                // A FAILED or CANCELLED spec anywhere in the list restarts the chain; otherwise
                // the new work waits on every live id.
                UniqueWorkPolicy.APPEND_OR_REPLACE ->
                    if (ids.any { db.workSpecs[it]?.state.let { s -> s == WorkState.FAILED || s == WorkState.CANCELLED } }) ids.clear()
                    else after = live.map { it.id }
            }
            for (r in work) {
                // Example: after = [third's id] makes the request BLOCKED with that prerequisite,
                // while an empty list makes it ENQUEUED.
                r.spec.state = if (after.isEmpty()) WorkState.ENQUEUED else WorkState.BLOCKED
                r.spec.prerequisites = after
                db.workSpecs[r.id] = r.spec
                ids += r.id
            }
        }
    }

    companion object {
        // The work under `name` that has not finished, oldest first.
        @JvmStatic
        fun unfinished(db: androidx.work.impl.WorkDatabase, name: String): List<WorkSpecification> =
            db.uniqueNames[name].orEmpty().mapNotNull { db.workSpecs[it] }
                .filter { it.state == WorkState.ENQUEUED || it.state == WorkState.RUNNING || it.state == WorkState.BLOCKED }
    }
}
