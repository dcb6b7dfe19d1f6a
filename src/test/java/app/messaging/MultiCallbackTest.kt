/*
 * Robolectric tests of MultiCallback: each builds one around a target, usually with a kind number,
 * calls the interface method that kind serves, and checks the target, stored preferences or
 * ShadowLog.
 */
package app.messaging

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.widget.v1_2
import androidx.profileinstaller.ProfileInstallReceiver
import billing.BillingOutcome
import billing.Purchase
import callbacks.Callback
import com.google.firebase.messaging.RemoteMessage
import database.SimpleOpener
import errors.StorageException
import events.EventSink
import failure.ErrorInfo
import inject.ContextHolder
import io.flutter.embedding.engine.dart.DartExecutor
import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuModel
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import plugin.PluginSupport
import purchase.CallbackApi
import purchase.PurchasesUpdate
import rpc.Headers
import store.Source
import stream.ClientStream
import stream.StreamMethod
import tasks.FailureHandler
import tasks.Request
import tasks.Thunk
import transport.ClientChannel
import transport.HeaderList
import java.io.ByteArrayInputStream
import java.io.IOException
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class MultiCallbackTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The latest log entry for the tag, as (type, message, throwable).
     */
    private fun log(tag: String) = ShadowLog.getLogsForTag(tag).last().let { Triple(it.type, it.msg, it.throwable) }

    @Test
    fun pushMessageStore() {
        PluginSupport.appContext = app
        // Clearing the singleton makes getInstance build a fresh one with the app context set just
        // above.
        MultiCallback.instance = null
        val s = MultiCallback.getInstance()
        val p = s.prefs
        fun save(id: String) = s.saveNotification(RemoteMessage(Bundle().apply { putString("google.message_id", id); putString("k", "v") }))
        save("m1")
        // Each save appends the id plus a comma to the notification_ids list.
        assertEquals("m1,", p.getString("notification_ids", null))
        assertEquals(mapOf("message" to mapOf("messageId" to "m1", "data" to mapOf("k" to "v"), "to" to "m1")), s.getStoredMessage("m1"))
        s.removeNotification("m1")
        assertFalse(p.contains("m1"))
        // Removal deletes the message entry and its id from the list, here leaving the list empty.
        assertEquals("", p.getString("notification_ids", null))
        p.edit().putString("bad", "{").apply()
        // Malformed JSON and a missing id both read as null.
        assertNull(s.getStoredMessage("bad") ?: s.getStoredMessage("none"))
        // Saving id0 through id100 stores 101 ids; the test expects id0 to be evicted and id1 to
        // come first, so at most 100 are kept.
        for (i in 0..100) save("id$i")
        assertFalse(p.contains("id0"))
        assertTrue(p.getString("notification_ids", null)!!.startsWith("id1,"))
    }

    @Test
    fun jsonToJava() {
        val m = MultiCallback.toMap(JSONObject("{\"a\":[1,{\"b\":2}],\"n\":null}"))
        // Arrays become lists, objects become maps, and JSON null stays JSONObject.NULL.
        assertEquals(mapOf("a" to listOf(1, mapOf("b" to 2)), "n" to JSONObject.NULL), m)
    }

    @Test
    fun headerSnapshot() {
        // Entries alternate name and value; the unpaired trailing "c" is expected to be dropped.
        val h = HeaderList().apply { entries += listOf("a", "1", "b", "2", "c") }
        val m = MultiCallback(h)
        // Clearing after construction does not change toString, so the constructor takes a
        // snapshot.
        h.entries.clear()
        assertEquals("a: 1\nb: 2\n", m.toString())
    }

    @Test
    fun stateHolders() {
        assertEquals(Looper.getMainLooper(), (MultiCallback(18).target as Handler).looper)
        // Kinds 21, 25 and 7 start as 0, null and an empty ConcurrentHashMap; the Boolean
        // constructor holds true.
        assertEquals("0 null {} true", listOf(21, 25, 7).map { MultiCallback(it).target }.plus(MultiCallback(true).target).joinToString(" "))
        assertTrue(MultiCallback(7).target is ConcurrentHashMap<*, *>)
        assertThrows(NullPointerException::class.java) { MultiCallback(null as Source?) }
    }

    @Test
    fun creationContext() {
        val v = MultiCallback(ContextHolder(app), 5).get() as v1_2
        // Kind 5 is expected to create a v1_2 holding the app with kind 12.
        assertTrue(v.a === app && v.kind == 12)
    }

    @Test
    fun eventForward() {
        var code = 0
        MultiCallback(EventSink { code = it }, 6).onEvent(3)
        assertEquals(3, code)
    }

    @Test
    fun streamHeaders() {
        val st = ClientStream(StreamMethod("svc/M"))
        val h = Headers()
        val m = MultiCallback(st, 7)
        m.sendRequest(h, null)
        // With no payload, the path is the method name with a leading slash and queryEncoded stays
        // false.
        assertEquals("/svc/M" to false, st.state.path to st.queryEncoded)
        m.sendRequest(h, byteArrayOf(1, 2, 3))
        // A payload is appended after ? and sets queryEncoded.
        assertEquals("/svc/M?AQID" to true, st.state.path to st.queryEncoded)
        assertTrue(st.state.ready && st.state.headers === h)
    }

    @Test
    fun profileDiagnostics() {
        val r = ProfileInstallReceiver()
        val m = MultiCallback(r, 8)
        m.onProfileCompressed()
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", log("ProfileInstaller").second)
        m.onInstallResult(1, null)
        // Code 1 logs success at DEBUG with no throwable.
        assertEquals(Triple(Log.DEBUG, "RESULT_INSTALL_SUCCESS", null), log("ProfileInstaller"))
        val e = IOException()
        // Codes 6 to 8 log at ERROR with the exception, and the receiver keeps the code.
        for ((c, n) in listOf(6 to "BASELINE_PROFILE_NOT_FOUND", 7 to "IO_EXCEPTION", 8 to "PARSE_EXCEPTION")) {
            m.onInstallResult(c, e)
            assertEquals(Triple(Log.ERROR, "RESULT_$n", e), log("ProfileInstaller"))
            assertEquals(c, r.resultCode)
        }
    }

    @Test
    fun menuHover() {
        val p = CascadingPopup()
        val a = MenuModel()
        val sub = MenuModel()
        val x = MenuEntry("x", sub)
        p.show(a)
        p.show(MenuModel())
        val m = MultiCallback(p, 9)
        // Hover enter on a shown menu posts a message tagged with that menu.
        m.onItemHoverEnter(a, x)
        assertTrue(p.hoverHandler.hasMessages(0, a))
        val b = MenuModel()
        // Entering a different menu removes the pending message for both menus.
        m.onItemHoverEnter(b, x)
        assertFalse(p.hoverHandler.hasMessages(0, a) || p.hoverHandler.hasMessages(0, b))
        m.onItemHoverEnter(a, x)
        m.onItemHoverExit(a, null)
        assertFalse(p.hoverHandler.hasMessages(0, a))
        m.onItemHoverEnter(a, x)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // After 200 ms the submenu opens after a, and the menu shown later is closed.
        assertEquals(listOf(a, sub), p.showingMenus.map { it.menu })
    }

    @Test
    fun requestCompletion() {
        var got: Exception? = null
        val fh = FailureHandler { got = it }
        val t = Thunk()
        val m = MultiCallback(Request(fh, t), 10)
        val e = Exception()
        // Kind 10 forwards failures to the handler and, on success, completes the thunk with
        // success and the handler.
        m.onFailure(e)
        m.onSuccess(null)
        assertTrue(got === e && t.completed && t.success && t.handler === fh)
    }

    @Test
    fun retryNotice() {
        MultiCallback(0, false).onRetryFailed()
        assertEquals(Triple(Log.WARN, "Retry failed, service disconnected again.", null), log("InstallReferrer"))
    }

    @Test
    fun clearReply() {
        val cb = Callback(null, 0)
        val m = MultiCallback(cb, 12)
        m.onResult(null)
        // A null result is expected to become a Unit outcome.
        assertSame(Unit, cb.outcome!!.value)
        m.accept(StorageException("disk"))
        val e = cb.outcome!!.value as ErrorInfo
        // A StorageException becomes ErrorInfo with code Clear Failed and the exception's message.
        assertEquals("Clear Failed" to "disk", e.code to e.message)
    }

    @Test
    fun purchasesToDart() {
        val dart = DartExecutor()
        val got = ArrayList<Any?>()
        dart.setMessageHandler("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated") { msg, reply -> got += msg; reply(listOf(null)) }
        // Kind 13 sends one PurchasesUpdate carrying the billing result as a map and each purchase
        // as a map.
        MultiCallback(CallbackApi(dart), 13).sendPurchasesUpdated(BillingOutcome(0, "ok"), listOf(Purchase("o1", "t1", listOf("p"), 1, false)))
        val u = (got.single() as List<*>).single() as PurchasesUpdate
        assertEquals(mapOf("responseCode" to 0, "debugMessage" to "ok"), u.result)
        assertEquals("t1", (u.purchases.single() as Map<*, *>)["purchaseToken"])
    }

    @Test
    fun openerFactory() {
        val m = MultiCallback(Source("d"))
        val o = m.create("db") as SimpleOpener
        // Each create returns a new SimpleOpener with the source's descriptor.
        assertTrue(o.descriptor == "d" && o !== m.create("db"))
        assertThrows(NullPointerException::class.java) { m.create(null) }
    }

    @Test
    fun streamHandoff() {
        val s = ByteArrayInputStream(ByteArray(0))
        val m = MultiCallback(s, 15)
        // The stream is handed out once; a second take gives null.
        assertEquals(listOf(s, null), listOf(m.takeStream(), m.takeStream()))
    }

    @Test
    fun transportInUse() {
        val ch = ClientChannel("t")
        val m = MultiCallback(ch, 16)
        m.applyFlag(true)
        // true marks transport t as in use; false clears it.
        assertTrue(ch.usageTracker.isInUse("t"))
        m.applyFlag(false)
        assertFalse(ch.usageTracker.isInUse("t"))
    }
}
