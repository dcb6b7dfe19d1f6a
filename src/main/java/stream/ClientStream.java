package stream;

// The client side of a call: its method, whether it goes as a GET query, and its transport state.
public final class ClientStream {
    public final StreamMethod method;
    public final StreamState state = new StreamState();
    public boolean queryEncoded;

    public ClientStream(StreamMethod method) {
        this.method = method;
    }
}
