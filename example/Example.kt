/*
 * Runs one Robolectric test that walks several plugin paths in order and prints what each returns:
 * app setup, a Dart handler for executeTask, message storage, one-time work and its stored spec, a
 * background worker, a Firestore aggregate and a background messaging start. The steps share the
 * application and one DartExecutor, and the spec loaded after enqueueing supplies the worker's
 * input.
 */
import android.os.Bundle
import androidx.credentials.playservices.controllers.identityauth.beginsignin.i_2
import androidx.work.WorkerParameters
import app.messaging.MultiCallback
import app.mixed.support.ObjectHolder
import app.numeric.NumericUtils
import com.google.firebase.crashlytics.internal.metadata.a_2
import com.google.firebase.firestore.AggregateQuery
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.messaging.RemoteMessage
import dev.fluttercommunity.workmanager.BackgroundWorker
import firestoremessages.AggregateKind
import firestoremessages.AggregateReply
import firestoremessages.AggregateRequest
import firestoremessages.AggregateSourceOption
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.view.FlutterCallbackInformation
import messages.OneOffTaskRequest
import messaging.BackgroundExecutor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pigeon.FlutterApi
import plugin.PluginSupport
import plugincontext.ContextHolder
import workmodel.WorkSpecification

// The start of Program: the hosts' part (Android under Robolectric, the Dart side on the Flutter
// stand-in's messenger), then a few roles of each main class, printing what came back.
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // GET_PERMISSIONS is needed for requestedPermissions to be filled; without it the field is
        // null and prints as null through the safe call.
        val manifest = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
        println("app ${app.packageName} requests ${manifest.requestedPermissions?.toList()}; backend 'cct': ${ObjectHolder(app, 0).findBackend("cct")?.javaClass?.simpleName}")
        // Both holders get the application before any plugin step below runs.
        PluginSupport.appContext = app
        ContextHolder.applicationContext = app
        val dart = DartExecutor()
        // Answers with a one-entry list: ReplyHandler reads a single entry as the result, whereas
        // more than one entry would be an error, and c_2 counts only a value of true as success.
        dart.setMessageHandler("dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerFlutterApi.executeTask") { message, reply ->
            println("Dart executeTask got $message")
            reply(listOf(true))
        }

        println("fitsInMantissa(6.0) = ${NumericUtils.fitsInMantissa(6.0)}, (0.5) = ${NumericUtils.fitsInMantissa(0.5)}")

        val store = MultiCallback.getInstance()
        for (id in listOf("m1", "m2")) store.saveNotification(RemoteMessage(Bundle().apply { putString("google.message_id", id); putString("text", "hello $id") }))
        println("stored message m2: ${store.getStoredMessage("m2")}")

        val work = ObjectHolder(app, 14)
        work.enqueueOneTime(OneOffTaskRequest("sync", "syncTask", mapOf("page" to 1)))
        // The status future's value is cast to a list of specs, and single() throws unless exactly
        // one spec is stored under the unique name 'sync'.
        @Suppress("UNCHECKED_CAST")
        val spec = (work.loadStatus("sync").get() as List<WorkSpecification>).single()
        println("work 'sync': ${spec.state}, input ${spec.input.values}")

        val worker = BackgroundWorker(WorkerParameters(spec.input), FlutterApi(dart))
        worker.h = dart
        i_2(worker, 15).run()
        println("worker result: success=${(worker.m.get() as results.Metadata).success}")

        val db = FirebaseFirestore()
        // With prices 10, 20 and 30, the three requests below come to a count of 3, a sum of 60
        // and an average of 20.
        for ((id, price) in listOf("a" to 10, "b" to 20, "c" to 30)) db.set("items/$id", mapOf("price" to price))
        val requests = listOf(AggregateRequest(AggregateKind.COUNT, null), AggregateRequest(AggregateKind.SUM, "price"), AggregateRequest(AggregateKind.AVERAGE, "price"))
        val aggregate = a_2(AggregateQuery(Query(db, "items")), AggregateSourceOption.SERVER, requests, AggregateReply { println("aggregate reply: $it") }, 9)
        // join() holds the test until the aggregate runnable finishes on its own thread.
        Thread(aggregate).apply { start(); join() }

        // Handle 1 is registered before the background step below is given the same handle.
        FlutterCallbackInformation.registered[1L] = FlutterCallbackInformation("backgroundHandler", "", "main.dart")
        val messaging = BackgroundExecutor()
        com.google.firebase.crashlytics.internal.common.i_2(messaging, FlutterLoader(), 1L).run()
        println("background isolate channel: ${messaging.backgroundChannel?.name}, ran ${messaging.backgroundEngine.dartExecutor.executed.map { it.callbackHandle.callbackName }}")
    }
}
