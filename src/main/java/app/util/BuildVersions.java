/*
 * Static API-level check against Build.VERSION.SDK_INT; the class is not meant to be instantiated.
 */
package app.util;

import android.os.Build;
import android.util.SparseArray;

import item.VersionEntry;

// 获取 Android 系统版本信息，判断 API 级别，处理版本兼容性
public final class BuildVersions {

    public static SparseArray<VersionEntry> sdkVersions;

    public BuildVersions() {
        // Throws so that no instance can be created, even from inside the class.
        throw new AssertionError();
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
