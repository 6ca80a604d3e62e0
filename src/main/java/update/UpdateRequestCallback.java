package update;

import com.codekk.appviewer.R;

import app.callback.PackageEventListener;
import app.event.PackageInstallEvent;
import app.json.JsonUtils;
import app.keyvalue.AppStorageUtils;
import app.model.PackageRemovedEvent;
import app.network.ApiResult;
import app.network.ResultCallback;
import app.response.ApiResponse;

/**
 * 更新请求回调
 */
public final class UpdateRequestCallback implements ResultCallback<ApiResponse<PackageRemovedEvent>> {
    public final UpdateManager manager;
    public final long lastCheckTime;
    public final PackageEventListener callback;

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
            callback.onError(new PackageInstallEvent(manager.context.getString(R.string.update_failed_empty_response)));
            return;
        }

        if (resp.getCode() != 0) {
            callback.onError(new PackageInstallEvent(resp.getMessage()));
            return;
        }

        PackageRemovedEvent info = (PackageRemovedEvent) resp.getData();
        if (info == null) {
            // 暂无更新版本
            return;
        }

        callback.onUpdateInfo(info);
        AppStorageUtils.putStringPref(manager.context, "update_response", JsonUtils.toJson(info));
    }

    @Override
    public final void onFailure(Throwable t) {
        callback.onError(new PackageInstallEvent(manager.context.getString(R.string.update_failed_exception)));
    }
}
