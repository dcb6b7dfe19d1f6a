package dispatch

import androidx.lifecycle.r_2
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

// A serial dispatcher: dispatched tasks queue up and run in order on its executor, one drain at a
// time.
class Dispatcher(@JvmField val executor: Executor) {
    private val queue = ConcurrentLinkedQueue<Runnable>()

    fun dispatch(task: Runnable) {
        queue.add(task)
        executor.execute(r_2(this, 11))
    }

    @Synchronized
    fun drain() {
        while (true) (queue.poll() ?: return).run()
    }
}
