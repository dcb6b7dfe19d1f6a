/*
 * Runs one of many deferred actions, picking it by the integer code and casting the target to the
 * type that code expects. Each instance carries its own target and code, so one Runnable class can
 * be posted to handlers or executors for unrelated components. Most branches forward to one
 * method. A few hold their own logic: lifecycle pause and stop events, clearing one-shot holders,
 * and starting a background Dart task over a message channel. A target of the wrong type for its
 * code throws ClassCastException.
 */
package androidx.credentials.playservices.controllers.identityauth.beginsignin

import callbacks.Callback
import callbacks.ReplyHandler

import android.os.Handler

import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.c0_2
import androidx.lifecycle.p_2
import androidx.lifecycle.r_2

import com.google.firebase.appcheck.internal.DefaultTokenRefresher
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import com.google.firebase.installations.FirebaseInstallations

import holders.CallbackHolder
import holders.RunnableHolder

import scheduling.Slot

import states.TaskState

import handles.TaskHandle

import dev.fluttercommunity.workmanager.BackgroundWorker

import workers.ApiHolder
import workers.CancellableTask
import workers.Worker

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewsController

import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

import pigeon.FlutterApi

import results.Metadata

import tracking.Coroutine
import tracking.SubscriptionState

import jobs.CancelableJob
import jobs.CoroutineLauncher

import dispatch.Dispatcher

import collectionutil.CollectionUtils

// Runs one of several deferred actions on [target], chosen by [taskId].
class i_2(val target: Any?, val taskId: Int) : Runnable {

	override fun run() {
		when(taskId) {
			0 -> CredentialProviderBeginSignInController.j(target as CredentialProviderBeginSignInController)
			1 -> CredentialProviderCreatePasswordController.i(target as CredentialProviderCreatePasswordController)
			2 -> CredentialProviderGetSignInIntentController.p(target as CredentialProviderGetSignInIntentController)
			3 -> CreateDigitalCredentialController.m(target as CreateDigitalCredentialController)
			4 -> {
				val owner = target as c0_2
				val registry: p_2 = owner.registry
				// ON_PAUSE goes out only if resumedCounter is still zero when this runs. If a
				// resume happened after posting, nothing is sent and pauseSent keeps its earlier
				// value.
				if (owner.resumedCounter == 0) {
					owner.pauseSent = true
					registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
				}
				// ON_STOP is sent only once pauseSent is set, so it never goes out before the ON_PAUSE
				// above.
				if (owner.startedCounter == 0 && owner.pauseSent) {
					registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
					owner.stopSent = true
				}
			}
			5 -> DefaultTokenRefresher.b(target as DefaultTokenRefresher)
			6 -> (target as ListenerRegistration).remove()
			7 -> TransactionRunner.b(target as TransactionRunner)
			8 -> FirebaseInstallations.d(target as FirebaseInstallations)
			9 -> {
				val holder = target as RunnableHolder
				val runnable = holder.runnable
				if (runnable != null) {
					runnable.run()
					// The field is cleared only after run returns, so a later run of the same
					// holder does nothing. If run throws, the runnable stays set.
					holder.runnable = null
				}
			}
			10 -> CallbackHolder.run(target as CallbackHolder)
			11 -> {
				val task = target as CancellableTask
				val handle: TaskHandle? = task.handle
				if (handle != null) {
					val state = handle.state as TaskState
					// A handle that is already done or cancelled is left alone. pendingWork is
					// cleared in every case, including a null handle.
					if (!state.done && !state.cancelled) {
						handle.finish()
					}
				}
				task.pendingWork = null
			}
			12 -> (target as Worker).execute()
			13 -> {
				val dispatcher = (target as ApiHolder).dispatcher
				// The work goes to the dispatcher's executor instead of running on the calling
				// thread.
				dispatcher.executor.execute(r_2(dispatcher, 11))
			}
			14 -> PlatformViewsController.b(target as PlatformViewsController)
			15 -> {
				val worker = target as BackgroundWorker
				// The compareAndSet on j lets only one run get past this check, because this
				// branch never resets j to false.
				if (worker.c.get() == -256 && worker.h != null && worker.j.compareAndSet(false, true)) {
					val timeout: Slot? = worker.i
					// Clearing pending with compareAndSet means only one of this branch and code
					// 17 can act on the same Slot; the posted timeout runnable is then removed
					// from its handler.
					if (timeout != null && (timeout.pending as AtomicBoolean).compareAndSet(true, false)) {
						(timeout.handler as Handler).removeCallbacks(timeout.target as i_2)
					}
					// The input values are copied twice, keeping insertion order; each key is cast
					// to String, so a non-String key throws here.
					val inputMap = Collections.unmodifiableMap(worker.e.b.values)
					val copied = LinkedHashMap(inputMap)
					val keyed = LinkedHashMap<String, Any?>(CollectionUtils.mapCapacity(copied.size))
					for (entry in copied.entries) {
						keyed[entry.key as String] = entry.value
					}
					val arguments: MutableMap<Any?, Any?> = LinkedHashMap<Any?, Any?>(CollectionUtils.mapCapacity(keyed.size))
					for (entry in keyed.entries) {
						arguments[entry.key] = entry.value
					}
					val dartTask: String? = worker.e.b.getString("dev.fluttercommunity.workmanager.DART_TASK")
					// With no task name, the worker finishes through BackgroundWorker.d with an
					// empty Metadata and no channel message is sent.
					if (dartTask == null) {
						BackgroundWorker.d(worker, Metadata(), 0, 4)
					} else {
						val api: FlutterApi = worker.f
						val callback = c_2(worker, 9)
						val suffix = api.messageChannelSuffix
						// With suffix "bg" the name ends in "executeTask.bg"; an empty suffix
						// leaves the base name unchanged.
						val channelName = "dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerFlutterApi.executeTask"
							.plus(if (suffix.length > 0) ".".plus(suffix) else "")
						// The message is the two-element list [dartTask, arguments]; the reply
						// goes to a ReplyHandler with code 5 that wraps the c_2 callback.
						@Suppress("UNCHECKED_CAST")
						BasicMessageChannel<Any?>(api.binaryMessenger, channelName, FlutterApi.codec.value as MessageCodec<Any?>)
							.send(listOf(dartTask, arguments), ReplyHandler(5, callback, channelName))
					}
				}
			}
			16 -> (target as FlutterEngine).destroy()
			17 -> {
				val slot = target as Slot
				// Swapping pending from true to false makes the callback fire at most once,
				// however many times this is posted.
				if ((slot.pending as AtomicBoolean).compareAndSet(true, false)) {
					(slot.callback as j_2).invoke()
				}
			}
			// A null target does nothing.
			18 -> (target as CancelableJob?)?.cancel(null)
			19 -> {
				val subscription = target as SubscriptionState
				val hasObservers = subscription.observerCount > 0
				// pendingRefresh becomes true even when there are no observers, and this branch
				// never sets it back.
				if (subscription.pendingRefresh.compareAndSet(false, true) && hasObservers) {
					CoroutineLauncher.launch(subscription.owner.scope(), subscription.context, null, Coroutine(subscription, null, 0), 2)
				}
			}
			20 -> {
				val slot = target as Slot
				(slot.target as Dispatcher).dispatch(Callback(slot, 23))
			}
			// Sends a success event whose payload is null.
			21 -> (target as EventChannel.EventSink).success(null)
			else -> (target as MethodChannel.Result).notImplemented()
		}
	}

}
