package workers

// A unit of work; execute performs it.
class Worker(@JvmField val work: Runnable) {
    fun execute() = work.run()
}
