// Stand-in for the workmanager plugin's BackgroundWorker: the fields the project reads, and d,
// which ends the run.
package dev.fluttercommunity.workmanager

import androidx.concurrent.futures.n_2
import androidx.work.WorkerParameters
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import pigeon.FlutterApi
import results.Metadata
import scheduling.Slot

class BackgroundWorker(@JvmField val e: WorkerParameters, @JvmField val f: FlutterApi) {
    // The stop reason; -256 means not stopped.
    @JvmField
    val c = AtomicInteger(-256)

    // The engine the Dart task runs in, once started.
    @JvmField
    var h: Any? = null

    // The pending timeout.
    @JvmField
    var i: Slot? = null

    // Set once the Dart task was sent.
    @JvmField
    val j = AtomicBoolean(false)

    // The result of the run.
    @JvmField
    val m = n_2<Any?>()

    companion object {
        @JvmStatic
        fun d(worker: BackgroundWorker, result: Metadata, unused: Int, mask: Int) {
            worker.m.delegate.set(result)
        }
    }
}
