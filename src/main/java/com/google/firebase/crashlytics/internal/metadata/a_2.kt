/*
 * Runs one of many deferred tasks chosen by kind: Crashlytics keys and error reports, analytics
 * user properties, Firestore aggregate, pipeline and named-query reads, event scheduling, work
 * rescheduling, future completion, and error forwarding. Three constructors fix kind at 10, 7 or
 * 6. The other two take kind from the caller and differ only in the declared type of items. run
 * casts target, arg, extra and items to the types that kind's branch expects. Each branch reports
 * its outcome through the callback object it was given: a TaskCompletionSource, a ResultCallback,
 * a ScheduleCallback, or a reply object whose values list is sent over channelReply or passed to
 * ErrorReplies.sendError on failure.
 */
package com.google.firebase.crashlytics.internal.metadata

import android.app.Application
import android.content.Context
import android.os.Handler
import android.util.Log

import androidx.concurrent.futures.k_2
import androidx.concurrent.futures.n_2
import androidx.work.impl.WorkDatabase

import analytics.AnalyticsPlugin

import channelerrors.ErrorForwarder

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.FlutterFirebaseCrashlyticsInternal
import com.google.firebase.firestore.AggregateField
import com.google.firebase.firestore.AggregateQuery
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.core.Query
import com.razorpay.`RazorpayInitializer$O$$$__o0Oo`

import crashlyticsmessages.DartFrame
import crashlyticsmessages.FlutterErrorReport

import crashlyticsplugin.CrashlyticsHandler

import dev.fluttercommunity.workmanager.BackgroundWorker

import dispatch.DispatchTask

import firestoreconversion.Converters
import firestoreconversion.PipelineExecutor

import firestoremessages.AggregateKind
import firestoremessages.AggregateReply
import firestoremessages.AggregateRequest
import firestoremessages.AggregateResult
import firestoremessages.AggregateSourceOption
import firestoremessages.AppInstance
import firestoremessages.FirestoreInstances
import firestoremessages.NamedQueryReply
import firestoremessages.PipelineReply
import firestoremessages.PipelineResultData
import firestoremessages.PipelineSnapshotData
import firestoremessages.QueryOptions

import io.flutter.plugins.firebase.crashlytics.FlutterError

import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

import outcomes.Outcome

import pigeonreply.ResultCallback

import replyerrors.ErrorReplies

import transportbackends.DecoratingBackend
import transportcallbacks.ScheduleCallback
import transportevents.Event
import transportevents.EventDestination
import transportscheduling.EventScheduler

import workconfig.WorkConfiguration
import workmodel.WorkId
import workschedulers.WorkScheduler
import workschedulers.WorkSchedulers

class a_2 : Runnable {
    // Selects which task this runnable performs.
    @JvmField
    val kind: Int
    /**
     * The meaning of target, arg, extra and items changes with kind. Each branch of run documents
     * the roles it reads them in.
     */
    @JvmField
    val target: Any?
    @JvmField
    val arg: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val items: Any?

    constructor(
        target: AppInstance?,
        items: List<*>?,
        extra: Map<*, *>?,
        arg: PipelineReply?
    ) {
        // With kind 10, run executes a pipeline on target's Firestore, using items as the ordered
        // document references and extra as the documents map, and answers through arg.
        this.kind = 10
        this.target = target
        this.items = items
        this.extra = extra
        this.arg = arg
    }

    constructor(
        target: Any?,
        arg: Any?,
        items: List<*>?,
        extra: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.items = items
        this.extra = extra
    }

    constructor(
        arg: String?,
        target: String?,
        extra: ResultCallback?,
        items: CrashlyticsHandler?
    ) {
        // With kind 7, arg carries the key and target carries the value, so the first parameter is
        // the key even though it fills the field named arg.
        this.kind = 7
        this.arg = arg
        this.target = target
        this.extra = extra
        this.items = items
    }

    constructor(
        items: List<*>?,
        target: WorkId?,
        arg: WorkConfiguration?,
        extra: WorkDatabase?
    ) {
        // With kind 6, run cancels the work id in every scheduler in items and then schedules
        // again using arg and extra.
        this.kind = 6
        this.items = items
        this.target = target
        this.arg = arg
        this.extra = extra
    }

    constructor(
        target: Any?,
        arg: Any?,
        extra: Any?,
        items: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.extra = extra
        this.items = items
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> UserMetadata.c(
                target as UserMetadata?,
                arg as String?,
                extra as Map<*, *>?,
                items as List<*>?
            )

            1 -> FirestoreClient.i(
                target as FirestoreClient?,
                arg as Query?,
                items as List<*>?,
                extra as TaskCompletionSource<Void?>?
            )

            2 -> `RazorpayInitializer$O$$$__o0Oo`.a(
                target as Context?,
                arg as Application?,
                extra as `RazorpayInitializer$O$$$__o0Oo`?,
                items as Handler?
            )

            3 -> {
                val future = target as n_2<*>
                val backgroundWorker = arg as BackgroundWorker
                val resultFuture = backgroundWorker.m
                val atomicBoolean = extra as AtomicBoolean
                val completer = items as k_2<Any?>
                val delegate = future.delegate
                // The result is delivered only when both futures are done and the flag flips from
                // false to true. If this runnable runs twice after both finish, only the first run
                // sets completer.
                if (delegate.isDone && resultFuture.delegate.isDone && atomicBoolean.compareAndSet(false, true)) {
                    // A cancelled main future is skipped so get is not called on it. The completer
                    // still receives the worker's result.
                    val pending = if (delegate.isCancelled) null else future
                    if (pending != null) {
                        try {
                            pending.get()
                        } catch (e: Exception) {
                            // A failed main future is ignored; the result future is delivered below.
                        }
                    }
                    completer.set(resultFuture.delegate.get())
                }
            }

            4 -> {
                val plugin = target as AnalyticsPlugin
                val key = arg as String
                val value = extra as String?
                val taskCompletionSource = items as TaskCompletionSource<Void?>
                try {
                    plugin.analytics.setUserProperty(key, value)
                    taskCompletionSource.setResult(null)
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }

            5 -> {
                val scheduler = target as EventScheduler
                val destination = arg as EventDestination
                val transportName = destination.backendName
                val scheduleCallback = extra as ScheduleCallback
                val event = items as Event

                val logger = EventScheduler.LOGGER
                try {
                    // The backend is looked up by the destination's backend name. An unknown name
                    // is reported to the callback as an IllegalArgumentException instead of being
                    // thrown.
                    val backend = scheduler.backendRegistry.get(transportName)
                    if (backend == null) {
                        val illegalArgumentException = IllegalArgumentException(
                            "Transport backend '$transportName' is not registered"
                        )
                        logger.warning(illegalArgumentException.message)
                        scheduleCallback.onSchedule(illegalArgumentException)
                    } else {
                        // The event is decorated by the backend, and the follow-up task is run
                        // through the scheduler's guard. The callback receives null only after the
                        // guard call returns.
                        val transport = (backend as DecoratingBackend).decorate(event)
                        scheduler.guard.runGuarded(
                            com.google.firebase.crashlytics.internal.concurrency.a_2(
                                scheduler,
                                destination,
                                transport,
                                6
                            )
                        )
                        scheduleCallback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event ${e.message}")
                    scheduleCallback.onSchedule(e)
                }
            }

            6 -> {
                val list = items as List<WorkScheduler>
                val runId = (target as WorkId).workSpecId
                val configuration = arg as WorkConfiguration
                val workDatabase = extra as WorkDatabase

                // Every listed scheduler cancels this work spec id before WorkSchedulers.schedule
                // receives the same list along with the configuration and database.
                for (scheduler in list) {
                    scheduler.cancel(runId)
                }
                WorkSchedulers.schedule(configuration, workDatabase, list)
            }

            7 -> {
                val key = arg as String
                val value = target as String
                val callback = extra as ResultCallback

                // On success the callback receives an Outcome wrapping Unit. Any Exception from
                // getInstance or setCustomKey goes through CrashlyticsHandler.reportError.
                try {
                    val instance = FirebaseCrashlytics.getInstance()
                    instance.setCustomKey(key, value)
                    callback.invoke(Outcome(Unit))
                } catch (e: Exception) {
                    CrashlyticsHandler.reportError(callback, e)
                }
            }

            8 -> {
                val report = target as FlutterErrorReport
                val crashlyticsHandler = arg as CrashlyticsHandler
                val callback = extra as ResultCallback
                val handler = items as Handler

                try {
                    val instance = FirebaseCrashlytics.getInstance()

                    val errorMessage = report.exception
                    val throwableValue = report.reason
                    val formattedMessage = report.information
                    val isFatal = report.fatal
                    val buildId = report.buildId
                    val loadingUnits = report.loadingUnits
                    val stackTraceFrames = report.stackTrace

                    var effectiveBuildId = buildId
                    // A non-null build id on the handler overrides the report's id. For example,
                    // if the report carries "abc" and the handler holds "", the effective id is
                    // empty, so setFlutterBuildId is skipped.
                    if (crashlyticsHandler.flutterBuildId != null) {
                        effectiveBuildId = crashlyticsHandler.flutterBuildId.orEmpty()
                    }

                    if (effectiveBuildId.isNotEmpty()) {
                        FlutterFirebaseCrashlyticsInternal.setFlutterBuildId(effectiveBuildId)
                    }
                    FlutterFirebaseCrashlyticsInternal.setLoadingUnits(loadingUnits)

                    val nestedException: Throwable
                    // When a reason is present, the text "thrown <reason>" is posted to the event
                    // sink if one exists and stored as a custom key. The exception message then
                    // becomes "<exception>. Error thrown <reason>."
                    if (throwableValue != null) {
                        val errorReason = "thrown $throwableValue"
                        if (crashlyticsHandler.eventSink != null) {
                            handler.post(DispatchTask(8, crashlyticsHandler.eventSink, errorReason))
                        }

                        instance.setCustomKey("flutter_error_reason", errorReason)
                        nestedException = FlutterError("$errorMessage. Error thrown $throwableValue.")
                    } else {
                        nestedException = FlutterError(errorMessage)
                    }

                    instance.setCustomKey("flutter_error_exception", errorMessage)

                    val stackTraceElements = mutableListOf<StackTraceElement>()
                    var stackTraceElement: StackTraceElement?
                    for (stackTraceEntry in stackTraceFrames as Iterable<DartFrame>) {
                        try {
                            stackTraceElement = StackTraceElement(
                                stackTraceEntry.className.orEmpty(),
                                stackTraceEntry.methodName,
                                stackTraceEntry.fileName,
                                Integer.parseInt(stackTraceEntry.lineNumber)
                            )
                        } catch (e: Exception) {
                            Log.e(
                                "FLTFirebaseCrashlytics",
                                "Unable to generate stack trace element from Dart error."
                            )
                            stackTraceElement = null
                        }
                        if (stackTraceElement != null) {
                            stackTraceElements.add(stackTraceElement)
                        }
                    }

                    // The replaced stack trace holds only the frames that converted, and it may be
                    // empty if none did.
                    nestedException.stackTrace = stackTraceElements.toTypedArray()
                    if (formattedMessage.isNotEmpty()) {
                        instance.log(formattedMessage)
                    }

                    // Fatal reports go through the internal fatal recorder; non-fatal reports use
                    // recordException. In both cases the callback then receives Outcome(Unit).
                    if (isFatal) {
                        FlutterFirebaseCrashlyticsInternal.recordFatalException(nestedException)
                    } else {
                        instance.recordException(nestedException)
                    }

                    callback.invoke(Outcome(Unit))
                } catch (e: Exception) {
                    CrashlyticsHandler.reportError(
                        callback,
                        e
                    )
                }
            }

            9 -> {
                val aggregateQuery = target as AggregateQuery
                val aggregateSource = arg as AggregateSourceOption
                val aggregateFields = items as List<AggregateRequest>
                val pigeonResult = extra as AggregateReply

                try {
                    // Only the first source option is accepted, and it maps to a server read. Any
                    // other option fails through ErrorReplies.sendError before a query is made.
                    if (aggregateSource.ordinal != 0) {
                        throw IllegalArgumentException(
                            "Unknown AggregateSource value: $aggregateSource"
                        )
                    }
                    // Tasks.await blocks this runnable's thread until the aggregate query
                    // completes or throws.
                    val aggregateQuerySnapshot = Tasks.await(aggregateQuery.get(AggregateSource.SERVER))

                    val responseEntries = ArrayList<AggregateResult>()
                    for (aggregateField in aggregateFields) {
                        val ordinal = aggregateField.type.ordinal
                        // Type ordinal 0 is a count with a null field, 1 is a sum, and 2 is an
                        // average. Any other ordinal is skipped, so the reply can hold fewer
                        // entries than were requested.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    continue
                                }
                                val categoryName = AggregateKind.AVERAGE
                                val v = aggregateQuerySnapshot.get(
                                    AggregateField.average(aggregateField.field)
                                )
                                val fieldName = aggregateField.field
                                val entry = AggregateResult()
                                entry.type = categoryName
                                entry.field = fieldName
                                entry.value = v
                                responseEntries.add(entry)
                                continue
                            }
                            val categoryName = AggregateKind.SUM
                            val sum: Any? = aggregateQuerySnapshot.get(
                                AggregateField.sum(aggregateField.field)
                            )
                            // A null sum throws NullPointerException, which sends an error reply
                            // in place of any results.
                            Objects.requireNonNull(sum)
                            val v = (sum as Number).toDouble()
                            val fieldName = aggregateField.field
                            val entry = AggregateResult()
                            entry.type = categoryName
                            entry.field = fieldName
                            entry.value = v
                            responseEntries.add(entry)
                            continue
                        }
                        val categoryName = AggregateKind.COUNT
                        val v = aggregateQuerySnapshot.count.toDouble()
                        val entry = AggregateResult()
                        entry.type = categoryName
                        entry.field = null
                        entry.value = v
                        responseEntries.add(entry)
                    }

                    // The result list is inserted at index 0 of the reply's values before the
                    // whole list is sent on channelReply.
                    pigeonResult.values.add(0, responseEntries)
                    pigeonResult.channelReply.reply(pigeonResult.values)
                } catch (e: Exception) {
                    ErrorReplies.sendError(pigeonResult, e)
                }
            }

            10 -> {
                val instance = target as AppInstance
                val orderedDocumentReferences = items as MutableList<String?>
                val documents = extra as MutableMap<*, *>
                val pigeonResult = arg as PipelineReply

                try {
                    val querySnapshot = PipelineExecutor.execute(
                        FirestoreInstances.getFirestore(instance), orderedDocumentReferences, documents
                    )
                    val resultList = ArrayList<PipelineResultData>()
                    // Each result keeps its document path, create and update times as epoch
                    // milliseconds from toDate().time, and its data. Any of these may be null.
                    for (documentSnapshot in querySnapshot.results) {
                        val path = documentSnapshot.ref?.path
                        val createTime = documentSnapshot.createTime?.toDate()?.time
                        val updateTime = documentSnapshot.updateTime?.toDate()?.time
                        val data = documentSnapshot.data

                        val snapshotData = PipelineResultData()
                        snapshotData.path = path
                        snapshotData.createTime = createTime
                        snapshotData.updateTime = updateTime
                        snapshotData.data = data
                        resultList.add(snapshotData)
                    }

                    val executionTime = querySnapshot.executionTime?.toDate()?.time
                    val pipelineResult = PipelineSnapshotData()
                    pipelineResult.results = resultList
                    // A missing execution time throws IllegalStateException, which sends an error
                    // reply instead of a snapshot.
                    checkNotNull(executionTime) { "Nonnull field \"executionTime\" is null." }
                    pipelineResult.executionTime = executionTime

                    pigeonResult.values.add(0, pipelineResult)
                    pigeonResult.channelReply.reply(pigeonResult.values)
                } catch (e: Exception) {
                    ErrorReplies.sendError(pigeonResult, e)
                }
            }

            11 -> {
                val instance = target as AppInstance
                val queryName = arg as String
                val response = extra as NamedQueryReply
                val options = items as QueryOptions

                try {
                    val namedQuery = Tasks.await(FirestoreInstances.getFirestore(instance).getNamedQuery(queryName))
                    // When no named query is found, response.error receives a NullPointerException
                    // and no values are replied.
                    if (namedQuery == null) {
                        response.error(
                            NullPointerException(
                                "Named query has not been found. Please check it has been loaded properly via loadBundle()."
                            )
                        )
                    } else {
                        // The query is read with the source and snapshot option converted from
                        // options, and the converted snapshot becomes the first reply value.
                        val snapshot = Converters.toQuerySnapshotData(
                            Tasks.await(namedQuery.get(Converters.toSource(options.source))),
                            Converters.toSnapshotOption(options.snapshotOption)
                        )
                        response.values.add(0, snapshot)
                        response.channelReply.reply(response.values)
                    }
                } catch (e: Exception) {
                    ErrorReplies.sendError(response, e)
                }
            }

            else -> {
                (target as ErrorForwarder).result.error(arg as String?, extra as String?, items)
            }
        }
    }
}
