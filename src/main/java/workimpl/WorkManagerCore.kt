/*
 * Keeps one core per app, each owning its configuration, a daemon cached-thread executor whose
 * threads are named work, and a database.
 */
package workimpl

import android.content.Context
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import java.util.WeakHashMap
import java.util.concurrent.Executors
import tasks.WorkTaskExecutor
import workconfig.WorkConfiguration

// The work manager of one app: configuration, task executor and work database.
class WorkManagerCore private constructor() {
    val configuration = WorkConfiguration()
    val taskExecutor = WorkTaskExecutor(Executors.newCachedThreadPool { Thread(it, "work").apply { isDaemon = true } })
    val database: WorkDatabase = WorkDatabase_Impl()

    companion object {
        private val instances = WeakHashMap<Context, WorkManagerCore>()

        @JvmStatic
        @Synchronized
        fun getInstance(ctx: Context): WorkManagerCore =
            instances.getOrPut(ctx.applicationContext ?: ctx) { WorkManagerCore() }
    }
}
