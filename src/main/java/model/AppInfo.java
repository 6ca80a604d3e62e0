/*
 * Public mutable fields hold one package's data. Only the icon is fetched lazily, through a weak
 * reference that the garbage collector may clear when memory runs low.
 */
package model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

import app.adapter.AdapterItem;

/**
 * One installed app as the app list shows it. The icon is held weakly and reloaded on demand.
 */
public final class AppInfo implements AdapterItem {
    public String packageName;
    public String name;
    public int flags;
    public int versionCode;
    public String versionName;
    public WeakReference<Drawable> icon;

    /**
     * Returns the held icon; when it was collected and reload is true, it is read again from the
     * PackageManager. Null when there is none.
     */
    public Drawable loadIcon(Context context, boolean reload) {
        Drawable drawable = icon == null ? null : icon.get();
        // With reload false, a cleared icon gives null without touching the PackageManager.
        if (drawable == null && reload) {
            try {
                drawable = context.getPackageManager().getApplicationIcon(packageName);
                // A failed lookup leaves the old reference in place and returns null.
                icon = new WeakReference<>(drawable);
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled meanwhile
            }
        }
        return drawable;
    }
}
