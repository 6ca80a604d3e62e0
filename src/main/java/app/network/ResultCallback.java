/*
 * Each enqueued request ends in one of these two methods.
 */
package app.network;

/**
 * Answer of an ApiCall, delivered on the main thread.
 */
public interface ResultCallback<T> {
    void onResponse(ApiResult<T> result);

    void onFailure(Throwable t);
}
