package storage;

// Makes an opener for a store by name.
public interface OpenerFactory {
    Opener create(String name);
}
