/*
 * Gives each app entry of the current section an install status by comparing it with the packages
 * installed on the device, then shows the section in the main activity's list. The view is cast to
 * MainActivity, so it must be that activity. section starts as null, so refresh does nothing until
 * something assigns the public field. Status 0 means no installed package has that name. Status 1
 * means the installed versionCode is at least the entry's, and status 2 means it is lower. The
 * first full refresh creates and attaches the adapter; later ones give the existing adapter a new
 * item list and redraw it.
 */
package app.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import app.alliance.AllianceAdapter;
import app.model.AppInfo;
import app.model.AppInfoGroup;
import app.receiver.PackageChangeReceiver;
import app.collection.CollectionUtils;

import java.util.Arrays;
import java.util.List;

public final class AppStatusUpdater {
    public Context context;
    public PackageChangeReceiver receiver;
    public MainView view;
    public AppInfoGroup section;
    public PackageManager packageManager;

    /**
     * view must be a MainActivity, because refresh casts it to reach the progress bar, list,
     * header and adapter.
     */
    public AppStatusUpdater(Context context, MainView view) {
        this.context = context;
        packageManager = context.getPackageManager();
        this.view = view;
        section = null;
    }

    /**
     * Returns without touching statuses or views when no section is set, the package manager is
     * missing, or the installed-package list is empty. A section with no entries only hides the
     * progress bar.
     */
    public final void refresh() {
        if (section == null) {
            return;
        }
        AppInfo[] apps = section.getAllianceArray();
        if (CollectionUtils.isEmpty(apps) || packageManager == null) {
            ((MainActivity) view).progressBar.setVisibility(View.GONE);
            return;
        }
        // Flag 0 asks for no extra package details; only packageName and versionCode are compared
        // below.
        List<PackageInfo> all = packageManager.getInstalledPackages(0);
        if (CollectionUtils.isEmpty(all)) {
            return;
        }
        for (AppInfo info : apps) {
            if (info == null || TextUtils.isEmpty(info.getPackageName())) {
                continue;
            }
            boolean isInstalled = false;

            for (PackageInfo packageInfo : all) {
                if (packageInfo == null) {
                    continue;
                }
                if (info.getPackageName().equals(packageInfo.packageName)) {
                    // Example: installed versionCode 5 against an entry's 7 gives status 2, while
                    // an installed 7 or 9 gives status 1.
                    if (packageInfo.versionCode < info.getVersionCode()) {
                        info.setStatus(2);
                    } else {
                        info.setStatus(1);
                    }
                    isInstalled = true;
                    // Only the first matching package name counts.
                    break;
                }
            }
            if (!isInstalled) {
                // 包名没有匹配的
                info.setStatus(0);
            }
        }
        MainActivity activity = (MainActivity) view;
        activity.progressBar.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.header.setVisibility(View.VISIBLE);
        // The header is shown just above, then hidden again here when the section has no header
        // text.
        if (TextUtils.isEmpty(section.getHeader())) {
            activity.header.setVisibility(View.GONE);
        } else {
            activity.header.setVisibility(View.VISIBLE);
            activity.headerText.setText(section.getHeader());
        }
        AllianceAdapter adapter = activity.allianceAdapter;
        if (adapter == null) {
            // The first refresh creates the adapter, stores it on the activity, and attaches it to
            // the list.
            AllianceAdapter created = activity.allianceAdapter =
                    new AllianceAdapter(activity, Arrays.asList(section.getAllianceArray()));
            activity.recyclerView.setAdapter(created);
        } else {
            // Later refreshes reuse the adapter and redraw the whole list with the current array.
            adapter.items = Arrays.asList(section.getAllianceArray());
            adapter.notifyDataSetChanged();
        }
    }
}
