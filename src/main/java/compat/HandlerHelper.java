package compat;

import android.os.Handler;
import android.os.Looper;

// Handler helpers for API 28 and later.
public final class HandlerHelper {
    private HandlerHelper() {
    }

    // A Handler whose messages are asynchronous (not held back by sync barriers).
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
