/*
 * Keeps one process-wide copy of the server config: it is read back from preferences at
 * construction and refreshed lazily by getConfig. getConfig answers at once with what it holds.
 * When a refresh is due and none is running, it starts one asynchronous request, whose good answer
 * replaces config and configTime and is written back to preferences. getOperationConfig and
 * isAdEnabled go through getConfig, so reading them can also start a refresh.
 */
package app.configprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import app.config.AppConfig;
import app.http.ServiceFactory;
import app.network.ApiCall;
import app.network.ApiResult;
import app.network.ResultCallback;
import app.response.ApiResponse;
import app.util.AppUtils;
import app.util.ChannelUtils;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Holds the remote config that the server last sent, kept across starts. It asks the server for a
 * new one when it has none or requestInterval (seconds) has passed since the last answer, and gives
 * null before the first answer.
 */
public final class AppConfigProvider {
    public static AppConfigProvider instance;
    public final Context context;
    public AppConfig config;
    // Time (ms) of the last answer
    public long configTime;
    /**
     * Set while a fetch is in flight and cleared by both callbacks, so repeated calls start only
     * one fetch and a failure lets the next call try again.
     */
    public boolean requesting;

    public interface ConfigService {
        @GET("config")
        ApiCall<ApiResponse<AppConfig>> fetchConfig(@Query("packageName") String packageName,
                @Query("versionCode") int versionCode, @Query("channel") String channel);
    }

    private AppConfigProvider(Context context) {
        this.context = context;
        SharedPreferences prefs = prefs();
        String json = prefs.getString("app_config", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                config = JSON.parseObject(json, AppConfig.class);
            } catch (Exception e) {
                // an unreadable stored config counts as none
            }
        }
        // With no stored time this is 0, so a stored config is due for refresh at once.
        configTime = prefs.getLong("app_config_time", 0L);
    }

    public static synchronized AppConfigProvider getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so this long-lived instance holds no activity.
            instance = new AppConfigProvider(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("AppCommonPrefs", Context.MODE_PRIVATE);
    }

    public boolean isRefreshDue(long now) {
        // Example: with requestInterval 3600 and configTime 1,000,000, a refresh is due from now
        // 4,600,000 on, once 3,600,000 ms have passed.
        return config == null || now - configTime >= config.requestInterval * 1000L;
    }

    public AppConfig getConfig() {
        if (!requesting && isRefreshDue(System.currentTimeMillis())) {
            requesting = true;
            ServiceFactory.getInstance(context).create(ConfigService.class)
                    .fetchConfig(context.getPackageName(), AppUtils.getVersionCode(context), ChannelUtils.getChannel(context))
                    .enqueue(new ResultCallback<ApiResponse<AppConfig>>() {
                        @Override
                        public void onResponse(ApiResult<ApiResponse<AppConfig>> result) {
                            requesting = false;
                            ApiResponse<AppConfig> response = result.body;
                            // Any other answer leaves the old config and time unchanged, so the
                            // refresh stays due and the next call asks again.
                            if (response != null && response.getCode() == 0 && response.getData() != null) {
                                config = response.getData();
                                configTime = System.currentTimeMillis();
                                prefs().edit().putString("app_config", JSON.toJSONString(config))
                                        .putLong("app_config_time", configTime).apply();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            requesting = false;
                        }
                    });
        }
        // Returns the value held before this call; a fetch started here only changes what later
        // calls see.
        return config;
    }

    public AppConfig.OperationConfig getOperationConfig() {
        AppConfig appConfig = getConfig();
        return appConfig == null ? null : appConfig.codekk;
    }

    public boolean isAdEnabled() {
        AppConfig appConfig = getConfig();
        // False while no config has arrived yet.
        return appConfig != null && appConfig.alliance != null && appConfig.alliance.isShowGoogleAd;
    }
}
