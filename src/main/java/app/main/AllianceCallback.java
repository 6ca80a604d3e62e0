/*
 * Handles the reply to the related-apps request. On a usable reply it drops null entries and any
 * entry for this app's own package, stores the result as the updater's section and refreshes it.
 * On a failed call, a missing body, a nonzero code, missing data or an empty list, it hides the
 * list, its header and the progress bar instead. It reaches the screen through the updater's view,
 * which it casts to MainActivity.
 */
package app.main;

import android.view.View;

import com.codekk.appviewer.R;

import java.util.ArrayList;
import java.util.List;

import app.response.ApiResponse;
import app.collection.CollectionUtils;
import app.model.AppInfo;
import app.model.AppInfoGroup;
import app.network.ApiResult;
import app.network.ResultCallback;

public final class AllianceCallback implements ResultCallback<ApiResponse<AppInfoGroup>> {

    public final AppStatusUpdater presenter;

    public AllianceCallback(AppStatusUpdater presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(ApiResult apiResult) {
        MainActivity view;
        // A null result and a null body both end the same way as a failed call.
        if (apiResult == null
                || apiResult.body == null) {
            view = (MainActivity) this.presenter.view;
            view.getString(R.string.alliance_empty_response);
            view.recyclerView.setVisibility(View.GONE);
            view.header.setVisibility(View.GONE);
            view.progressBar.setVisibility(View.GONE);
            return;
        }

        ApiResponse<AppInfoGroup> response = (ApiResponse<AppInfoGroup>) apiResult.body;
        // Any code other than 0 counts as an error reply.
        if (response.getCode() != 0) {
            response.getMessage();
            view = (MainActivity) this.presenter.view;
            view.recyclerView.setVisibility(View.GONE);
            view.header.setVisibility(View.GONE);
            view.progressBar.setVisibility(View.GONE);
            return;
        }

        AppInfoGroup ag = response.getData();
        if (ag == null) {
            response.getMessage();
            view = (MainActivity) this.presenter.view;
            view.recyclerView.setVisibility(View.GONE);
            view.header.setVisibility(View.GONE);
            view.progressBar.setVisibility(View.GONE);
            return;
        }

        AppInfo[] appInfoArray = ag.getAllianceArray();
        if (!CollectionUtils.isEmpty(appInfoArray)) {
            // Leave out this app itself
            List<AppInfo> appInfoList = new ArrayList<>();
            for (AppInfo appInfo : appInfoArray) {
                if (appInfo != null
                        && !this.presenter.context.getPackageName().equals(appInfo.getPackageName())) {
                    appInfoList.add(appInfo);
                }
            }
            // A list left empty after filtering is stored as null, not as a zero-length array.
            // Example: if the reply lists only this app, the filter keeps nothing and the section
            // gets a null array.
            appInfoArray = CollectionUtils.isEmpty(appInfoList)
                    ? null
                    : appInfoList.toArray(new AppInfo[appInfoList.size()]);
            ag.setAllianceArray(appInfoArray);
            this.presenter.section = ag;
            this.presenter.refresh();
        } else {
            view = (MainActivity) this.presenter.view;
            view.getString(R.string.alliance_empty);
            view.recyclerView.setVisibility(View.GONE);
            view.header.setVisibility(View.GONE);
            view.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailure(Throwable e) {
        // A failed call ends with the same hidden views as an empty reply.
        MainActivity view = (MainActivity) this.presenter.view;
        view.getString(R.string.alliance_failed);
        view.recyclerView.setVisibility(View.GONE);
        view.header.setVisibility(View.GONE);
        view.progressBar.setVisibility(View.GONE);
    }
}
