package states

// A task's completion flags.
class TaskState(@JvmField var done: Boolean = false, @JvmField var cancelled: Boolean = false)
