package workrunner

import workimpl.WorkProcessor
import workimpl.WorkToken

// Starts the token's work on the processor, with no extras.
class StartWorkTask(private val processor: WorkProcessor, private val token: WorkToken, flag: Boolean, id: Int) : Runnable {
    override fun run() {
        processor.startWork(token, null)
    }
}
