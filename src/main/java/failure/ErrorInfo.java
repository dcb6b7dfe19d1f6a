package failure;

// An error answer to a call: a code, a message and optional details.
public class ErrorInfo extends RuntimeException {
    public final String code;
    public final Object details;

    public ErrorInfo(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    public ErrorInfo(String code, String message) {
        this(code, message, null);
    }
}
