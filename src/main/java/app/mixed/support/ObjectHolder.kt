/*
 * Holds two untyped slots, primary and secondary, whose meaning is set by which constructor built
 * the instance, with kind recording that choice for toString, get and the constructors' own
 * branches. Each method casts the slots to the types its role needs, so calling a method on an
 * instance built for a different role fails with a ClassCastException. The roles include enqueuing
 * one-off and periodic work, token lookups under a shared monitor, opening a database under thread
 * and file locks, and logging frames through a Logger and Level pair. Others discover backends
 * from service metadata, pick a constructor strategy for a reflected type, edit a flat header list
 * and merge attribute bundles.
 */
package app.mixed.support

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.BaseBundle
import android.util.Log
import android.widget.ImageView

import androidx.appcompat.widget.e0_2
import androidx.appcompat.widget.r_2
import androidx.appcompat.widget.t1_2
import androidx.appcompat.widget.v1_2
import androidx.work.impl.WorkDatabase_Impl

import appcontext.ContextHolder

import bytes.ByteSequence
import bytes.DataBuffer

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.AsyncCallable
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.g0_2
import com.google.common.util.concurrent.h0_2

import compat.Stubs
import compat.ViewAttributes

import construct.ReflectiveConstructor

import dbdriver.DatabaseConnection
import dbdriver.DatabaseDriver

import dev.fluttercommunity.workmanager.BackgroundWorker

import eventstore.EventStore
import eventstore.StoreConfig
import eventstore.StoreSchema

import factories.DefaultConstructors

import frames.FrameSettings
import frames.StreamError

import gate.GateOwner

import helpers.WorkHelpers

import http2.ClientTransport
import http2.SettingId

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.nio.channels.FileChannel
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.IdentityHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import java.util.logging.Logger
import java.util.regex.Matcher

import locking.DatabaseLock

import messages.ErrorConstructor
import messages.OneOffTaskRequest
import messages.PeriodicTaskRequest

import net.RequestUrl

import persistence.ConnectionManager
import persistence.JournalingMode
import persistence.SerialRunner

import provide.ValueProvider

import provision.InstanceFactory

import reflection.ReflectionUtils

import reflectutil.EnumContainerConstructor
import reflectutil.FallbackConstructor
import reflectutil.InstanceConstructor
import reflectutil.StringKeyMap
import reflectutil.TypeHelper

import registry.MetadataRegistry

import request.HeaderBuilder

import resources.ResourceLoader

import rpc.AttributeBundle
import rpc.AttributeKey
import rpc.CallStatus
import rpc.QueuedRunnable

import shared.DelegateHolder

import sqlutil.SqlStatements

import styles.Styleables

import tasks.WorkTaskExecutor

import text.MatchGroups

import time.Clock

import timing.TimeSource

import typeinfo.TypeRef

import util.PlatformUtils

import work.BackoffKind
import work.OneTimeRequest
import work.OneTimeRequestBuilder
import work.PeriodicRequest
import work.PeriodicRequestBuilder
import work.QuotaPolicy
import work.StartExtras
import work.TokenRegistry
import work.UniquePeriodicPolicy
import work.UniqueWorkPolicy
import work.WorkLog

import workimpl.UniqueContinuation
import workimpl.WorkManagerCore
import workimpl.WorkProcessor
import workimpl.WorkToken

import workmodel.WorkId
import workmodel.WorkSpecification

import workplugin.PluginState
import workplugin.PrefsListener
import workplugin.StatusQuery
import workplugin.WorkConversions

import workrunner.StartWorkTask

/**
 * Serves as a DatabaseDriver through open, an InstanceFactory through get and an AsyncCallable
 * through call. Only the slot types stored by the matching constructor make each of these work.
 */
class ObjectHolder : DatabaseDriver, InstanceFactory, AsyncCallable<Any?> {

    /**
     * Written once by every constructor. toString changes output only for 3, 16 and 25, and get
     * builds a different object only for 12.
     */
    @JvmField
    val kind: Int

    /**
     * Exposed with JvmField so other code can read and write it directly. The meaning depends on
     * kind, for example a Logger for 9, a Context for 13 and 14, a lock path for 27.
     */
    @JvmField
    var primary: Any? = null

    /**
     * open writes this field on the lock holder to null after closing the channel, and lockFile
     * treats any non-null value as "already locked", so the two methods share state through it.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Kind 9 stores the level in secondary and the logger in primary, which is the pairing
     * isLoggable and the log methods read. Kind 18 holds two fresh counters. Every other kind gets
     * a ReentrantLock and an insertion-ordered map. checkNotNull throws with the given message if
     * the value is null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                val level = Level.FINE
                val logger = Logger.getLogger(ClientTransport::class.java.name)
                Preconditions.checkNotNull(level, "level")
                this.secondary = level
                Preconditions.checkNotNull(logger, "logger")
                this.primary = logger
            }

            18 -> {
                this.primary = AtomicLong()
                this.secondary = AtomicLong()
            }

            else -> {
                this.primary = ReentrantLock()
                this.secondary = LinkedHashMap<Any, Any>()
            }
        }
    }

    /**
     * Both slots stay null, so only methods that tolerate empty slots, such as putValue and
     * findBackend's lazy discovery, can be used before they are set.
     */
    constructor(kind: Int, debug: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the value in primary and leaves secondary null.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        primary = value
    }

    /**
     * Registers a listener on the plugin's preferences and hands it to the holder before reading
     * the stored callback handle. The handle is copied only when the key is present: a missing key
     * yields -1, which leaves holder.runtime.callbackHandle untouched, while a stored 42 replaces
     * it with 42.
     */
    constructor(context: Context, holder: PluginState) {
        kind = 13
        primary = context
        secondary = holder
        val dispatchListener = PrefsListener(this, 0)
        val workMgrPrefs = context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE)

        workMgrPrefs.registerOnSharedPreferenceChangeListener(dispatchListener)
        holder.prefsListener = dispatchListener

        val workerPref = context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE)
        val defaultCallbackHandler = -1L
        val dartCallbackHandleFromWorkMgr = workerPref.getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", defaultCallbackHandler)
        if (dartCallbackHandleFromWorkMgr != defaultCallbackHandler) holder.runtime.callbackHandle =
            dartCallbackHandleFromWorkMgr
    }

    /**
     * Keeps the same URL as the source and wraps the source's header builder in a DelegateHolder,
     * so addHeader and toString on the new instance see that URL and builder.
     */
    constructor(copyFrom: ObjectHolder) {
        kind = 16
        primary = copyFrom.primary as RequestUrl
        val copyFromHeaders = copyFrom.secondary as HeaderBuilder
        secondary = DelegateHolder(copyFromHeaders)
    }

    /**
     * The set compares members by reference through the IdentityHashMap, so two equal but distinct
     * objects are both kept.
     */
    constructor(db: WorkDatabase_Impl) {
        kind = 22
        primary = db
        val set = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        secondary = set
    }

    /**
     * Stores the two values as given with no checks, for roles whose methods read these slots
     * later.
     */
    constructor(kind: Int, services: Any?, backendNames: Any?) {
        this.kind = kind
        primary = services
        secondary = backendNames
    }

    /**
     * Lock path is the name with ".lck" appended, for example "app.db" becomes "app.db.lck".
     * secondary stays null until lockFile opens a channel on that path.
     */
    constructor(name: String) {
        kind = 27
        primary = "$name.lck"
    }

    /**
     * primary counts active blocks taken by tryBlock and released by unblock. secondary is the
     * flag that makes tryBlock refuse. The owner argument is not stored.
     */
    constructor(owner: GateOwner?) {
        kind = 26
        primary = AtomicInteger(0)
        secondary = AtomicBoolean(false)
    }

    /**
     * A null status throws immediately. Entities may be null.
     */
    constructor(status: CallStatus?, entities: Any?) {
        kind = 6
        Preconditions.checkNotNull(status, "status")
        primary = status
        secondary = entities
    }

    /**
     * Pairs the processor with the executor that enqueueTask and enqueueWithCallback submit to.
     */
    constructor(processor: WorkProcessor, executor: WorkTaskExecutor) {
        kind = 24
        primary = processor
        secondary = executor
    }

    /**
     * The slots are filled in the opposite order to the parameters: open reads the driver from
     * primary and the manager from secondary.
     */
    constructor(manager: ConnectionManager?, driver: DatabaseDriver) {
        kind = 21
        secondary = manager
        primary = driver
    }

    /**
     * secondary is a private monitor object. lookupTask, containsTask and findTask all synchronize
     * on it, so their registry accesses never overlap with each other.
     */
    constructor(cache: TokenRegistry) {
        kind = 23
        primary = cache
        val lock = Any()
        secondary = lock
    }

    /**
     * Kind 14 resolves the work manager once here for the enqueue and status methods. Every other
     * kind keeps only the context and leaves secondary null, which findBackend relies on to run
     * its one-time discovery.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            14 -> {
                primary = context
                secondary = WorkManagerCore.getInstance(context)
            }

            else -> {
                secondary = null
                primary = context
            }
        }
    }

    /**
     * The scheduled future must be non-null, while the runnable may be null. cancelTask uses both.
     */
    constructor(future: QueuedRunnable?, scheduledFuture: ScheduledFuture<*>?) {
        kind = 7
        primary = future
        Preconditions.checkNotNull(scheduledFuture, "future")
        secondary = scheduledFuture
    }

    /**
     * The MatchGroups is built with this instance after primary is set, so it can reach the
     * matcher through primary. The input string is not stored.
     */
    constructor(matcher: Matcher?, input: String) {
        kind = 19
        primary = matcher
        secondary = MatchGroups(this)
    }

    /**
     * Submits the start task and returns without waiting. The task receives the processor from
     * primary, the token, a false flag and the id.
     */
    fun enqueueTask(token: WorkToken, id: Int) {
        (secondary as WorkTaskExecutor).submit(StartWorkTask(primary as WorkProcessor, token, false, id))
    }

    /**
     * Holds the registry monitor only for the single lookup. The returned token is used outside
     * the lock.
     */
    fun lookupTask(id: WorkId?): WorkToken? {
        synchronized(secondary!!) { return (primary as TokenRegistry).lookup(id) }
    }

    /**
     * The counter is decremented before the check, so an unbalanced call still leaves it negative
     * when it throws. For example, one tryBlock followed by two unblock calls goes 1, 0, then -1
     * and throws.
     */
    fun unblock() {
        synchronized(this) {
            (primary as AtomicInteger).decrementAndGet()
            if ((primary as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Does nothing when the view has no drawable or no tint was stored in secondary. Otherwise it
     * passes the view's current drawable state along with the drawable and tint.
     */
    fun applyDrawableTint() {
        val imgView = primary as ImageView
        val drawable = imgView.drawable

        if (drawable != null) {
            val tint = secondary as t1_2?
            if (tint != null) {
                r_2.tintDrawable(drawable, tint, imgView.drawableState)
            }
        }
    }

    /**
     * Uses the same monitor as unblock, so the flag check and the increment happen together with
     * respect to unblock. Once the flag in secondary is true, every call returns false and leaves
     * the counter unchanged.
     */
    fun tryBlock(): Boolean =
        synchronized(this) {
            if ((secondary as AtomicBoolean).get()) return false
            (primary as AtomicInteger).incrementAndGet()
            return true
        }

    /**
     * With nothing pending, the stored bundle is returned as is. Otherwise existing entries are
     * copied only for keys not already pending, so values from putValue win. The merged bundle
     * replaces primary and the pending map is dropped, so a repeat call returns the same bundle
     * without merging again.
     */
    fun buildMap(): AttributeBundle {
        val pending = secondary as IdentityHashMap<AttributeKey, Any?>?
        if (pending == null) return primary as AttributeBundle

        for ((key, value) in (primary as AttributeBundle).data) {
            if (!pending.containsKey(key)) {
                pending[key as AttributeKey] = value
            }
        }
        primary = AttributeBundle(pending)
        secondary = null
        return primary as AttributeBundle
    }

    @Suppress("UNCHECKED_CAST")
    override fun call(): ListenableFuture<Any?> {
        val state = primary as h0_2
        // Only the first caller moves the state from NOT_RUN to STARTED and runs the delegate, so
        // it runs at most once. Every later or concurrent call gets a cancelled future instead.
        if (!state.compareAndSet(g0_2.NOT_RUN, g0_2.STARTED)) {
            return Futures.immediateCancelledFuture()
        }
        // The delegate's own future is returned unchanged to the single caller that won the state
        // change.
        return (secondary as AsyncCallable<Any?>).call()
    }

    /**
     * Kind 3 delegates to the wrapped callable, kind 16 prints only the URL and not the headers,
     * and kind 25 prints the map. All other kinds fall back to Object's default.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> {
                (secondary as AsyncCallable<*>).toString()
            }

            16 -> {
                "Request{url=" + (primary as RequestUrl) + "}"
            }

            25 -> {
                (primary as HashMap<*, *>).toString()
            }

            else -> {
                super.toString()
            }
        }
    }

    /**
     * The runnable is flagged before the future is cancelled. Passing false means a run already in
     * progress is not interrupted; it can only see the flag.
     */
    fun cancelTask() {
        (primary as QueuedRunnable).cancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Checks the registry's token map directly under the shared monitor and creates nothing.
     */
    fun containsTask(id: WorkId?): Boolean {
        synchronized(secondary!!) { return (primary as TokenRegistry).tokens.containsKey(id) }
    }

    /**
     * ":memory:" passes through as the path and is never file-locked. Every other name is resolved
     * to an absolute path by the context. A file lock is requested only on the first open, when
     * the manager is neither configured nor initializing. Locks are taken thread lock first and
     * file lock second, and are released in reverse order.
     */
    override fun open(fileName: String): DatabaseConnection {
        val manager = secondary as ConnectionManager
        val databasePath =
            if (fileName == ":memory:") {
                fileName
            } else {
                manager.configuration.context.getDatabasePath(fileName).absolutePath
            }
        val coordinationLock =
            DatabaseLock(
                databasePath,
                !manager.configured && !manager.initializing && databasePath != ":memory:"
            )
        val threadLock = coordinationLock.threadLock
        threadLock.lock()
        try {
            val fileLock = coordinationLock.fileLock
            try {
                // Any failure to lock the file, including IOException from lockFile, is rethrown
                // as IllegalStateException carrying the resolved path.
                fileLock?.lockFile()
            } catch (e: Throwable) {
                throw IllegalStateException(
                    "Unable to open database '" + databasePath +
                        "'. Was a proper path / name used in Room's database builder?",
                    e
                )
            }
            try {
                // initializing is true only while configureDatabase runs, so an open reached
                // during that configuration throws here instead of configuring again.
                if (manager.initializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val db = (primary as DatabaseDriver).open(databasePath)
                // The first open runs full configuration. The finally block clears initializing
                // even if configuration throws, so a failed attempt does not leave later opens
                // reporting recursion.
                if (!manager.configured) {
                    try {
                        manager.initializing = true
                        ConnectionManager.configureDatabase(manager, db)
                    } finally {
                        manager.initializing = false
                    }
                } else {
                    if (manager.configuration.journalMode == JournalingMode.WRITE_AHEAD_LOGGING) SqlStatements.execSql(
                        db,
                        "PRAGMA synchronous = NORMAL"
                    )
                    else SqlStatements.execSql(db, "PRAGMA synchronous = FULL")
                    ConnectionManager.configureConnection(db)
                    manager.callback.onOpen(db)
                }
                return db
            } finally {
                // Release the file lock taken above, success or failure.
                if (fileLock != null) {
                    // Closing the channel releases its file lock. Clearing secondary lets lockFile
                    // on the same holder take the lock again.
                    val channel = fileLock.secondary as FileChannel?
                    if (channel != null) {
                        try {
                            channel.close()
                        } finally {
                            fileLock.secondary = null
                        }
                    }
                }
            }
        } finally {
            // The thread lock is released on every path, including the exceptions thrown above.
            threadLock.unlock()
        }
    }

    /**
     * Each call builds a new object. Kind 12 makes a metadata registry from the held context and
     * the delegate's value. Every other kind makes an event store with fresh wall and uptime
     * clocks, default config, the schema from the primary provider and the secondary provider
     * passed through.
     */
    override fun get(): Any =
        when (kind) {
            12 -> {
                val context = (primary as ContextHolder).context as Context
                val clocks = (secondary as DelegateHolder).get() as v1_2
                MetadataRegistry(context, clocks)
            }

            else -> {
                val wallClock = TimeSource()
                val uptimeClock = Clock()
                val schemaValue = (primary as ValueProvider).get()
                val nameProvider = secondary as ValueProvider
                val schema = schemaValue as StoreSchema
                EventStore(
                    wallClock,
                    uptimeClock,
                    StoreConfig.defaults,
                    schema,
                    nameProvider
                )
            }
        }

    /**
     * Checks the permission first when expedited is requested. Then it builds the request in
     * order: input data, initial delay (null becomes 0), constraints (null uses defaults),
     * backoff, tag and quota policy. It finally enqueues the one request as unique work under
     * uniqueName.
     */
    fun enqueueOneTime(n: OneOffTaskRequest) {
        val data = n.inputData
        val context = primary as Context
        val uniqueName = n.uniqueName
        val expedited = n.expedited

        if (expedited == true) {
            PlatformUtils.requirePermission(
                context,
                "android.permission.FOREGROUND_SERVICE_SHORT_SERVICE",
                "expedited work (setExpedited)",
                "FOREGROUND_SERVICE_SHORT_SERVICE is declared by the plugin by default; keep it if you use expedited work (see the workmanager_android README, issue #725)."
            )
        }

        var workRequestBuilder = OneTimeRequestBuilder(BackgroundWorker::class.java)

        val inputData = WorkHelpers.buildInputData(
            n.taskName,
            if (data != null) WorkConversions.convertArgs(data) else null,
            n.options,
            uniqueName
        )
        workRequestBuilder.spec.input = inputData

        val delay = n.initialDelaySeconds
        workRequestBuilder = workRequestBuilder.withInitialDelay(delay ?: 0L) as OneTimeRequestBuilder

        val policy = n.constraints
        val constraints = if (policy != null) WorkConversions.toConstraints(policy) else WorkConversions.defaultConstraints
        workRequestBuilder.spec.constraints = constraints

        val backoff = n.backoffPolicy
        if (backoff != null) {
            val backoffDelayMilliseconds = backoff.delayMillis
            val rawBackoffPolicy = backoff.policyType
            // Backoff is applied only when both the policy and the delay are present; either alone
            // is ignored.
            if (rawBackoffPolicy != null && backoffDelayMilliseconds != null) {
                val parsedBackoffPolicy =
                    when (rawBackoffPolicy.ordinal) {
                        0 -> BackoffKind.EXPONENTIAL
                        1 -> BackoffKind.LINEAR
                        else -> {
                            // An ordinal outside the mapped range calls noMatch and returns, so
                            // nothing is enqueued.
                            FallbackConstructor.noMatch()
                            return
                        }
                    }
                workRequestBuilder.withBackoff(parsedBackoffPolicy, backoffDelayMilliseconds)
            }
        }

        val group = n.tag
        if (group != null) workRequestBuilder.tags.add(group)

        if (expedited == true) {
            val bypass = n.outOfQuotaPolicy
            // A missing quota policy means running as non-expedited work. This mapping and the
            // expedited flags run only when expedited is exactly true.
            val parsedBypassPolicy =
                if (bypass == null) QuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                else
                    when (bypass.ordinal) {
                        0 -> QuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
                        1 -> QuotaPolicy.DROP_WORK_REQUEST
                        else -> {
                            FallbackConstructor.noMatch()
                            return
                        }
                    }
            val spec = workRequestBuilder.spec
            spec.expedited = true
            spec.quotaPolicy = parsedBypassPolicy
        }

        val workRequest = workRequestBuilder.build() as OneTimeRequest
        val workMgr = secondary as WorkManagerCore

        val existingWorkPolicy = n.existingWorkPolicy
        val parsedExistingWorkPolicy =
            if (existingWorkPolicy == null) WorkConversions.defaultWorkPolicy
            else
                when (existingWorkPolicy.ordinal) {
                    0 -> UniqueWorkPolicy.APPEND_OR_REPLACE
                    1 -> UniqueWorkPolicy.KEEP
                    2 -> UniqueWorkPolicy.REPLACE
                    3 -> UniqueWorkPolicy.APPEND_OR_REPLACE
                    else -> {
                        FallbackConstructor.noMatch()
                        return
                    }
                }
        val workList = listOf(workRequest)

        // The request is wrapped in a unique continuation for the resolved policy and enqueued.
        UniqueContinuation(workMgr, uniqueName, parsedExistingWorkPolicy, workList, 0).enqueue()
    }

    /**
     * Builds a periodic request running the same worker, with the same input, delay, constraint,
     * backoff and tag handling as the one-off path. The existing-work policy then decides how it
     * is enqueued.
     */
    fun enqueuePeriodic(p: PeriodicTaskRequest) {
        val uniqueName = p.uniqueName
        val taskName = p.taskName
        val data = p.inputData
        val args = if (data != null) WorkConversions.convertArgs(data) else null
        val options = p.options
        val frequency = p.frequencySeconds
        val flexInterval = p.flexIntervalSeconds
        val initialDelay = p.initialDelaySeconds

        val constraintsConfig = p.constraints
        val constraints = if (constraintsConfig != null) WorkConversions.toConstraints(constraintsConfig) else WorkConversions.defaultConstraints
        val backoff = p.backoffPolicy
        val group = p.tag
        val unit = TimeUnit.SECONDS

        val workRequestBuilder: PeriodicRequestBuilder
        // With a flex interval, both values are converted from seconds to milliseconds and passed
        // on without the minimum check made below.
        if (flexInterval != null) {
            workRequestBuilder = PeriodicRequestBuilder(BackgroundWorker::class.java)
            workRequestBuilder.spec.setPeriod(unit.toMillis(frequency), unit.toMillis(flexInterval))
        } else {
            workRequestBuilder = PeriodicRequestBuilder(BackgroundWorker::class.java)
            val spec = workRequestBuilder.spec
            val intervalMillis = unit.toMillis(frequency)
            // Without a flex interval, the period is raised to at least 900000 ms and the flex
            // equals the period. For example, 600 s gives 600000 ms, which logs the warning and
            // sets both to 900000. 3600 s sets both to 3600000.
            if (intervalMillis < 900000L) {
                WorkLog.get().warning(
                    WorkSpecification.TAG,
                    "Interval duration lesser than minimum allowed value; Changed to 900000"
                )
            }
            spec.setPeriod(
                if (intervalMillis < 900000L) 900000L else intervalMillis,
                if (intervalMillis < 900000L) 900000L else intervalMillis
            )
        }

        val inputData = WorkHelpers.buildInputData(taskName, args, options, uniqueName)
        workRequestBuilder.spec.input = inputData

        val delayedBuilder = workRequestBuilder.withInitialDelay(initialDelay ?: 0L) as PeriodicRequestBuilder
        delayedBuilder.spec.constraints = constraints
        if (backoff != null) {
            val delayMilliseconds = backoff.delayMillis
            val backoffPolicy = backoff.policyType
            if (backoffPolicy != null && delayMilliseconds != null) {
                val parsedBackoffPolicy =
                    when (backoffPolicy.ordinal) {
                        0 -> BackoffKind.EXPONENTIAL
                        1 -> BackoffKind.LINEAR
                        else -> {
                            FallbackConstructor.noMatch()
                            return
                        }
                    }
                // Backoff uses the same rule as the one-off path: a policy and a delay are both
                // required.
                delayedBuilder.withBackoff(parsedBackoffPolicy, delayMilliseconds)
            }
        }

        if (group != null) delayedBuilder.tags.add(group)
        val workRequest = delayedBuilder.build() as PeriodicRequest

        val workMgr = secondary as WorkManagerCore

        val existingWorkPolicy = p.existingWorkPolicy
        val parsedExistingWorkPolicy =
            if (existingWorkPolicy == null) WorkConversions.defaultPeriodicPolicy
            else
                when (existingWorkPolicy.ordinal) {
                    0 -> UniquePeriodicPolicy.KEEP
                    1 -> UniquePeriodicPolicy.REPLACE
                    2 -> UniquePeriodicPolicy.UPDATE
                    else -> {
                        FallbackConstructor.noMatch()
                        return
                    }
                }

        // UPDATE is launched as a traced operation on the serial runner, labelled with the unique
        // name. KEEP and REPLACE go through the same unique continuation as one-off work.
        if (parsedExistingWorkPolicy == UniquePeriodicPolicy.UPDATE) {
            val tracer = workMgr.configuration.tracer
            val label = "enqueueUniquePeriodic_$uniqueName"
            val serialExecutor = workMgr.taskExecutor.serialRunner as SerialRunner
            PlatformUtils.launchOperation(
                tracer,
                label,
                serialExecutor,
                androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.d_2(
                    workMgr,
                    uniqueName,
                    workRequest,
                    3
                )
            )
        } else {
            val enqueueNext = if (parsedExistingWorkPolicy == UniquePeriodicPolicy.KEEP)
                    UniqueWorkPolicy.KEEP
                else
                    UniqueWorkPolicy.REPLACE
            UniqueContinuation(workMgr, uniqueName, enqueueNext, Collections.singletonList(workRequest), 0).enqueue()
        }
    }

    /**
     * The first call reads the discovery service's metadata and caches a name to class map in
     * secondary. An empty map is cached when metadata is missing, so discovery is never retried.
     * Each matching call creates a new instance through the no-argument constructor. Any listed
     * load or construction failure is logged and yields null.
     */
    fun findBackend(name: String?): CctBackendFactory? {
        if (secondary == null) {
            val context = primary as Context
            var bundle: BaseBundle?
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val serviceInfo = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                backends = Collections.emptyMap()
            } else {
                val discovered = HashMap<String, String>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    // Only string values under keys starting with "backend:" count. substring(8)
                    // strips that prefix. For example, key "backend:a.B" with value "x, y" maps
                    // both x and y to "a.B". Blank parts are skipped, and a name listed under
                    // several keys keeps the last one seen.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            val backendName = part.trim()
                            if (backendName.isNotEmpty()) {
                                discovered[backendName] = key.substring(8)
                            }
                        }
                    }
                }
                backends = discovered
            }
            secondary = backends
        }
        val className = (secondary as Map<*, *>)[name] as String? ?: return null
        try {
            val clazz = Class.forName(className).asSubclass(CctBackendFactory::class.java)
            val constructor = clazz.getDeclaredConstructor()
            return constructor.newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * Tries strategies in a fixed order: registered creators, enum containers, filter checks, a
     * no-argument constructor, default collections and maps, a description of why the type cannot
     * be built, allocation without a constructor when useUnsafe is true, and finally an error
     * constructor. The first strategy that yields a constructor ends the search.
     */
    fun createAdapter(j: TypeRef, useUnsafe: Boolean): InstanceConstructor? {
        val type = j.type
        val rawType = j.rawType
        val creators = primary as HashMap<Any?, Any?>

        if (creators[type] != null || creators[rawType] != null) {
            Stubs.unsupported()
            return null
        }

        var info: InstanceConstructor? = null
        // EnumSet matches any subtype, while EnumMap must match exactly. The second argument picks
        // between the two container forms.
        if (EnumSet::class.java.isAssignableFrom(rawType)) {
            info = EnumContainerConstructor(type, 0)
        } else if (rawType == EnumMap::class.java) {
            info = EnumContainerConstructor(type, 1)
        }
        if (info != null) {
            return info
        }

        TypeHelper.checkFilters(secondary as ArrayList<*>)

        // Use the no-args constructor when the type is concrete and has one
        var creator: InstanceConstructor? = null
        // Abstract types skip this step. A constructor that cannot be made accessible still ends
        // the search, returning an error constructor that carries the message instead of throwing
        // here.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val constructor =
                try {
                    rawType.getDeclaredConstructor()
                } catch (_: NoSuchMethodException) {
                    null
                }
            if (constructor != null) {
                val error =
                    try {
                        constructor.setAccessible(true)
                        null
                    } catch (e: Exception) {
                        "Failed making constructor '" + ReflectionUtils.describe(constructor) +
                            "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                            e.message + ReflectionUtils.troubleshootingHint(e)
                    }
                creator = if (error != null) ErrorConstructor(error, 1) else ReflectiveConstructor(constructor, 24)
            }
        }
        if (creator != null) {
            return creator
        }

        var factory: InstanceConstructor? = null
        when {
            // isAssignableFrom is reversed here on purpose: a declared List, Collection or
            // ArrayList accepts an ArrayList. So a List field gets ArrayList, a Set gets
            // LinkedHashSet, and a SortedSet falls through to TreeSet.
            Collection::class.java.isAssignableFrom(rawType) -> {
                when {
                    rawType.isAssignableFrom(ArrayList::class.java) -> {
                        factory = DefaultConstructors(27)
                    }

                    rawType.isAssignableFrom(LinkedHashSet::class.java) -> {
                        factory = DefaultConstructors(28)
                    }

                    rawType.isAssignableFrom(TreeSet::class.java) -> {
                        factory = DefaultConstructors(29)
                    }

                    rawType.isAssignableFrom(ArrayDeque::class.java) -> {
                        factory = FallbackConstructor(0)
                    }
                }
            }

            Map::class.java.isAssignableFrom(rawType) -> {
                var useStringKeyMap = false
                // The string-keyed map is used only when the key argument is String, or when the
                // type is not parameterized. A Map<Int, V> falls back to LinkedHashMap, and a
                // SortedMap<String, V> skips the first two options and gets TreeMap.
                if (rawType.isAssignableFrom(StringKeyMap::class.java)) {
                    useStringKeyMap = true
                    if (type is ParameterizedType) {
                        val actualTypeArguments = type.actualTypeArguments
                        if (actualTypeArguments.isEmpty() || TypeHelper.rawTypeOf(actualTypeArguments[0]) != String::class.java) {
                            useStringKeyMap = false
                        }
                    }
                }
                if (useStringKeyMap) {
                    factory = DefaultConstructors(22)
                } else if (rawType.isAssignableFrom(LinkedHashMap::class.java)) {
                    factory = DefaultConstructors(23)
                } else if (rawType.isAssignableFrom(TreeMap::class.java)) {
                    factory = DefaultConstructors(24)
                } else if (rawType.isAssignableFrom(ConcurrentHashMap::class.java)) {
                    factory = DefaultConstructors(25)
                } else if (rawType.isAssignableFrom(ConcurrentSkipListMap::class.java)) {
                    factory = DefaultConstructors(26)
                }
            }
        }
        if (factory != null) {
            return factory
        }

        // Interfaces and abstract classes reaching this point get an error constructor with a
        // specific message rather than an unsafe allocation.
        val exceptionMessage = describeUninstantiable(rawType)
        if (exceptionMessage != null) {
            return ErrorConstructor(exceptionMessage, 2)
        }

        if (useUnsafe) {
            return ReflectiveConstructor(rawType, 25)
        }

        return ErrorConstructor(
            "Unable to create instance of $rawType; Register an InstanceCreator or a TypeAdapter for this type.",
            3
        )
    }

    /**
     * Runs the status query against the work database on the serial runner and returns that future
     * without waiting.
     */
    fun loadStatus(uniqueWorkName: String): androidx.concurrent.futures.n_2<*> {
        val workManager = secondary as WorkManagerCore
        val workDb = workManager.database
        val taskExecutor = workManager.taskExecutor
        val statusQuery = StatusQuery(uniqueWorkName, 22)
        val serialExecutor = taskExecutor.serialRunner as SerialRunner
        return WorkHelpers.submitAsync(
            serialExecutor,
            "loadStatusFuture",
            androidx.credentials.playservices.controllers.identityauth.beginsignin.d_2(22, statusQuery, workDb)
        )
    }

    /**
     * Headers are kept as a flat list of alternating name and value. A failed check calls fail and
     * returns before the list is changed. Only characters from 0x20 to 0x7e pass, and value is
     * checked before trimming.
     */
    fun addHeader(name: String, value: String?) {
        val headers = (secondary as HeaderBuilder)
        val headerParts = headers.namesAndValues

        if (name.isEmpty()) {
            DefaultConstructors.fail("name is empty")
            return
        }
        for (index in name.indices) {
            val ch = name[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                DefaultConstructors.fail(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header name: %s",
                        ch.code, index, name
                    )
                )
                return
            }
        }
        if (value == null) {
            DefaultConstructors.fail("value == null")
            return
        }
        for (index in value.indices) {
            val ch = value[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                DefaultConstructors.fail(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header value: %s",
                        ch.code, index, value
                    )
                )
                return
            }
        }

        // Every earlier pair whose name matches ignoring case is removed. Stepping back 2 and then
        // forward 2 re-checks the same index after removal, so adjacent duplicates are all
        // dropped. The new pair then goes at the end, for example "  text/html " is stored as
        // "text/html".
        var i = 0
        while (i < headerParts.size) {
            if (name.equals(headerParts[i] as String?, ignoreCase = true)) {
                headerParts.removeAt(i) // Remove the header name and value pair.
                headerParts.removeAt(i)
                i -= 2
            }
            i += 2
        }

        headerParts.add(name)
        headerParts.add(value.trim())
    }

    /**
     * Every frame log method calls this first, so no message text is built when the level is
     * disabled.
     */
    fun isLoggable(): Boolean {
        return (primary as Logger).isLoggable(secondary as Level)
    }

    /**
     * Reads the image attributes for the given default style. The drawable resource at index 1 is
     * applied only when the view has none. Indices 2 and 3 set tint list and mode only when
     * present. The attributes are recycled even if a step throws.
     */
    fun applyImageStyle(defStyleAttr: Int) {
        val view = primary as ImageView
        val context = view.context
        val attrs = Styleables.imageView
        val attributes = v1_2.obtainStyledAttributes(context, null, attrs, defStyleAttr)
        val typedArray = attributes.c as TypedArray

        ViewAttributes.saveAttributeData(
            view, view.context, attrs, null /* attributeSet */, typedArray,
            defStyleAttr
        )
        try {
            var d = view.drawable
            if (d == null) {
                val id = typedArray.getResourceId(1, -1)
                if (id != -1) {
                    d = ResourceLoader.getDrawable(view.context, id)
                    if (d != null) {
                        view.setImageDrawable(d)
                    }
                }
            }
            if (typedArray.hasValue(2)) {
                view.imageTintList = attributes.getColorStateList(2)
            }

            if (typedArray.hasValue(3)) {
                view.imageTintMode =
                    e0_2.parseTintMode(typedArray.getInt(3, -1), null /* defValue */)
            }
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Returns at once when a channel is already held, so repeat calls do nothing. Parent
     * directories are created as needed, and FileChannel.lock blocks until the exclusive lock is
     * granted. On any failure the channel is closed, the slot is cleared and the cause is wrapped.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val filePath = primary as String
        if (secondary != null) return
        try {
            val lockFile = File(filePath)
            val dir = lockFile.parentFile
            dir?.mkdirs()
            secondary = FileOutputStream(lockFile).channel
            val channel = (secondary as FileChannel?) ?: return
            channel.lock()
        } catch (e: Throwable) {
            (secondary as FileChannel?)?.close()
            secondary = null
            throw IllegalStateException("Unable to lock file: '$filePath'.", e)
        }
    }

    /**
     * The payload preview comes from bodyPreview, so at most 64 bytes are printed.
     */
    fun logData(direction: Int, streamId: Int, source: DataBuffer, byteCount: Int, endStream: Boolean) {
        if (isLoggable()) {
            (primary as Logger).log(
                (secondary as Level),
                com.google.firebase.crashlytics.internal.model.a_2.directionName(direction) + " DATA: streamId=" + streamId +
                    " endStream=" + endStream +
                    " length=" + byteCount +
                    " bytes=" + bodyPreview(source)
            )
        }
    }

    fun logGoAway(direction: Int, lastGoodStreamId: Int, errorCode: StreamError?, debugData: ByteSequence) {
        if (isLoggable()) {
            val logger = primary as Logger
            val level = secondary as Level
            val prefix = com.google.firebase.crashlytics.internal.model.a_2.directionName(direction)
            val errorText = errorCode.toString()
            val length = debugData.size()
            // The debug data is copied into a fresh buffer so bodyPreview can read it.
            val buffer = DataBuffer()
            buffer.write(debugData)
            logger.log(
                level,
                prefix + " GO_AWAY: lastStreamId=" + lastGoodStreamId +
                    " errorCode=" + errorText + " length=" + length +
                    " bytes=" + bodyPreview(buffer)
            )
        }
    }

    fun logPing(direction: Int, payload: Long) {
        if (isLoggable()) {
            (primary as Logger).log(
                (secondary as Level),
                com.google.firebase.crashlytics.internal.model.a_2.directionName(direction) + " PING: ack=false bytes=" + payload
            )
        }
    }

    fun logRstStream(direction: Int, streamId: Int, errorCode: StreamError?) {
        if (isLoggable()) {
            (primary as Logger).log(
                (secondary as Level),
                com.google.firebase.crashlytics.internal.model.a_2.directionName(direction) + " RST_STREAM: streamId=" + streamId +
                    " errorCode=" + errorCode
            )
        }
    }

    /**
     * Only settings marked as set appear, keyed by SettingId in enum order. For example, one set
     * value prints as a single-entry map.
     */
    fun logSettings(direction: Int, settings: FrameSettings) {
        if (isLoggable()) {
            (primary as Logger).log(
                (secondary as Level),
                com.google.firebase.crashlytics.internal.model.a_2.directionName(direction) + " SETTINGS: ack=false settings=" + run {
                    val map = EnumMap<SettingId, Int>(SettingId::class.java)
                    for (setting in SettingId.values()) {
                        if (settings.isSet(setting.bit)) {
                            val value: Int = settings.values[setting.bit]
                            map.put(setting, value)
                        }
                    }

                    map.toString()
                }
            )
        }
    }

    /**
     * The increment is logged as passed, with no range check.
     */
    fun logWindowUpdate(direction: Int, streamId: Int, byteCount: Long) {
        if (isLoggable()) {
            (primary as Logger).log(
                (secondary as Level),
                com.google.firebase.crashlytics.internal.model.a_2.directionName(direction) + " WINDOW_UPDATE: streamId=" + streamId +
                    " windowSizeIncrement=" + byteCount
            )
        }
    }

    /**
     * Status 0 posts the typeface to the callback. Any other status posts a failure carrying that
     * status. Both are run through the executor and not on the calling thread.
     */
    fun onFontLoaded(result: FontResult) {
        val executor = secondary as CallbackExecutor
        val callback = primary as DelegateHolder
        val status = result.status
        if (status == 0) {
            val typeface = result.typeface
            executor.execute(TypefaceTask(0, callback, typeface))
            return
        }
        executor.execute(FontFailureTask(callback, status))
    }

    /**
     * The pending map is created lazily with room for one entry and compares keys by reference. A
     * second put with the same key overwrites the first, and buildMap later merges these entries
     * over the stored bundle.
     */
    fun putValue(key: AttributeKey, value: Any?) {
        if (secondary == null) {
            secondary = IdentityHashMap<AttributeKey, Any?>(1)
        }
        (secondary as IdentityHashMap<AttributeKey, Any?>)[key] = value
    }

    /**
     * Submits a task built from this holder, the token and the extras to the executor, and returns
     * without waiting.
     */
    fun enqueueWithCallback(token: WorkToken, extras: StartExtras?) {
        (secondary as WorkTaskExecutor).submit(
            androidx.fragment.app.d_2(
                this,
                token,
                extras,
                13
            )
        )
    }

    /**
     * Goes through the registry's obtain under the same monitor as lookupTask and containsTask.
     */
    fun findTask(id: WorkId): WorkToken? {
        synchronized(secondary!!) { return (primary as TokenRegistry).obtain(id) }
    }

    companion object {
        @JvmStatic
        fun bodyPreview(source: DataBuffer): String {
            val size = source.size
            // At most 64 bytes are shown as hex, and "..." marks a longer buffer. Example: a
            // 100-byte buffer prints 64 bytes and then "...". Both paths copy from the buffer they
            // are given and leave its bytes for the frame's reader.
            if (size <= 64L) {
                return source.snapshot().hex()
            }
            return source.snapshot(Math.min(size, 64L).toInt()).hex() + "..."
        }

        /**
         * The interface check must come first because interfaces also carry the abstract modifier.
         * Reversing the order would give interfaces the abstract-class message. Concrete types
         * return null.
         */
        @JvmStatic
        fun describeUninstantiable(rawType: Class<*>): String? {
            val modifiers = rawType.modifiers
            if (Modifier.isInterface(modifiers)) {
                return ("Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: "
                    + rawType.getName())
            }
            if (Modifier.isAbstract(modifiers)) {
                return (("Abstract classes can't be instantiated! Adjust the R8 configuration or register an "
                    + "InstanceCreator or a TypeAdapter for this type. Class name: "
                    + rawType.getName())
                    + "\nSee " + "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class")
            }
            return null
        }
    }
}
