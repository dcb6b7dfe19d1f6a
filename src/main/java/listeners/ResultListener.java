package listeners;

// Called with the result of a call that succeeded.
public interface ResultListener {
    void onResult(Object result);

    void onSuccess(Object result);
}
