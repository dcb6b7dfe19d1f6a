package tasks;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// The completion step of a request; it keeps how the request ended.
public final class Thunk {
    public static Charset charset = StandardCharsets.UTF_8;
    public boolean completed;
    public boolean success;
    public FailureHandler handler;

    public void complete(FailureHandler handler, boolean success) {
        this.handler = handler;
        this.success = success;
        completed = true;
    }
}
