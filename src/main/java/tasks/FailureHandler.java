package tasks;

// Called when a request fails.
public interface FailureHandler {
    void onFailure(Exception e);
}
