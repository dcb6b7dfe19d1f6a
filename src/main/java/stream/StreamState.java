package stream;

import rpc.Headers;

// The transport state of a stream, changed only while holding lock.
public final class StreamState {
    public final Object lock = new Object();
    public Headers headers;
    public String path;
    public boolean ready;

    public static void onReady(StreamState state, Headers headers, String path) {
        if (!Thread.holdsLock(state.lock)) {
            throw new IllegalStateException("lock not held");
        }
        state.headers = headers;
        state.path = path;
        state.ready = true;
    }
}
