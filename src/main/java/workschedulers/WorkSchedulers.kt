package workschedulers

import androidx.work.impl.WorkDatabase
import workconfig.WorkConfiguration
import workmodel.WorkSpecification
import workmodel.WorkState

// Runs work: schedule hands it the pending specs, cancel drops a spec's run.
interface WorkScheduler {
    fun schedule(vararg specs: WorkSpecification)

    fun cancel(workSpecId: String)
}

object WorkSchedulers {
    // Hands the database's pending (enqueued) work to every scheduler.
    @JvmStatic
    fun schedule(configuration: WorkConfiguration, database: WorkDatabase, schedulers: List<WorkScheduler>) {
        val pending = synchronized(database) { database.workSpecs.values.filter { it.state == WorkState.ENQUEUED } }
        if (pending.isEmpty()) return
        for (scheduler in schedulers) {
            scheduler.schedule(*pending.toTypedArray())
        }
    }
}
