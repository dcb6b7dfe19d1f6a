package stream;

// A remote method, named "service/method".
public final class StreamMethod {
    public final String fullName;

    public StreamMethod(String fullName) {
        this.fullName = fullName;
    }
}
