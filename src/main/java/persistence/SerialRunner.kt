package persistence

import java.util.ArrayDeque
import java.util.concurrent.Executor

// Runs its tasks on `backing` one at a time, in the order they came.
class SerialRunner(private val backing: Executor) : Executor {
    private val queue = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(task: Runnable) {
        queue.add(Runnable {
            try {
                task.run()
            } finally {
                next()
            }
        })
        if (active == null) next()
    }

    @Synchronized
    private fun next() {
        active = queue.poll()
        active?.let(backing::execute)
    }
}
