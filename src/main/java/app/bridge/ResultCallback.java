package app.bridge;

/**
 * Receives the outcome of a request that the Dart side answers later through a method channel.
 */
public interface ResultCallback {
    /**
     * Called when an asynchronous operation completes.
     *
     * @param result  The result of the operation.
     * @param success Indicates whether the operation succeeded.
     */
    void onResult(Object result, boolean success);

}
