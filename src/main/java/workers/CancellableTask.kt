package workers

import handles.TaskHandle

// A task with an optional handle and the work still queued for it.
class CancellableTask(@JvmField val handle: TaskHandle?, @JvmField var pendingWork: Any?)
