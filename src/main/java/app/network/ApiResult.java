/*
 * Immutable holder that ApiCall builds from each Retrofit response before posting it.
 */
package app.network;

/**
 * An HTTP answer: the parsed body, null when the server sent none or an error status.
 */
public final class ApiResult<T> {
    public final T body;

    public ApiResult(T body) {
        this.body = body;
    }
}
