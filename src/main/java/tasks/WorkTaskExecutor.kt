package tasks

import java.util.concurrent.Executor
import persistence.SerialRunner

// The work manager's background tasks, run in order on `backing`.
class WorkTaskExecutor(backing: Executor) {
    @JvmField
    val serialRunner = SerialRunner(backing)

    fun submit(task: Runnable) = serialRunner.execute(task)
}
