package helpers

import androidx.concurrent.futures.n_2
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import work.InputData
import workplugin.WorkConversions

object WorkHelpers {
    // The worker's input: the task's arguments and options, its Dart task name and unique name.
    fun buildInputData(task: String, args: Map<String, Any?>?, options: Map<String?, Any?>?, unique: String): InputData {
        val data = LinkedHashMap<String, Any?>()
        args?.let(data::putAll)
        options?.let { data.putAll(WorkConversions.convertArgs(it)) }
        data["dev.fluttercommunity.workmanager.DART_TASK"] = task
        data["dev.fluttercommunity.workmanager.UNIQUE_NAME"] = unique
        return InputData(data)
    }

    // Runs `block` on `ex`; the future completes with its result or its exception.
    fun submitAsync(ex: Executor, label: String, block: Callable<*>): n_2<*> {
        val future = n_2<Any?>()
        ex.execute {
            try {
                future.delegate.set(block.call())
            } catch (e: Throwable) {
                future.delegate.setException(e)
            }
        }
        return future
    }
}
