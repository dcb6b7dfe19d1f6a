package inject;

// Holds the app Context for whoever is given this holder.
public final class ContextHolder {
    public final Object value;

    public ContextHolder(Object value) {
        this.value = value;
    }
}
