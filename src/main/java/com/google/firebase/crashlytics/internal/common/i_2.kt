/*
 * Queues one of three deferred tasks as a Runnable and picks the task in run by flag. Flag 0
 * passes value and a string to CrashlyticsCore. Flag 1 sets the analytics session timeout and
 * settles a TaskCompletionSource. Any other flag starts a background Flutter engine for messaging.
 * The three-argument constructor always sets flag 2, while the four-argument one takes flag from
 * the caller. run casts target and extra to the types its branch expects, so passing a mismatched
 * pair throws ClassCastException.
 */
package com.google.firebase.crashlytics.internal.common

import android.util.Log

import analytics.AnalyticsPlugin

import com.google.android.gms.tasks.TaskCompletionSource

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterCallbackInformation

import messaging.BackgroundExecutor

import plugincontext.ContextHolder

class i_2 : Runnable {

    // Selects which task this runnable performs.
    @JvmField
    val flag: Int
    /**
     * Receiver of the task, whose type depends on flag: CrashlyticsCore for 0, AnalyticsPlugin for
     * 1, and BackgroundExecutor for anything else.
     */
    @JvmField
    val target: Any?
    @JvmField
    val value: Long
    @JvmField
    val extra: Any?

    constructor(target: BackgroundExecutor?, extra: FlutterLoader?, value: Long) {
        this.flag = 2
        this.target = target
        this.extra = extra
        this.value = value
    }

    constructor(target: Any?, value: Long, extra: Any?, flag: Int) {
        this.flag = flag
        this.target = target
        this.value = value
        this.extra = extra
    }

    override fun run() {
        when (flag) {
            0 -> {
                val crashlyticsCore = target as CrashlyticsCore
                val timestampString = extra as String
                CrashlyticsCore.e(crashlyticsCore, value, timestampString)
            }

            1 -> {
                val plugin = target as AnalyticsPlugin
                @Suppress("UNCHECKED_CAST")
                val source = extra as TaskCompletionSource<Any?>
                // The result is set only after the setter returns, and any Exception is routed to
                // setException, so the task completes either way.
                try {
                    plugin.analytics.setSessionTimeoutDuration(value)
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            else -> {
                val executor = target as BackgroundExecutor
                val loader = extra as FlutterLoader
                val appBundlePath = loader.findAppBundlePath()
                val assets = ContextHolder.applicationContext.assets
                // When the isolate is already marked running, nothing is created. This branch
                // never sets that flag itself.
                if (!executor.isIsolateRunning.get()) {
                    Log.i("FLTFireBGExecutor", "Creating background FlutterEngine instance.")
                    // The engine is stored before the callback lookup, so a failed lookup still
                    // leaves a new engine in backgroundEngine without any channel attached.
                    executor.backgroundEngine = FlutterEngine(ContextHolder.applicationContext)
                    val information = FlutterCallbackInformation.lookupCallbackInformation(value)
                    if (information == null) {
                        Log.e("FLTFireBGExecutor", "Failed to find registered callback")
                    } else {
                        val dartExecutor = executor.backgroundEngine.dartExecutor
                        val channel = MethodChannel(
                            dartExecutor,
                            "plugins.flutter.io/firebase_messaging_background"
                        )
                        executor.backgroundChannel = channel
                        // The executor becomes the handler for calls from Dart on this channel,
                        // and it is attached before the Dart callback is started.
                        channel.setMethodCallHandler(executor)
                        dartExecutor.executeDartCallback(
                            DartExecutor.DartCallback(assets, appBundlePath, information)
                        )
                    }
                }
            }
        }
    }
}
