/*
 * Retrofit service for the update check, returned as ApiCall so the answer arrives on the main
 * thread.
 */
package app.updateapi;

import app.model.UpdateInfo;
import app.network.ApiCall;
import app.response.ApiResponse;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The update check: the data is the newest release when it is newer than versionCode, else null.
 */
public interface UpdateService {
    /**
     * Each argument is sent as the named query parameter, and Retrofit leaves out any argument
     * that is null.
     */
    @GET("update")
    ApiCall<ApiResponse<UpdateInfo>> checkUpdate(@Query("packageName") String packageName,
            @Query("versionCode") int versionCode, @Query("channel") String channel,
            @Query("active") int active, @Query("tags") String tags, @Query("device") String deviceSummary);
}
