/*
 * Builds i_2 from three different argument sets and calls run() directly on the test thread under
 * Robolectric. Each test then checks what was left on the objects it passed in: a log entry on a
 * CrashlyticsCore, an analytics session timeout together with the task it completes or fails, and
 * the setup of a Flutter background channel and engine on a BackgroundExecutor. No executor or
 * looper is involved, so every effect must be in place when run() returns.
 */
package com.google.firebase.crashlytics.internal.common

import analytics.AnalyticsPlugin
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.analytics.FirebaseAnalytics
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.view.FlutterCallbackInformation
import messaging.BackgroundExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import plugincontext.ContextHolder

@RunWith(RobolectricTestRunner::class)
class i_2Test {
    @Test
    fun logsToCore() {
        val core = CrashlyticsCore()
        // Kind 0 takes a core, a time in ms and a message; the test expects exactly one log entry,
        // with the time and the message unchanged.
        i_2(core, 5L, "line", 0).run()
        assertEquals(listOf(5L to "line"), core.log)
    }

    @Test
    fun setsSessionTimeoutOrFails() {
        val plugin = AnalyticsPlugin(FirebaseAnalytics())
        val ok = TaskCompletionSource<Any?>()
        // Kind 1 should pass the timeout to the plugin's FirebaseAnalytics and then complete the
        // source with success.
        i_2(plugin, 60000L, ok, 1).run()
        assertEquals(60000L, plugin.analytics.sessionTimeoutMillis)
        assertTrue(ok.task.isSuccessful())
        val error = IllegalStateException("off")
        // This anonymous FirebaseAnalytics throws from its setter, so the task must carry that
        // very exception object, not a wrapper.
        val failing = AnalyticsPlugin(object : FirebaseAnalytics() {
            override fun setSessionTimeoutDuration(milliseconds: Long) = throw error
        })
        val bad = TaskCompletionSource<Any?>()
        i_2(failing, 1L, bad, 1).run()
        assertSame(error, bad.task.exception)
    }

    @Test
    fun startsBackgroundIsolateOnce() {
        // Set before the run because this constructor takes no Context of its own.
        ContextHolder.applicationContext = RuntimeEnvironment.getApplication()
        val info = FlutterCallbackInformation("cb", "", "lib")
        // Handle 7 is registered so its lookup succeeds; handle 99 below is left unregistered.
        FlutterCallbackInformation.registered[7L] = info
        val executor = BackgroundExecutor()
        // One run should create the background channel with the executor as its handler and
        // execute exactly one Dart callback from the flutter_assets bundle.
        i_2(executor, FlutterLoader(), 7L).run()
        val channel = executor.backgroundChannel!!
        assertEquals("plugins.flutter.io/firebase_messaging_background", channel.name)
        assertSame(executor, channel.handler)
        val dart = executor.backgroundEngine.dartExecutor
        assertSame(info, dart.executed.single().callbackHandle)
        assertEquals("flutter_assets", dart.executed.single().pathToBundle)

        // Running isolate: nothing new; unknown handle: an engine but no channel.
        executor.isIsolateRunning.set(true)
        // Identity of the DartExecutor is checked, so any new engine made by this run would fail
        // the test.
        i_2(executor, FlutterLoader(), 7L).run()
        assertSame(dart, executor.backgroundEngine.dartExecutor)
        val fresh = BackgroundExecutor()
        // A fresh executor keeps the first executor's state out of the unknown-handle check.
        i_2(fresh, FlutterLoader(), 99L).run()
        assertTrue(fresh.backgroundEngine.dartExecutor.executed.isEmpty())
        assertNull(fresh.backgroundChannel)
    }
}
