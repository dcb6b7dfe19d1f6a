package app.mixed.support

import android.content.Context
import java.util.concurrent.Executor
import messages.ExistingPeriodicWorkPolicy
import messages.ExistingWorkPolicy
import messages.OneOffTaskRequest
import messages.PeriodicTaskRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasks.WorkTaskExecutor
import work.StartExtras
import work.TokenRegistry
import workimpl.WorkProcessor
import workimpl.WorkToken
import workmodel.WorkId
import workmodel.WorkSpecification
import workmodel.WorkState
import workplugin.PluginState

@RunWith(RobolectricTestRunner::class)
class ObjectHolderWorkTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val task = "dev.fluttercommunity.workmanager.DART_TASK"

    @Suppress("UNCHECKED_CAST")
    private fun ObjectHolder.specs(name: String) = loadStatus(name).get() as List<WorkSpecification>

    @Test
    fun enqueueOneTimeAppliesThePolicyAndLoadStatusSeesIt() {
        val h = ObjectHolder(ctx, 14)
        h.enqueueOneTime(OneOffTaskRequest("u", "first", mapOf<String?, Any?>("k" to 1), initialDelaySeconds = 5, tag = "g"))
        val first = h.specs("u").single()
        assertEquals("first", first.input.a(task))
        assertEquals(1, first.input.a["k"])
        assertEquals(5000L, first.initialDelayMs)
        assertEquals(setOf("g"), first.tags)
        assertEquals(WorkState.ENQUEUED, first.state)
        h.enqueueOneTime(OneOffTaskRequest("u", "second", existingWorkPolicy = ExistingWorkPolicy.KEEP))
        assertEquals(listOf(first), h.specs("u"))
        h.enqueueOneTime(OneOffTaskRequest("u", "third", existingWorkPolicy = ExistingWorkPolicy.REPLACE))
        val third = h.specs("u").single()
        assertEquals("third", third.input.a(task))
        assertEquals(WorkState.CANCELLED, first.state)
        h.enqueueOneTime(OneOffTaskRequest("u", "fourth", existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE))
        val fourth = h.specs("u")[1]
        assertEquals(WorkState.BLOCKED, fourth.state)
        assertEquals(listOf(third.id), fourth.prerequisites)
        assertThrows(IllegalStateException::class.java) {
            h.enqueueOneTime(OneOffTaskRequest("e", "x", expedited = true))
        }
        assertEquals(0, h.specs("e").size)
    }

    @Test
    fun enqueuePeriodicFloorsTheIntervalAndUpdatesInPlace() {
        val h = ObjectHolder(ctx, 14)
        h.enqueuePeriodic(PeriodicTaskRequest("p", "sync", 60))
        val first = h.specs("p").single()
        assertEquals(900000L, first.intervalMs)
        assertEquals(900000L, first.flexMs)
        val update = ExistingPeriodicWorkPolicy.UPDATE
        h.enqueuePeriodic(PeriodicTaskRequest("p", "sync2", 3600, existingWorkPolicy = update))
        val updated = h.specs("p").single()
        assertEquals(first.id, updated.id)
        assertEquals(3600000L, updated.intervalMs)
        assertEquals("sync2", updated.input.a(task))
        h.enqueuePeriodic(PeriodicTaskRequest("q", "new", 3600, existingWorkPolicy = update))
        assertEquals("new", h.specs("q").single().input.a(task))
    }

    @Test
    fun callbackHandleIsRestoredAndFollowsChanges() {
        val prefs = ctx.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE)
        val key = "dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY"
        prefs.edit().putLong(key, 7L).commit()
        val state = PluginState()
        ObjectHolder(ctx, state)
        assertEquals(7L, state.runtime.callbackHandle)
        prefs.edit().putLong(key, 9L).commit()
        assertEquals(9L, state.runtime.callbackHandle)
    }

    @Test
    fun tokenRegistryLookups() {
        val h = ObjectHolder(TokenRegistry())
        val id = WorkId("w")
        assertFalse(h.containsTask(id))
        assertNull(h.lookupTask(id))
        val token = h.findTask(id)
        assertTrue(h.containsTask(id))
        assertSame(token, h.lookupTask(id))
    }

    @Test
    fun workLauncherStartsTheWork() {
        val p = WorkProcessor()
        val h = ObjectHolder(p, WorkTaskExecutor(Executor { it.run() }))
        val extras = StartExtras()
        h.enqueueWithCallback(WorkToken(WorkId("a")), extras)
        h.enqueueTask(WorkToken(WorkId("b")), 0)
        assertEquals(mapOf(WorkId("a") to extras, WorkId("b") to null), p.running)
    }
}
