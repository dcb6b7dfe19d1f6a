package workrunner

import workimpl.WorkProcessor
import workimpl.WorkToken

// Starts the token's work on the processor, with no extras.
class StartWorkTask(private val p: WorkProcessor, private val t: WorkToken, flag: Boolean, id: Int) : Runnable {
    override fun run() {
        p.startWork(t, null)
    }
}
