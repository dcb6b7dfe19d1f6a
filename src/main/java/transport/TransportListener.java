package transport;

// Hears the status of a connection.
public interface TransportListener {
    void onEvent(int code);

    void onRetryFailed();
}
