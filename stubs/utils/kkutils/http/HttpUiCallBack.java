// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.http;

/** The reply of a request, on the main thread (see HttpRequest.send for failures). */
public abstract class HttpUiCallBack<T> {
    public abstract void onSuccess(T data);
}
