package storage;

// Something that opens a store.
public interface Opener {
}
