/*
 * Retrofit interface: a GET to "alliance", relative to the server base URL, with package name,
 * version code and channel sent as query parameters.
 */
package app.allianceapi;

import app.model.AppInfoGroup;
import app.network.ApiCall;
import app.response.ApiResponse;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The sibling apps that the server lists for this app.
 */
public interface AllianceService {
    @GET("alliance")
    ApiCall<ApiResponse<AppInfoGroup>> fetchAlliances(@Query("packageName") String packageName,
            @Query("versionCode") int versionCode, @Query("channel") String channel);
}
