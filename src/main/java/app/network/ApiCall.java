/*
 * Wraps a Retrofit Call so service interfaces can declare ApiCall<T> as their return type. FACTORY
 * is registered with Retrofit, which asks it to adapt each raw Call. enqueue then runs the request
 * through Retrofit and posts either the parsed body or the failure to the main looper.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The call type of the service interfaces: enqueue runs the request in the background and hands
 * the answer to the callback on the main thread.
 */
public final class ApiCall<T> {
    private final Call<T> call;

    public ApiCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(final ResultCallback<T> callback) {
        // Built from the main looper, so enqueue may be called from any thread and the callback
        // still runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // Retrofit gives a null body for an error status, so a non-2xx answer reaches
                // onResponse with a null body rather than reaching onFailure.
                final ApiResult<T> result = new ApiResult<>(response.body());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        });
    }

    /**
     * Lets Retrofit return ApiCall from service methods.
     */
    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the type, so
            // Retrofit asks the next factory.
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            // The cast needs a type argument: for ApiCall<ApiResponse<UpdateInfo>> the converter
            // is asked for ApiResponse<UpdateInfo>.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(call);
                }
            };
        }
    };
}
