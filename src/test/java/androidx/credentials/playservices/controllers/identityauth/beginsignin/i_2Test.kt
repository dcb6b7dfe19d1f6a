/*
 * Robolectric tests that each build a target object, run i_2 on it with an integer id through the
 * run helper, and assert the target's state afterwards. Shared fields count Runnable calls and
 * collect messages sent over the test's DartExecutor.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin

import android.os.Handler
import android.os.Looper
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.lifecycle.c0_2
import androidx.lifecycle.Lifecycle.Event.ON_PAUSE
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.Lifecycle.State.CREATED
import androidx.lifecycle.r_2
import androidx.work.WorkerParameters
import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.installations.FirebaseInstallations
import dev.fluttercommunity.workmanager.BackgroundWorker
import dispatch.Dispatcher
import handles.TaskHandle
import holders.CallbackHolder
import holders.RunnableHolder
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewsController
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pigeon.FlutterApi
import results.Metadata
import scheduling.Slot
import states.TaskState
import tracking.SubscriptionState
import workers.ApiHolder
import workers.CancellableTask
import workers.Worker
import work.InputData

@RunWith(RobolectricTestRunner::class)
class i_2Test {
    private var runs = 0
    private val count = Runnable { runs++ }
    private val dart = DartExecutor()
    private val sent = ArrayList<Any?>()

    /**
     * Each call builds a fresh i_2 with the target and id, then runs it once.
     */
    private fun run(target: Any?, id: Int) = i_2(target, id).run()

    /**
     * The FlutterApi suffix "s" must match the channel suffix that sendsDartTask registers.
     */
    private fun worker(input: Map<String, Any?>) =
        BackgroundWorker(WorkerParameters(InputData(input)), FlutterApi(dart, "s")).also { it.h = Any() }

    private fun result(w: BackgroundWorker) = (w.m.get() as Metadata).success

    @Test fun controllerSteps() {
        val a = CredentialProviderBeginSignInController().also { run(it, 0) }
        val b = CredentialProviderCreatePasswordController().also { run(it, 1) }
        val c = CredentialProviderGetSignInIntentController().also { run(it, 2) }
        val d = CreateDigitalCredentialController().also { run(it, 3) }
        // Ids 0 to 3 are each expected to advance their controller by exactly one step.
        assertEquals(listOf(1, 1, 1, 1), listOf(a.steps, b.steps, c.steps, d.steps))
    }

    @Test fun pauseThenStop() {
        fun owner(resumed: Int, started: Int, pauseSent: Boolean) = c0_2().also { it.resumedCounter = resumed; it.startedCounter = started; it.pauseSent = pauseSent; run(it, 4) }
        // Cases: no resume, no start and no pause sent gives ON_PAUSE then ON_STOP and state
        // CREATED; started 1 gives only ON_PAUSE; resumed 1 with the pause already sent gives only
        // ON_STOP; resumed 1 without it gives nothing.
        owner(0, 0, false).let { assertEquals(listOf(ON_PAUSE, ON_STOP), it.registry.events); assertTrue(it.pauseSent && it.stopSent); assertEquals(CREATED, it.registry.state) }
        owner(0, 1, false).let { assertEquals(listOf(ON_PAUSE), it.registry.events); assertTrue(it.pauseSent && !it.stopSent) }
        owner(1, 0, true).let { assertEquals(listOf(ON_STOP), it.registry.events); assertTrue(it.stopSent) }
        owner(1, 0, false).let { assertTrue(it.registry.events.isEmpty() && !it.pauseSent && !it.stopSent) }
    }

    @Test fun firebaseSteps() {
        val r = DefaultTokenRefresher().also { run(it, 5) }
        // The registration's lambda increments runs, so runs == 1 shows id 6 invoked it once.
        run(ListenerRegistration { runs++ }, 6)
        val t = TransactionRunner().also { run(it, 7) }
        val f = FirebaseInstallations().also { run(it, 8) }
        assertEquals(listOf(1, 1, 1, 1), listOf(r.refreshAttempts, runs, t.attempts, f.steps))
    }

    @Test fun runOnce() {
        val h = RunnableHolder(count)
        run(h, 9); run(h, 9)
        assertEquals(1, runs); assertNull(h.runnable)
        val bad = RunnableHolder { error("x") }
        // A throwing runnable propagates its error and is not cleared from the holder.
        assertTrue(runCatching { run(bad, 9) }.isFailure && bad.runnable != null)
    }

    @Test fun callbackHolder() {
        run(CallbackHolder(count), 10)
        assertEquals(1, runs)
    }

    @Test fun finishTask() {
        // Id 11 clears pendingWork in every case here; done is set only when the state is not
        // cancelled, and a null handle is tolerated.
        fun task(s: TaskState) = CancellableTask(TaskHandle(s), 1).also { run(it, 11); assertNull(it.pendingWork) }
        assertTrue(task(TaskState()).handle!!.state.done)
        assertFalse(task(TaskState(cancelled = true)).handle!!.state.done)
        CancellableTask(null, 1).also { run(it, 11); assertNull(it.pendingWork) }
    }

    @Test fun executesWorker() {
        run(Worker(count), 12)
        assertEquals(1, runs)
    }

    @Test fun kickDispatcher() {
        val posted = ArrayList<Runnable>()
        val d = Dispatcher { posted.add(it) }
        run(ApiHolder(d), 13)
        val r = posted.single() as r_2
        // Id 13 is expected to post exactly one r_2 pointing at the dispatcher with kind 11.
        assertTrue(r.target === d && r.kind == 11)
    }

    @Test fun platformViews() {
        assertEquals(1, PlatformViewsController().also { run(it, 14) }.steps)
    }

    @Test fun sendsDartTask() {
        // The name matches FlutterApi(dart, "s"); with this [true] reply the test expects the
        // worker to report success.
        dart.setMessageHandler("dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerFlutterApi.executeTask.s") { m, reply ->
            sent.add(m); reply(listOf(true))
        }
        val input = mapOf("dev.fluttercommunity.workmanager.DART_TASK" to "t", "k" to "v")
        val w = worker(input)
        val handler = Handler(Looper.getMainLooper())
        val slot = Slot(AtomicBoolean(true), handler)
        // A timeout posted 1000 ms ahead; the test expects a successful run to remove it and clear
        // the pending flag.
        slot.target = i_2(slot, 17).also { handler.postDelayed(it, 1000) }
        w.i = slot
        // Running twice still sends only one message of [task name, full input].
        run(w, 15); run(w, 15)
        assertEquals(listOf(listOf("t", input)), sent)
        assertTrue(w.j.get() && result(w))
        assertFalse((slot.pending as AtomicBoolean).get() || handler.hasCallbacks(slot.target as i_2))
        // Without the DART_TASK key nothing is sent and the result is false.
        val missing = worker(mapOf("k" to "v")).also { run(it, 15) }
        assertFalse(result(missing)); assertEquals(1, sent.size)
    }

    @Test fun destroyEngine() {
        // Id 16 is expected to destroy the engine.
        assertTrue(FlutterEngine(RuntimeEnvironment.getApplication()).also { run(it, 16) }.destroyed)
    }

    @Test fun fireTimeout() {
        val w = worker(mapOf())
        // With pending already false, id 17 is expected to leave the worker unfinished.
        run(Slot(AtomicBoolean(false), callback = j_2(w)), 17)
        assertFalse(w.m.isDone)
        // A slot built with defaults is expected to fail the worker and clear pending.
        val slot = Slot(callback = j_2(w)).also { run(it, 17) }
        assertFalse(result(w) || (slot.pending as AtomicBoolean).get())
    }

    @Test fun cancelJob() {
        val job = Job()
        // A null target with id 18 must not throw.
        run(job, 18); run(null, 18)
        assertTrue(job.isCancelled)
    }

    @Test fun refresh() {
        fun state() = SubscriptionState({ CoroutineScope(Job()) }, Dispatchers.Unconfined) { 7 }
        // With pendingRefresh false, id 19 loads 7, notifies the observer once and leaves the flag
        // false.
        val s = state().also { it.observers.add { v -> sent.add(v) }; run(it, 19) }
        assertEquals(listOf(7), sent); assertFalse(s.pendingRefresh.get())
        // An already pending refresh sends nothing more.
        s.pendingRefresh.set(true); run(s, 19)
        assertEquals(1, sent.size)
        // With no observers, the run leaves pendingRefresh set.
        assertTrue(state().also { run(it, 19) }.pendingRefresh.get())
    }

    @Test fun dispatchSlot() {
        val w = worker(mapOf())
        // The dispatcher runs posted work inline, so completion is visible right after run.
        val slot = Slot(target = Dispatcher { it.run() }, callback = j_2(w))
        run(slot, 20)
        assertTrue(w.m.isDone && !(slot.pending as AtomicBoolean).get())
    }

    @Test fun emptyEvent() {
        // Id 21 is expected to send a single null event.
        run(object : EventChannel.EventSink { override fun success(event: Any?) { sent.add(event) } }, 21)
        assertEquals(listOf(null), sent)
    }

    @Test fun notImplemented() {
        val r = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() { runs++ }
        }
        // Both id 22 and -1 are expected to end in notImplemented, so runs reaches 2.
        run(r, 22); run(r, -1)
        assertEquals(2, runs)
    }
}
