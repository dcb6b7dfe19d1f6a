package trace;

// Trace sections: start counts the sections begun; impl is the active tracer.
public final class Tracer {
    public static final Object impl = new Tracer();
    public static int started;

    public static void start() {
        started++;
    }
}
