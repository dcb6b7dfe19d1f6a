package workmodel

import work.BackoffKind
import work.InputData
import work.QuotaPolicy

// One stored unit of work.
class WorkSpecification(@JvmField var id: String, @JvmField val workerClassName: String) {
    @JvmField
    var state = WorkState.ENQUEUED
    var input = InputData(emptyMap())
    var constraints = Constraints()
    var expedited = false
    var quotaPolicy = QuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
    var initialDelayMs = 0L
    var backoffKind = BackoffKind.EXPONENTIAL
    var backoffDelayMs = 30000L
    val tags = LinkedHashSet<String>()

    // The ids this work waits for (work appended to a unique chain).
    var prerequisites = emptyList<String>()
    var intervalMs = 0L
        private set
    var flexMs = 0L
        private set

    // Stored unchanged: callers apply the 15-minute floor.
    fun setPeriod(intervalMs: Long, flexMs: Long) {
        this.intervalMs = intervalMs
        this.flexMs = flexMs
    }

    companion object {
        const val TAG = "WorkSpec"
    }
}
