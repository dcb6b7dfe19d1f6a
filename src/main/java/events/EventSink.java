package events;

import java.util.function.IntConsumer;

// Receives status codes and hands each to its listener.
public final class EventSink {
    public final IntConsumer listener;

    public EventSink(IntConsumer listener) {
        this.listener = listener;
    }

    public static void dispatch(EventSink sink, int code) {
        sink.listener.accept(code);
    }
}
