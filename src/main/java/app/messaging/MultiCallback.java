/*
 * Bundles many unrelated callback roles in one class. The int kind picks the role, and the single
 * target field holds that role's state, set by whichever constructor was used. Each method casts
 * target to the type its role needs, so it may only be called on an instance whose target has that
 * type; otherwise a ClassCastException follows. The role reached through getInstance keeps
 * received Firebase messages as JSON in SharedPreferences, together with a comma-separated id
 * list. Other methods pass stream requests, profile-install results, popup hover timing, task
 * results and purchase updates on to the object held in target.
 */
package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.s0_2;
import androidx.appcompat.widget.v1_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import billing.BillingOutcome;

import callbacks.Callback;

import com.google.common.io.BaseEncoding;

import com.google.firebase.messaging.RemoteMessage;

import convert.MapUtils;

import database.SimpleOpener;

import errors.StorageException;

import events.EventSink;

import failure.ErrorInfo;

import inject.ContextHolder;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MessageCodec;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import kotlin.Unit;

import listeners.ResultListener;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupInfo;

import notifications.MessageConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import outcomes.Outcome;

import plugin.PluginSupport;

import profile.DiagnosticsListener;

import provide.ValueProvider;

import purchase.CallbackApi;
import purchase.ChannelReply;
import purchase.PurchasesUpdate;
import purchase.ReplyAction;
import purchase.ResultCallback;

import rpc.Headers;

import storage.Opener;
import storage.OpenerFactory;

import store.Source;

import stream.ClientStream;
import stream.StreamState;

import tasks.FailureHandler;
import tasks.Request;
import tasks.Thunk;

import time.Clock;

import timing.TimeSource;
import trace.Tracer;

import transport.ClientChannel;
import transport.DeferredTask;
import transport.HeaderList;
import transport.TransportListener;

import util.ErrorUtils;

public final class MultiCallback implements Consumer, TransportListener, DiagnosticsListener, s0_2, ValueProvider, OpenerFactory, FailureHandler, ResultListener {
    /**
     * Created on the first getInstance call with kind 24 and a null target, which getPrefs fills
     * in later.
     */
    public static MultiCallback instance;
    /**
     * Role selector: the int constructor uses it to choose the initial target, and toString treats
     * only kind 13 specially.
     */
    public final int kind;
    /**
     * Role state. Its runtime type depends on kind and constructor, and getPrefs and takeStream
     * reassign it.
     */
    public Object target;

    public MultiCallback(boolean value) {
        this.kind = 27;
        this.target = new AtomicBoolean(value);
    }

    public MultiCallback(HeaderList headers) {
        this.kind = 13;
        ArrayList entries = headers.entries;
        // Flattens the header entries into a new array of alternating names and values, which
        // toString reads back in pairs.
        this.target = (String[]) entries.toArray(new String[entries.size()]);
    }

    public MultiCallback(Source index) {
        this.kind = 19;
        Objects.requireNonNull(index);
        this.target = index;
    }

    public MultiCallback(Object value, int kind) {
        this.kind = kind;
        this.target = value;
    }

    /**
     * Leaves target null; the unused boolean separates this signature from MultiCallback(int),
     * which would allocate a target.
     */
    public MultiCallback(int kind, boolean dummy) {
        this.kind = kind;
    }

    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // From API 28 an async Handler is available directly; its messages are not
                    // held back by synchronization barriers.
                    handler = Handler.createAsync(mainLooper);
                } else {
                    // Older releases only expose the async Handler constructor through reflection.
                    try {
                        handler = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                .newInstance(mainLooper, null, Boolean.TRUE);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // An exception thrown inside the constructor is unwrapped, so callers see
                        // the original RuntimeException or Error; any other cause goes to
                        // ErrorUtils.rethrow.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw ((RuntimeException) cause);
                        }
                        if (cause instanceof Error) {
                            throw ((Error) cause);
                        }
                        ErrorUtils.rethrow(cause);
                        throw null;
                    }
                }
                target = handler;
                break;
            case 21:
                target = new AtomicInteger(0);
                break;
            case 25:
                target = null;
                break;
            default:
                // Every kind other than 18, 21 and 25 starts with an empty ConcurrentHashMap.
                target = new ConcurrentHashMap<>(16);
                break;
        }
    }

    public static MultiCallback getInstance() {
        if (instance == null) {
            instance = new MultiCallback(24, false);
        }
        return instance;
    }

    /**
     * Recursively converts a JSONArray into plain Java values: nested arrays become lists, nested
     * objects become maps through toMap, and other values are added as get returns them. For
     * example, [1,{"a":[2]}] becomes [1, {a=[2]}].
     */
    public static ArrayList toList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Counterpart of toList for objects, with nested containers converted recursively. Entry order
     * follows HashMap, not the JSON text.
     */
    public static HashMap toMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Opens the private preferences file on first use and caches it in target. This is only valid
     * while target is null or already holds SharedPreferences.
     */
    public SharedPreferences getPrefs() {
        if (this.target == null) {
            this.target = PluginSupport.appContext.getSharedPreferences("io.flutter.plugins.firebase.messaging", Context.MODE_PRIVATE);
        }
        return (SharedPreferences) this.target;
    }

    /**
     * Returns null when the id is absent or its JSON will not parse. Otherwise it returns
     * {message: fields}, where fields also gets "to" set to the id.
     */
    public HashMap getStoredMessage(String messageId) {
        String json = getPrefs().getString(messageId, null);
        if (json == null) {
            return null;
        }
        try {
            HashMap result = new HashMap(1);
            HashMap fields = toMap(new JSONObject(json));
            fields.put("to", messageId);
            result.put("message", fields);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each id in the list is followed by a comma, so removing "id," keeps the list well formed. An
     * empty list is left untouched.
     */
    public void removeNotification(String messageId) {
        getPrefs().edit().remove(messageId).apply();
        String ids = getPrefs().getString("notification_ids", "");
        if (!ids.isEmpty()) {
            getPrefs().edit().putString("notification_ids", ids.replace(messageId.concat(","), "")).apply();
        }
    }

    public void saveNotification(RemoteMessage remoteMessage) {
        String json = new JSONObject(MessageConverter.toMap(remoteMessage)).toString();
        String messageId = remoteMessage.getMessageId();
        getPrefs().edit().putString(messageId, json).apply();
        // Example: with the list "a,b," and new id c, ids becomes "a,b,c," and split gives [a, b,
        // c], because split drops trailing empty strings.
        String ids = getPrefs().getString("notification_ids", "") + remoteMessage.getMessageId() + ",";
        ArrayList idList = new ArrayList(Arrays.asList(ids.split(",")));
        // Past 100 stored ids, the oldest message is dropped.
        if (idList.size() > 100) {
            // Only one entry is removed per save, so a list that held at most 100 ids before the
            // save holds at most 100 after it.
            String oldest = (String) idList.get(0);
            getPrefs().edit().remove(oldest).apply();
            ids = ids.replace(oldest + ",", "");
        }
        getPrefs().edit().putString("notification_ids", ids).apply();
    }

    @Override
    public Object get() {
        // Builds a new v1_2 on every call from the Context in the held ContextHolder, with a fresh
        // TimeSource and Clock and the constant 12.
        ContextHolder holder = (ContextHolder) target;
        Context context = (Context) holder.value;
        TimeSource timeSource = new TimeSource();
        Clock clock = new Clock();
        return new v1_2(context, timeSource, clock, 12);
    }

    @Override
    public void onEvent(int event) {
        // Forwards the event code to the EventSink held in target.
        EventSink.dispatch((EventSink) target, event);
    }

    /**
     * The path is "/" plus the method's full name. A non-null payload is base64-encoded into the
     * query string and the stream is marked queryEncoded; for example, method a.B/C with bytes
     * {1,2,3} gives "/a.B/C?AQID".
     */
    public void sendRequest(Headers headers, byte[] payload) {
        Tracer.start();
        try {
            String path = "/" + ((ClientStream) target).method.fullName;
            if (payload != null) {
                ((ClientStream) target).queryEncoded = true;
                path = path + "?" + BaseEncoding.base64().encode(payload);
            }
            // Holding the state's lock serializes this readiness update with other code that locks
            // the same stream state.
            synchronized (((ClientStream) target).state.lock) {
                StreamState.onReady(((ClientStream) target).state, headers, path);
            }
        } catch (Throwable error) {
            // The Tracer.impl access runs on both the success and the failure path. If it throws
            // while an error is already propagating, it is added as suppressed so the first error
            // is the one thrown.
            try {
                Tracer.impl.getClass();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        Tracer.impl.getClass();
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onInstallResult(int resultCode, Object data) {
        String resultCodeToString = "";
        switch (resultCode) {
            case 1:
                resultCodeToString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultCodeToString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultCodeToString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultCodeToString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultCodeToString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultCodeToString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultCodeToString = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultCodeToString = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultCodeToString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultCodeToString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6 to 8 are failures logged at error level, so data must then be a Throwable or
        // null for the cast to succeed. The code is afterwards passed to the receiver in target in
        // every case.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", resultCodeToString, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", resultCodeToString);
        }
        ((ProfileInstallReceiver) target).setResultCode(resultCode);
    }

    @Override
    public void onItemHoverEnter(MenuModel token, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.hoverHandler;
        // Passing null removes every pending callback and message, so only the latest hover's task
        // can still run.
        handler.removeCallbacksAndMessages(null);
        ArrayList menus = popup.showingMenus;
        int index = 0;
        while (true) {
            // The linear search finds which showing popup owns the hovered menu. A menu that is
            // not showing yields -1 and nothing is scheduled.
            if (index >= menus.size()) {
                index = -1;
                break;
            } else if (token == ((PopupInfo) menus.get(index)).menu) {
                break;
            } else {
                index++;
            }
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        // The task gets the next deeper popup, or null when the hovered menu is the last one
        // shown.
        PopupInfo next = nextIndex < menus.size() ? (PopupInfo) menus.get(nextIndex) : null;
        // Posting with the menu as token lets onItemHoverExit cancel only this menu's pending
        // task; it runs 200 ms after the hover.
        handler.postAtTime(new DeferredTask(this, next, item, token, 4), token, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public void onItemHoverExit(MenuModel token, MenuItem menuItem) {
        Handler handler = ((CascadingPopup) target).hoverHandler;
        // Cancels only the tasks posted with this menu as their token.
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void onFailure(Exception response) {
        ((Request) target).handler.onFailure(response);
    }

    @Override
    public void onRetryFailed() {
        Log.w("InstallReferrer", "Retry failed, service disconnected again.");
    }

    @Override
    public void accept(Object obj) {
        // Expects obj to be a StorageException and reports it to the held Callback as "Clear
        // Failed" with the exception's message.
        PluginSupport.reportError((Callback) target, new ErrorInfo("Clear Failed", ((StorageException) obj).getMessage()));
    }

    @Override
    public void onResult(Object obj) {
        ((Callback) target).invoke(new Outcome(Unit.INSTANCE));
    }

    @Override
    public void onSuccess(Object obj) {
        Request request = (Request) target;
        Thunk thunk = request.thunk;
        FailureHandler handler = request.handler;
        // Completes the request's thunk with its own failure handler and true, whatever obj holds.
        thunk.complete(handler, true);
    }

    public void sendPurchasesUpdated(BillingOutcome result, List purchases) {
        // Encodes the billing result and purchases into one update. It is sent as a one-element
        // list over the onPurchasesUpdated channel, using the API's messenger and codec. Any reply
        // is routed through ChannelReply into a ResultCallback.
        PurchasesUpdate update = new PurchasesUpdate(MapUtils.encodeResult(result), MapUtils.encodePurchases(purchases));
        CallbackApi api = (CallbackApi) this.target;
        ReplyAction reply = new ReplyAction(2);
        ResultCallback callback = new ResultCallback(reply, 0);
        Objects.requireNonNull(api);
        String channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated";
        BasicMessageChannel channel = new BasicMessageChannel<>(api.messenger, channelName, (MessageCodec) CallbackApi.codec.getValue());
        List message = Collections.singletonList(update);
        ChannelReply channelReply = new ChannelReply(callback, channelName, 0);
        channel.send(message, channelReply);
    }

    @Override
    public Opener create(String name) {
        Objects.requireNonNull(name);
        // The name must be non-null but is otherwise unused; every opener wraps the descriptor of
        // the held Source.
        return new SimpleOpener(((Source) target).descriptor());
    }

    public InputStream takeStream() {
        InputStream inputStream = (InputStream) this.target;
        // Clearing target passes ownership of the stream to the caller, so a second call returns
        // null.
        this.target = null;
        return inputStream;
    }

    public void applyFlag(boolean inUse) {
        ClientChannel channel = (ClientChannel) this.target;
        // Reports the channel's pending transport as in use or idle to its usage tracker.
        channel.usageTracker.update(channel.pendingTransport, inUse);
    }

    @Override
    public String toString() {
        String value;
        String name;
        // Only kind 13 has custom output; every other kind falls back to Object.toString.
        switch (this.kind) {
            case 13:
                // Header names and values alternate; one "name: value" line per pair.
                StringBuilder sb = new StringBuilder();
                String[] entries = (String[]) this.target;
                // An odd trailing entry is ignored because the division rounds down; for example,
                // [Host, x, Accept] prints only "Host: x\n".
                int length = entries.length / 2;
                for (int i = 0; i < length; i++) {
                    int nameIndex = i * 2;
                    if (nameIndex < 0 || nameIndex >= entries.length) {
                        name = null;
                    } else {
                        name = entries[nameIndex];
                    }
                    sb.append(name);
                    sb.append(": ");
                    int valueIndex = nameIndex + 1;
                    if (valueIndex < 0 || valueIndex >= entries.length) {
                        value = null;
                    } else {
                        value = entries[valueIndex];
                    }
                    sb.append(value);
                    sb.append("\n");
                }
                return sb.toString();
        }
        return super.toString();
    }
}
