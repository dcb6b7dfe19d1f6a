package handles

import states.TaskState

// A handle on a running task; finish marks it done.
class TaskHandle(@JvmField val state: TaskState = TaskState()) {
    fun finish() {
        state.done = true
    }
}
