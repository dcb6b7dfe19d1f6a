/*
 * Robolectric tests of ObjectHolder, built through constructors that take targets and often a kind
 * number. They cover frame logging, headers, gates, database opening, adapters and styling, then
 * check the workmanager plugin's enqueue policies, periodic flooring, callback handle and work
 * launching against real work classes.
 */
package app.mixed.support

import android.content.ComponentName
import android.content.res.ColorStateList
import android.graphics.*
import android.widget.ImageView
import androidx.appcompat.widget.*
import appcontext.ContextHolder
import bytes.*
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.common.util.concurrent.*
import dbdriver.*
import eventstore.*
import gate.GateOwner
import java.io.*
import java.util.*
import java.util.concurrent.*
import java.util.concurrent.atomic.*
import java.util.logging.*
import messages.ExistingPeriodicWorkPolicy
import messages.ExistingWorkPolicy
import messages.OneOffTaskRequest
import messages.OutOfQuotaPolicy
import messages.PeriodicTaskRequest
import net.RequestUrl
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import persistence.*
import provide.ValueProvider
import registry.MetadataRegistry
import request.HeaderBuilder
import rpc.*
import shared.DelegateHolder
import tasks.WorkTaskExecutor
import typeinfo.TypeRef
import work.QuotaPolicy
import work.StartExtras
import work.TokenRegistry
import workimpl.WorkProcessor
import workimpl.WorkToken
import workmodel.WorkId
import workmodel.WorkSpecification
import workmodel.WorkState
import workplugin.PluginState

private typealias H = ObjectHolder

@RunWith(RobolectricTestRunner::class)
class ObjectHolderTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun vp(x: Any?) = object : ValueProvider { override fun get() = x }
    /**
     * Asserts a throw of type T and returns its message, or "null" when there is none.
     */
    private inline fun <reified T : Throwable> fails(noinline r: () -> Unit) = assertThrows(T::class.java, r).message.toString()
    /**
     * Its fields' generic types drive the collection cases in createAdapter.
     */
    class Shapes(val a: List<String>, val b: Map<String, Int>, val c: Map<Int, Int>, val d: Queue<Int>, val e: EnumSet<TimeUnit>)

    @Test
    fun frameLogger() {
        val h = H(9)
        val got = ArrayList<String>()
        // Kind 9's logger is not loggable at its default level.
        assertFalse(h.isLoggable())
        (h.primary as Logger).apply { level = Level.FINE }.filter = Filter { got += it.message; false }
        // Direction 1 prints OUTBOUND; the logData call below, with 0, prints INBOUND.
        h.logWindowUpdate(1, 3, 100)
        assertEquals(listOf("OUTBOUND WINDOW_UPDATE: streamId=3 windowSizeIncrement=100"), got)
        val data = DataBuffer().apply { write(ByteSequence(byteArrayOf(1, 2))) }
        h.logData(0, 5, data, 2, true)
        // Logging reads the bytes as hex without consuming them, so the buffer still has size 2.
        assertEquals("INBOUND DATA: streamId=5 endStream=true length=2 bytes=0102" to 2L, got[1] to data.size)
        // 100 bytes preview as the first 64 bytes in hex followed by "...".
        assertEquals("ab".repeat(64) + "...", H.bodyPreview(DataBuffer().apply { write(ByteSequence(ByteArray(100) { -85 })) }))
    }

    @Test
    fun headersAndRequest() {
        val hb = HeaderBuilder().apply { namesAndValues += listOf("A", "1", "a", "2", "B", "3") }
        val b = H(0, RequestUrl("http://a/"), hb)
        // Adding "a" first removes every case-insensitive match, here A and a, then appends the
        // trimmed value.
        b.addHeader("a", " v ")
        // An empty name, a tab in the name, a null value and a non-ASCII value each throw
        // IllegalArgumentException.
        for ((n, v) in listOf("" to "v", "x\t" to "v", "n" to null, "n" to "\u00e9")) fails<IllegalArgumentException> { b.addHeader(n, v) }
        assertEquals(listOf("B", "3", "a", "v"), hb.namesAndValues)
        val r = H(b)
        assertTrue(r.toString() == "Request{url=http://a/}" && b.primary === r.primary)
    }

    @Test
    fun runOnceCancelAndGate() {
        var n = 0
        val f = Futures.immediateFuture(1)
        val st = h0_2()
        val h = H(3, st, AsyncCallable { n++; f })
        // The callable runs once: the first call returns its future, later calls get a cancelled
        // one, and the state reads STARTED.
        assertTrue(h.call() === f && h.call().isCancelled && n == 1 && st.get() == g0_2.STARTED)
        val q = QueuedRunnable {}
        val sf = Executors.newSingleThreadScheduledExecutor().schedule(q, 1, TimeUnit.HOURS)
        H(q, sf).cancelTask()
        assertTrue(q.cancelled && sf.isCancelled)
        val g = H(null as GateOwner?)
        assertTrue(g.tryBlock())
        g.unblock()
        // A second unblock with no block in between throws IllegalStateException.
        fails<IllegalStateException> { g.unblock() }
        (g.secondary as AtomicBoolean).set(true)
        // With the secondary flag set, tryBlock fails and the counter then reads -1.
        assertFalse(g.tryBlock())
        assertEquals(-1, (g.primary as AtomicInteger).get())
    }

    @Test
    fun openAndLockFile() {
        val sql = ArrayList<String>()
        var hook = {}
        // The driver records the path it opens and each executed statement, then runs hook.
        val driver = DatabaseDriver { sql += it; DatabaseConnection { s, _ -> sql += s; hook() } }
        var opened: Any? = null
        val wal = ConnectionManager(DatabaseConfiguration(app, JournalingMode.WRITE_AHEAD_LOGGING)) { opened = it }
        val h = H(wal, driver)
        val path = app.getDatabasePath("d").absolutePath
        h.open("d")
        // A first open of a WAL database configures the manager without calling its callback and
        // asks the driver for the full database path.
        assertTrue(wal.configured && opened == null && sql[0] == path)
        // tryLock succeeding shows that no lock on the .lck file is still held after open returns.
        FileOutputStream("$path.lck").channel.use { assertNotNull(it.tryLock()) }
        sql.clear()
        // Once configured, open returns the connection given to the callback and sets synchronous
        // NORMAL.
        assertTrue(h.open("d") === opened && sql[1] == "PRAGMA synchronous = NORMAL")
        val full = ConnectionManager(DatabaseConfiguration(app, JournalingMode.TRUNCATE)) {}
        // The hook clears itself and then opens the same unconfigured database again from inside a
        // statement.
        hook = { hook = {}; H(full, driver).open("e") }
        // That nested open is expected to fail with a message starting with Recursive.
        assertTrue(fails<IllegalStateException> { H(full, driver).open("e") }.startsWith("Recursive"))
        full.configured = true
        H(full, driver).open("e")
        assertTrue("PRAGMA synchronous = FULL" in sql)
        val lf = H("${app.cacheDir}/a/db")
        lf.lockFile()
        // lockFile creates the .lck file inside a folder that did not exist yet and sets
        // secondary.
        assertTrue(File(app.cacheDir, "a/db.lck").exists() && lf.secondary != null)
    }

    @Test
    fun providersAndBackends() {
        val clocks = v1_2(app, null, null, 12)
        // Kind 12 builds a MetadataRegistry from the context and the provided clocks; kind 0
        // builds an EventStore.
        val reg = H(12, ContextHolder(app), DelegateHolder(vp(clocks))).get() as MetadataRegistry
        H(0, vp(StoreSchema(1)), vp("db")).get() as EventStore
        assertTrue(reg.clocks === clocks && reg.context === app)
        val h = H(app, 0)
        assertTrue(h.findBackend("cct") is CctBackendFactory && h.findBackend("nope") == null && h.findBackend(null) == null)
        Shadows.shadowOf(app.packageManager).removeService(ComponentName(app, TransportBackendDiscovery::class.java))
        val none = H(app, 0)
        // Without the discovery service no backends load and the map is empty.
        assertTrue(none.findBackend("cct") == null && none.secondary == emptyMap<Any, Any>())
    }

    @Test
    fun createAdapter() {
        val creators = HashMap<Any?, Any?>()
        val h = H(0, creators, ArrayList<Any>())
        val t = Shapes::class.java.declaredFields.map { it.genericType }
        fun make(y: java.lang.reflect.Type, u: Boolean = true) = h.createAdapter(TypeRef(y), u)!!
        // The generic field types plus three concrete classes are each turned into an adapter and
        // constructed.
        val made = (t + StringBuilder::class.java + ArrayList::class.java + Integer::class.java).map { make(it).construct() }
        // Example: Map<String, Int> yields StringKeyMap while Map<Int, Int> yields LinkedHashMap;
        // EnumSet<TimeUnit> yields RegularEnumSet.
        assertEquals("[ArrayList, StringKeyMap, LinkedHashMap, ArrayDeque, RegularEnumSet, StringBuilder, ArrayList, Integer]",
            "" + made.map { it!!.javaClass.simpleName })
        assertTrue(fails<IllegalStateException> { make(Runnable::class.java).construct() }.startsWith("Interfaces"))
        // With the second flag false, Integer, which has no no-arg constructor, fails.
        fails<IllegalStateException> { make(Integer::class.java, false).construct() }
        creators[List::class.java] = 1
        // Registering the Int 1 as List's creator makes creating the List<String> adapter throw
        // UnsupportedOperationException.
        fails<UnsupportedOperationException> { make(t[0]) }
    }

    @Test
    fun attributesImageFontAndRoles() {
        val k = AttributeKey("k")
        val ab = H(AttributeBundle(IdentityHashMap(mapOf(k to "a"))), 0)
        ab.putValue(k, "z")
        val built = ab.buildMap()
        // putValue overrides the seeded value, and buildMap returns the same cached map on a
        // second call.
        assertTrue(built.data == mapOf(k to "z") && built === ab.buildMap())
        val iv = H(ImageView(app), 0)
        iv.applyImageStyle(android.R.attr.actionOverflowButtonStyle)
        // A red tint with a null mode is expected to apply as SRC_IN.
        iv.secondary = t1_2(ColorStateList.valueOf(Color.RED), null)
        iv.applyDrawableTint()
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), (iv.primary as ImageView).drawable.colorFilter)
        iv.secondary = t1_2(null, PorterDuff.Mode.SRC_IN)
        iv.applyDrawableTint()
        // A mode without a tint list leaves the drawable unfiltered.
        assertNull((iv.primary as ImageView).drawable.colorFilter)
        val got = ArrayList<Any?>()
        val fh = H(0, DelegateHolder({ x: Any? -> got += x }), CallbackExecutor { got += it.javaClass; it.run() })
        fh.onFontLoaded(FontResult(0, Typeface.DEFAULT))
        fh.onFontLoaded(FontResult(3, null))
        // Result 0 posts a TypefaceTask delivering the typeface; code 3 posts a FontFailureTask
        // delivering 3.
        assertEquals(listOf(TypefaceTask::class.java, Typeface.DEFAULT, FontFailureTask::class.java, 3), got)
        val m = "(a)(b)?".toPattern().matcher("a").apply { find() }
        // The whole match comes first, then each group, with null for the group that did not
        // match.
        assertEquals(listOf("a", "a", null), H(m, "a").secondary)
    }

    private val task = "dev.fluttercommunity.workmanager.DART_TASK"

    @Suppress("UNCHECKED_CAST")
    private fun ObjectHolder.specs(name: String) = loadStatus(name).get() as List<WorkSpecification>

    @Test
    fun enqueueOneTimeAppliesThePolicyAndLoadStatusSeesIt() {
        val h = ObjectHolder(app, 14)
        // A 5-second delay stores 5000 ms, and the task name goes under the DART_TASK key
        // alongside the converted input.
        h.enqueueOneTime(OneOffTaskRequest("u", "first", mapOf<String?, Any?>("k" to 1), initialDelaySeconds = 5, tag = "g"))
        val first = h.specs("u").single()
        assertEquals("first", first.input.getString(task))
        assertEquals(1, first.input.values["k"])
        assertEquals(5000L, first.initialDelayMs)
        assertEquals(setOf("g"), first.tags)
        assertEquals(WorkState.ENQUEUED, first.state)
        h.enqueueOneTime(OneOffTaskRequest("u", "second", existingWorkPolicy = ExistingWorkPolicy.KEEP))
        assertEquals(listOf(first), h.specs("u"))
        // REPLACE cancels first and leaves only third in the list.
        h.enqueueOneTime(OneOffTaskRequest("u", "third", existingWorkPolicy = ExistingWorkPolicy.REPLACE))
        val third = h.specs("u").single()
        assertEquals("third", third.input.getString(task))
        assertEquals(WorkState.CANCELLED, first.state)
        // APPEND_OR_REPLACE chains after the live work: fourth is second in the list and BLOCKED
        // on third.
        h.enqueueOneTime(OneOffTaskRequest("u", "fourth", existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE))
        val fourth = h.specs("u")[1]
        assertEquals(WorkState.BLOCKED, fourth.state)
        assertEquals(listOf(third.id), fourth.prerequisites)
        h.enqueueOneTime(OneOffTaskRequest("e", "x", expedited = true, outOfQuotaPolicy = OutOfQuotaPolicy.DROP))
        val expedited = h.specs("e").single()
        assertTrue(expedited.expedited && expedited.quotaPolicy == QuotaPolicy.DROP_WORK_REQUEST)
        // With no requested permissions, the expedited enqueue is expected to throw, and nothing
        // is stored.
        Shadows.shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf()
        assertThrows(IllegalStateException::class.java) {
            h.enqueueOneTime(OneOffTaskRequest("f", "x", expedited = true))
        }
        assertEquals(0, h.specs("f").size)
    }

    @Test
    fun enqueuePeriodicFloorsTheIntervalAndUpdatesInPlace() {
        val h = ObjectHolder(app, 14)
        // 60 seconds is raised to 900000 ms, and flex equals the interval.
        h.enqueuePeriodic(PeriodicTaskRequest("p", "sync", 60))
        val first = h.specs("p").single()
        assertEquals(900000L, first.intervalMs)
        assertEquals(900000L, first.flexMs)
        val update = ExistingPeriodicWorkPolicy.UPDATE
        // UPDATE rewrites the existing spec in place, keeping its id and taking the new interval
        // and input.
        h.enqueuePeriodic(PeriodicTaskRequest("p", "sync2", 3600, existingWorkPolicy = update))
        val updated = h.specs("p").single()
        assertEquals(first.id, updated.id)
        assertEquals(3600000L, updated.intervalMs)
        assertEquals("sync2", updated.input.getString(task))
        // UPDATE with no existing work enqueues new work.
        h.enqueuePeriodic(PeriodicTaskRequest("q", "new", 3600, existingWorkPolicy = update))
        assertEquals("new", h.specs("q").single().input.getString(task))
    }

    @Test
    fun callbackHandleIsRestoredAndFollowsChanges() {
        val prefs = app.getSharedPreferences("flutter_workmanager_plugin", 0)
        val key = "dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY"
        prefs.edit().putLong(key, 7L).commit()
        val state = PluginState()
        // Construction restores the stored handle 7.
        ObjectHolder(app, state)
        assertEquals(7L, state.runtime.callbackHandle)
        // A garbage collection between changes checks that the listener is still registered
        // afterwards.
        System.gc()
        prefs.edit().putLong(key, 9L).commit()
        assertEquals(9L, state.runtime.callbackHandle)
    }

    @Test
    fun tokenRegistryLookups() {
        val h = ObjectHolder(TokenRegistry())
        val id = WorkId("w")
        assertFalse(h.containsTask(id))
        assertNull(h.lookupTask(id))
        // findTask creates the token, while containsTask and lookupTask do not.
        val token = h.findTask(id)
        assertTrue(h.containsTask(id))
        assertSame(token, h.lookupTask(id))
    }

    @Test
    fun workLauncherStartsTheWork() {
        val p = WorkProcessor()
        // An inline executor makes each start finish before the call returns.
        val h = ObjectHolder(p, WorkTaskExecutor(Executor { it.run() }))
        val extras = StartExtras()
        h.enqueueWithCallback(WorkToken(WorkId("a")), extras)
        h.enqueueTask(WorkToken(WorkId("b")), 0)
        // The callback path passes its extras, while enqueueTask starts with null.
        assertEquals(mapOf(WorkId("a") to extras, WorkId("b") to null), p.running)
    }
}
