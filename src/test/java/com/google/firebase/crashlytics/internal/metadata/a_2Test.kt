package com.google.firebase.crashlytics.internal.metadata

import analytics.AnalyticsPlugin
import android.os.*
import androidx.concurrent.futures.*
import androidx.work.WorkerParameters
import androidx.work.impl.WorkDatabase
import app.messaging.MultiCallback
import app.mixed.support.ObjectHolder
import channelerrors.ErrorForwarder
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.*
import com.google.firebase.firestore.core.FirestoreClient
import com.razorpay.`RazorpayInitializer$O$$$__o0Oo`
import crashlyticsmessages.*
import crashlyticsplugin.CrashlyticsHandler
import dev.fluttercommunity.workmanager.BackgroundWorker
import firestoremessages.*
import firestoremessages.AggregateKind.*
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.*
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import outcomes.*
import pigeon.FlutterApi
import pigeonreply.ResultCallback
import registry.MetadataRegistry
import shared.DelegateHolder
import transportcallbacks.ScheduleCallback
import transportevents.*
import transportscheduling.EventScheduler
import work.InputData
import workconfig.WorkConfiguration
import workmodel.*
import workschedulers.WorkScheduler

@RunWith(RobolectricTestRunner::class)
class a_2Test {
    private val crash get() = FirebaseCrashlytics.getInstance()
    /**
     * Overwritten by every reply, so an assertion must come straight after the run it checks.
     */
    private var got: List<*>? = null
    /**
     * Replies are expected to be lists: a success carries its value as element 0, and an error is
     * [exception class name, message, details].
     */
    private val reply = BasicMessageChannel.Reply<Any?> { got = it as List<*> }
    private val outcomes = ArrayList<Outcome>()
    /**
     * Every outcome passed to cb, in order; the crashlytics test counts and classifies them.
     */
    private val cb = ResultCallback { outcomes.add(it) }
    /**
     * Anything posted here waits until ShadowLooper.idleMainLooper() is called.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * Under Robolectric the test thread is the main looper's thread, which Tasks.await rejects;
     * join makes sure the reply is in got before the next assertion.
     */
    private fun off(job: Runnable) = Thread(job).run { start(); join() }

    @Test
    fun kinds0to4() {
        val metadata = UserMetadata()
        // Kind 0 is expected to store the keys and list under session s1.
        a_2(metadata, "s1", mapOf("k" to "v"), listOf("r"), 0).run()
        assertEquals(mapOf("k" to "v") to listOf("r"), metadata.sessions["s1"])
        val client = FirestoreClient()
        val tcs = TaskCompletionSource<Void?>()
        val query = com.google.firebase.firestore.core.Query()
        // Kind 1: the client must record the list against that same Query object and complete the
        // Void task.
        a_2(client, query, listOf(1), tcs, 1).run()
        assertTrue(tcs.task.isSuccessful() && client.applied[query] == listOf(1))
        val app = RuntimeEnvironment.getApplication()
        val init = `RazorpayInitializer$O$$$__o0Oo`()
        // Kind 2 posts to main, so init stays untouched until the looper is idled; exactly one
        // completion is required.
        a_2(app, app, init, main, 2).run()
        ShadowLooper.idleMainLooper()
        assertTrue(init.application === app && init.completions == 1)
        val plugin = AnalyticsPlugin(FirebaseAnalytics())
        val set = TaskCompletionSource<Void?>()
        // Kind 4 (kind 3 is covered in workerResult) must set the user property and complete the
        // task.
        a_2(plugin, "fav", "pizza", set, 4).run()
        assertTrue(set.task.isSuccessful() && plugin.analytics.userProperties["fav"] == "pizza")
    }

    @Test
    fun workerResult() {
        val future = n_2<Any?>()
        val worker = BackgroundWorker(WorkerParameters(InputData(emptyMap())), FlutterApi(DartExecutor()))
        val flag = AtomicBoolean(false)
        val completer = k_2<Any?>()
        // With the first future set but worker.m still empty, the first run should change nothing.
        future.delegate.set("main")
        a_2(future, worker, flag, completer, 3).run()
        assertFalse(flag.get() || completer.future.isDone)
        // Once worker.m holds V, the run should set the flag and give V to the completer.
        worker.m.delegate.set("V")
        a_2(future, worker, flag, completer, 3).run()
        assertTrue(flag.get() && completer.future.get() == "V")
        // The flag is now true, so a later run with a new completer must leave it pending; the
        // value goes out only once.
        val other = k_2<Any?>()
        a_2(future, worker, flag, other, 3).run()
        assertFalse(other.future.isDone)
    }

    @Test
    fun transportEvents() {
        val app = RuntimeEnvironment.getApplication()
        val creationContext = DelegateHolder(MultiCallback(inject.ContextHolder(app), 0))
        // ObjectHolder kind 12 is expected to yield a MetadataRegistry built from the app context
        // and the creation context.
        val scheduler = EventScheduler(ObjectHolder(12, appcontext.ContextHolder(app), creationContext).get() as MetadataRegistry)
        val errors = ArrayList<String?>()
        val cct = EventDestination("cct")
        // Sends to cct twice and to the unregistered backend x; the callback gets null on success
        // or the exception's message.
        for (d in listOf(cct, cct, EventDestination("x"))) a_2(scheduler, d, ScheduleCallback { errors += it?.message }, Event("p"), 5).run()
        // Both cct events are expected as decorated by the CctBackendFactory stub, which adds
        // backend=cct to the metadata.
        assertEquals(List(2) { Event("p", mapOf("backend" to "cct")) }, scheduler.events[cct])
        assertEquals(listOf(null, null, "Transport backend 'x' is not registered"), errors)
        // Repeated lookups of cct must return the same backend object.
        assertSame(scheduler.backendRegistry.get("cct"), scheduler.backendRegistry.get("cct"))
    }

    @Test
    fun rescheduleWork() {
        val db = WorkDatabase()
        db.workSpecs["w1"] = WorkSpecification("w1", "W")
        db.workSpecs["w2"] = WorkSpecification("w2", "W").apply { state = WorkState.SUCCEEDED }
        val seen = ArrayList<String>()
        val s = object : WorkScheduler {
            override fun schedule(vararg specs: WorkSpecification) { specs.forEach { seen += "run " + it.id } }
            override fun cancel(workSpecId: String) { seen += "cancel $workSpecId" }
        }
        // No kind here: schedulers, an id, a configuration and the database; w2 is already
        // SUCCEEDED and must be neither cancelled nor scheduled.
        a_2(listOf(s), WorkId("w1"), WorkConfiguration(), db).run()
        // Order matters: w1 must be cancelled before it is scheduled again.
        assertEquals(listOf("cancel w1", "run w1"), seen)
    }

    @Test
    fun crashlytics() {
        // Sets custom key k; the outcome passed to cb is expected to be Unit.
        a_2("k", "v", cb, CrashlyticsHandler()).run()
        val events = ArrayList<Any?>()
        val handler = CrashlyticsHandler()
        // The sink collects what the handler sends to Dart; a single event, a list holding the
        // thrown text, is expected.
        handler.eventSink = object : EventChannel.EventSink { override fun success(event: Any?) { events += event } }
        val report = FlutterErrorReport("Bad state", "x", "info", false, "b1", listOf("u"),
            listOf(DartFrame("Foo", "bar", "f.dart", "12"), DartFrame("Foo", "baz", "f.dart", "x")))
        // Kind 8 posts to main; idling the looper runs it.
        a_2(report, handler, cb, main, 8).run()
        ShadowLooper.idleMainLooper()
        // This report is not fatal, so the exception is expected in exceptions, with its message
        // joining the reason and the thrown text.
        val error = crash.exceptions.last()
        // Expected in order: key k, the event, build id b1, loading units, reason key, exception
        // key, last log line (the information) and the exception message.
        assertEquals(listOf("v", listOf("thrown x"), "b1", listOf("u"), "thrown x", "Bad state", "info", "Bad state. Error thrown x."),
            listOf(crash.customKeys["k"], events, crash.buildId, crash.loadingUnits, crash.customKeys["flutter_error_reason"],
                crash.customKeys["flutter_error_exception"], crash.logs.last(), error.message))
        assertEquals(listOf(StackTraceElement("Foo", "bar", "f.dart", 12)), error.stackTrace.toList())
        assertTrue(ShadowLog.getLogsForTag("FLTFirebaseCrashlytics").isNotEmpty())
        // A changed build id on the handler must reach Crashlytics on the next report.
        handler.flutterBuildId = "b2"
        // With fatal = true the same message must go to fatalExceptions.
        a_2(report.copy(fatal = true), handler, cb, main, 8).run()
        assertTrue(crash.buildId == "b2" && crash.fatalExceptions.last().message == error.message)
        // Without a default instance getInstance throws IllegalStateException; both runs must
        // report it to cb rather than throw from run().
        FirebaseCrashlytics.instance = null
        a_2("k", "v", cb, handler).run()
        a_2(report, handler, cb, main, 8).run()
        // Put back so getInstance works again.
        FirebaseCrashlytics.instance = FirebaseCrashlytics()
        // Three successes (the key and two reports) followed by two failures, in that order.
        assertTrue(outcomes.size == 5 && outcomes.take(3).all { it.value === Unit } && outcomes.drop(3).all { it.value is IllegalStateException })
    }

    @Test
    fun aggregateQuery() {
        val db = FirebaseFirestore()
        for (p in listOf(10, 20, 30)) db.set("items/$p", mapOf("price" to p))
        // Prices 10, 20 and 30 give an expected count of 3, a sum of 60 and an average of 20, all
        // as doubles in the reply.
        val query = AggregateQuery(Query(db, "items"))
        val requests = listOf(AggregateRequest(COUNT, null), AggregateRequest(SUM, "price"), AggregateRequest(AVERAGE, "price"))
        val run = { source: AggregateSourceOption, r: List<*> -> off { a_2(query, source, r, AggregateReply(reply), 9).run() } }
        run(AggregateSourceOption.SERVER, requests)
        assertEquals(listOf(AggregateResult(COUNT, null, 3.0), AggregateResult(SUM, "price", 60.0), AggregateResult(AVERAGE, "price", 20.0)), got!![0])
        // CACHE is refused, and the error reply carries the class name, the message and null
        // details.
        run(AggregateSourceOption.CACHE, requests)
        assertEquals(listOf("IllegalArgumentException", "Unknown AggregateSource value: CACHE", null), got)
        // No document has the field none, so the stub snapshot returns null for the sum, and the
        // reply is expected to name NullPointerException.
        run(AggregateSourceOption.SERVER, listOf(AggregateRequest(SUM, "none")))
        assertEquals("NullPointerException", got!![0])
    }

    @Test
    fun pipelineAndNamedQuery() {
        val app = AppInstance("p")
        val db = FirestoreInstances.getFirestore(app)
        for (i in 1..2) db.set("c/$i", mapOf("n" to i))
        // Paths come c/2 first, so result 0 must be c/2, with create and update times in epoch ms
        // and its data.
        a_2(app, arrayListOf("c/2", "c/1"), HashMap<Any, Any>(), PipelineReply(reply)).run()
        val snapshot = got!![0] as PipelineSnapshotData
        val d = db.documents["c/2"]!!
        assertEquals(PipelineResultData("c/2", d.createTime.toDate().time, d.updateTime.toDate().time, mapOf("n" to 2)), snapshot.results!![0])
        assertNotNull(snapshot.executionTime)
        // An empty path list is expected to fail with an IllegalStateException saying
        // executionTime is null.
        a_2(app, ArrayList<String>(), HashMap<Any, Any>(), PipelineReply(reply)).run()
        assertEquals(listOf("IllegalStateException", "Nonnull field \"executionTime\" is null.", null), got)
        // Named query q covers collection c; its first document is expected as a path and data map
        // for c/1.
        db.namedQueries["q"] = Query(db, "c")
        val options = QueryOptions(SourceOption.SERVER, TimestampOption.NONE)
        off { a_2(app, "q", NamedQueryReply(reply), options, 11).run() }
        assertEquals(mapOf("path" to "c/1", "data" to mapOf("n" to 1)), (got!![0] as List<*>)[0])
        // An unknown query name is expected to give a NullPointerException reply.
        off { a_2(app, "none", NamedQueryReply(reply), options, 11).run() }
        assertEquals("NullPointerException", got!![0])
    }

    @Test
    fun forwardError() {
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) {}
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { got = listOf(errorCode, errorMessage, errorDetails) }
            override fun notImplemented() {}
        }
        // Kind 12 must pass code, message and details unchanged to the result's error.
        a_2(ErrorForwarder(result), "code", "msg", 7, 12).run()
        assertEquals(listOf("code", "msg", 7), got)
    }
}
