package workmodel

// One stored unit of work.
class WorkSpecification(@JvmField val id: String, @JvmField val workerClassName: String) {
    @JvmField
    var state = WorkState.ENQUEUED

    companion object {
        const val TAG = "WorkSpec"
    }
}
