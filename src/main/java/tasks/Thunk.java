package tasks;

// The completion step of a request; it keeps how the request ended.
public final class Thunk {
    public boolean completed;
    public boolean success;
    public FailureHandler handler;

    public void complete(FailureHandler handler, boolean success) {
        this.handler = handler;
        this.success = success;
        completed = true;
    }
}
