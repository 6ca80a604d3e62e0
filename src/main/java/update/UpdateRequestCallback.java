/*
 * Turns the network response of an update check into calls on UpdateCallback. Every response, even
 * an empty one, first stores lastCheckTime under update_last_check_time. A missing body or a
 * non-zero code goes to onError, and a zero code without data counts as no update. A zero code
 * with data goes to onUpdateInfo and is then cached as JSON under update_response. A transport
 * failure calls onError with a generic message and does not store the check time.
 */
package update;

import com.codekk.appviewer.R;

import app.callback.UpdateListener;
import app.event.UpdateError;
import app.json.JsonUtils;
import app.keyvalue.AppStorageUtils;
import app.model.UpdateInfo;
import app.network.ApiResult;
import app.network.ResultCallback;
import app.response.ApiResponse;

/**
 * 更新请求回调
 */
public final class UpdateRequestCallback implements ResultCallback<ApiResponse<UpdateInfo>> {
    public final UpdateManager manager;
    public final long lastCheckTime;
    public final UpdateListener callback;

    public UpdateRequestCallback(UpdateManager manager, long lastCheckTime, UpdateCallback callback) {
        this.manager = manager;
        this.lastCheckTime = lastCheckTime;
        this.callback = callback;
    }

    @Override
    public final void onResponse(ApiResult response) {
        AppStorageUtils.putLongPref(manager.context, "update_last_check_time", lastCheckTime);

        ApiResponse resp;
        if (response == null || (resp = (ApiResponse) response.body) == null) {
            callback.onError(new UpdateError(manager.context.getString(R.string.update_failed_empty_response)));
            return;
        }

        if (resp.getCode() != 0) {
            callback.onError(new UpdateError(resp.getMessage()));
            return;
        }

        UpdateInfo info = (UpdateInfo) resp.getData();
        if (info == null) {
            // 暂无更新版本
            return;
        }

        // The cache is written after onUpdateInfo returns, so the stored JSON holds the offered
        // info even when no dialog was shown.
        callback.onUpdateInfo(info);
        AppStorageUtils.putStringPref(manager.context, "update_response", JsonUtils.toJson(info));
    }

    @Override
    public final void onFailure(Throwable t) {
        callback.onError(new UpdateError(manager.context.getString(R.string.update_failed_exception)));
    }
}
