package cn.obsavex.kskhx;

/**
 * Result of an {@link HttpClient} request, delivered on the main thread: the response body on
 * success, the error otherwise.
 */
public interface HttpCallback {

    void onSuccess(Object data);

    void onFail(Object error);
}
