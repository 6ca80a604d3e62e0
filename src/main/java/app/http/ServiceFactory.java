/*
 * One shared Retrofit instance, built on first use, that turns service interfaces into callable
 * proxies.
 */
package app.http;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.codekk.appviewer.R;

import app.network.ApiCall;
import retrofit2.Retrofit;

/**
 * Builds the server's service interfaces. The server address is the string resource
 * server_base_url; answers are JSON, parsed with fastjson.
 */
public final class ServiceFactory {
    private static ServiceFactory instance;
    private final Retrofit retrofit;

    private ServiceFactory(Context context) {
        // Retrofit requires the base URL to end with a slash, and relative paths such as "config"
        // resolve against it. ApiCall.FACTORY lets service methods return ApiCall.
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_base_url))
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(ApiCall.FACTORY)
                .build();
    }

    public static synchronized ServiceFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceFactory(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each call returns a new proxy for the interface, and all of them share this one Retrofit.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
