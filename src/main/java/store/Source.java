package store;

// A store source; every opener over it uses its descriptor.
public final class Source {
    private final Object descriptor;

    public Source(Object descriptor) {
        this.descriptor = descriptor;
    }

    public Object descriptor() {
        return descriptor;
    }
}
