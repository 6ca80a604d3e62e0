/*
 * Turns package install and removal broadcasts into calls on a listener. register builds the
 * matching filter and registers the receiver on the given context, and onReceive then parses each
 * broadcast.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Passes package installs and removals to its listener, with the package name.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    public final PackageChangeListener listener;

    public PackageChangeReceiver(PackageChangeListener listener) {
        this.listener = listener;
    }

    public static void register(Context context, PackageChangeReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // These broadcasts carry a package: URI, so a filter without this data scheme would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // The scheme-specific part of package:a.b is a.b; an intent without data passes null on to
        // the listener.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            listener.onPackageInstalled(packageName);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            listener.onPackageRemoved(packageName);
        }
    }

    public interface PackageChangeListener {
        void onPackageInstalled(String packageName);

        void onPackageRemoved(String packageName);
    }
}
