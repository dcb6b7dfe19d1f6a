package tasks;

// A pending request: who hears of its failure and what completes it.
public final class Request {
    public final FailureHandler handler;
    public final Thunk thunk;

    public Request(FailureHandler handler, Thunk thunk) {
        this.handler = handler;
        this.thunk = thunk;
    }
}
