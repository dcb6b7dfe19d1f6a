package errors;

// A failure of the storage layer.
public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}
