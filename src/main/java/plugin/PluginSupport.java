package plugin;

import android.content.Context;
import callbacks.Callback;
import failure.ErrorInfo;
import outcomes.Outcome;

// Plugin-wide state: the app context (set when the plugin attaches) and error replies.
public final class PluginSupport {
    public static Context appContext;

    private PluginSupport() {
    }

    public static void reportError(Callback callback, ErrorInfo error) {
        callback.invoke(new Outcome(error));
    }
}
