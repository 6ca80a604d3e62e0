/*
 * Builds the list of rows shown on the app-details screen for one installed package and hands that
 * list to the screen's adapter. load() queries the package through AppInfoManager and fills the
 * screen title and icon. It then appends rows to mItems section by section: basic info, a matched
 * PackerSignature label, SDK levels, paths and size, signing certificate details, split APKs,
 * launcher activities, requested permissions and the four component kinds. addInstallTimes and
 * addComponentSection append to the same mItems, so they only work once load() has created that
 * list. The static helpers describeAndroidVersion and queryLauncherActivities need no instance
 * state.
 */
package app.pkginfo;

import a.u.e.TUE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.codekk.appviewer.R;
import com.tencent.bugly.crashreport.CrashReport;

import item.KeyValueItem;
import item.SpecialItem;
import item.TextItem;
import item.VersionEntry;
import app.appinfo.AppInfoManager;
import app.component.ComponentAdapter;
import app.component.ComponentHolder;
import app.component.PackerSignature;
import app.util.ActivityLauncher;
import app.util.BuildVersions;
import app.util.DateFormats;
import app.util.SignatureVerifier;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.ads.PrincipalFormatter;
import adapter.KeyValueItemAdapter;
import app.adapter.ResultAdapter;
import app.adapter.SpecialItemAdapter;
import adapter.TextItemAdapter;
import app.strings.StringBuilders;
import app.report.ErrorReporter;
import reflect.ReflectionUtils;
import app.collection.CollectionUtils;
import app.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PackageInfoLoader {
    /**
     * Context obtained from ActivityLauncher.getAppContext; every resource string and
     * PackageManager lookup in load() goes through it.
     */
    public Context mContext;
    /**
     * The screen being filled. load() casts it to AppInfoActivity at every use, so an InfoView of
     * any other class makes load() throw ClassCastException.
     */
    public InfoView mView;
    /**
     * Package whose details are shown; load() shows a toast and returns when it is null or empty.
     */
    public String mPackageName;
    /**
     * Rows for the list, in display order. It stays null until load() replaces it with a new list,
     * and that same list then becomes the adapter's data.
     */
    public ArrayList<Object> mItems;

    /**
     * Only stores the view and package name; no query runs until load() is called.
     */
    public PackageInfoLoader(Context context, InfoView view, String packageName) {
        mContext = ActivityLauncher.getAppContext(context);
        mView = view;
        mPackageName = packageName;
    }

    /**
     * @param sdkVersion sdkVersion
     * @return String
     */
    public static String describeAndroidVersion(int sdkVersion) {
        // lazily build the SDK level -> Android version table
        if (BuildVersions.sdkVersions == null) {
            // The table is created once, under a lock on BuildVersions, and kept in the shared
            // static field for all later calls.
            synchronized (BuildVersions.class) {
                if (BuildVersions.sdkVersions == null) {
                    BuildVersions.sdkVersions = new SparseArray<>();
                    BuildVersions.sdkVersions.put(34, new VersionEntry(34, "14", "U"));
                    BuildVersions.sdkVersions.put(33, new VersionEntry(33, "13", "T"));
                    BuildVersions.sdkVersions.put(32, new VersionEntry(32, "12L", "S"));
                    BuildVersions.sdkVersions.put(31, new VersionEntry(31, "12", "S"));
                    BuildVersions.sdkVersions.put(30, new VersionEntry(30, "11", "R"));
                    BuildVersions.sdkVersions.put(29, new VersionEntry(29, "10", "Q"));
                    BuildVersions.sdkVersions.put(28, new VersionEntry(28, "9", "Pie"));
                    BuildVersions.sdkVersions.put(27, new VersionEntry(27, "8.1.0", "Oreo"));
                    BuildVersions.sdkVersions.put(26, new VersionEntry(26, "8.0.0", "Oreo"));
                    BuildVersions.sdkVersions.put(25, new VersionEntry(25, "7.1", "Nougat"));
                    BuildVersions.sdkVersions.put(24, new VersionEntry(24, "7.0", "Nougat"));
                    BuildVersions.sdkVersions.put(23, new VersionEntry(23, "6.0", "Marshmallow"));
                    BuildVersions.sdkVersions.put(22, new VersionEntry(22, "5.1", "Lollipop MR1"));
                    BuildVersions.sdkVersions.put(21, new VersionEntry(21, "5.0", "Lollipop"));
                    BuildVersions.sdkVersions.put(20, new VersionEntry(20, "4.4W", "KitKat for watches"));
                    BuildVersions.sdkVersions.put(19, new VersionEntry(19, "4.4", "KitKat"));
                    BuildVersions.sdkVersions.put(18, new VersionEntry(18, "4.3", "Jelly Bean MR2"));
                    BuildVersions.sdkVersions.put(17, new VersionEntry(17, "4.2", "Jelly Bean MR1"));
                    BuildVersions.sdkVersions.put(16, new VersionEntry(16, "4.1", "Jelly Bean"));
                    BuildVersions.sdkVersions.put(15, new VersionEntry(15, "4.0", "Ice Cream Sandwich MR1"));
                    BuildVersions.sdkVersions.put(14, new VersionEntry(14, "4.0", "Ice Cream Sandwich"));
                    BuildVersions.sdkVersions.put(13, new VersionEntry(13, "3.2", "Honeycomb MR2"));
                    BuildVersions.sdkVersions.put(12, new VersionEntry(12, "3.1", "Honeycomb MR1"));
                    BuildVersions.sdkVersions.put(11, new VersionEntry(11, "3.0", "Honeycomb"));
                    BuildVersions.sdkVersions.put(10, new VersionEntry(10, "2.3", "Gingerbread MR1"));
                    BuildVersions.sdkVersions.put(9, new VersionEntry(9, "2.3", "Gingerbread"));
                    BuildVersions.sdkVersions.put(8, new VersionEntry(8, "2.2", "Froyo"));
                    BuildVersions.sdkVersions.put(7, new VersionEntry(7, "2.1", "Eclair MR1"));
                    BuildVersions.sdkVersions.put(6, new VersionEntry(6, "2.0.1", "Eclair"));
                    BuildVersions.sdkVersions.put(5, new VersionEntry(5, "2.0", "Eclair"));
                    BuildVersions.sdkVersions.put(4, new VersionEntry(4, "1.6", "Donut"));
                    BuildVersions.sdkVersions.put(3, new VersionEntry(3, "1.5", "Cupcake"));
                    BuildVersions.sdkVersions.put(2, new VersionEntry(2, "1.1", "Beta"));
                    BuildVersions.sdkVersions.put(1, new VersionEntry(1, "1.0", "Alpha"));
                }
            }
        }
        // Levels absent from the table, such as 0, negatives or anything above 34, give an empty
        // string, so callers can append the result to a number unchanged.
        VersionEntry androidVersion = BuildVersions.sdkVersions.get(sdkVersion);
        if (androidVersion == null) {
            return "";
        }

        // The text is built from "(Android ", the version name, ", " plus the code name when one
        // is set, and ")". For 28 the pieces are "9" and "Pie", and load() places them directly
        // after the number 28.
        return StringBuilders.appendAll(StringBuilders.of("(Android ").append(androidVersion.versionName),
                TextUtils.isEmpty(androidVersion.codeName) ? "" : StringBuilders.of(", ").append(androidVersion.codeName).toString(), ")");
    }

    /**
     * Finds the activities of packageName that answer a MAIN intent with the LAUNCHER category.
     * Returns null when no PackageManager is available or the query gives nothing, and otherwise
     * returns a list that skips entries with no ActivityInfo. Callers treat null and empty alike
     * through CollectionUtils.isEmpty.
     */
    public static ArrayList<ActivityInfo> queryLauncherActivities(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.setPackage(packageName);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager;
        // Fetching the PackageManager holds the same class lock that load() uses around
        // getPackageInfo.
        synchronized (PackageManager.class) {
            packageManager = context.getPackageManager();
        }
        if (packageManager == null) {
            return null;
        }
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if (CollectionUtils.isEmpty(resolveInfos)) {
            return null;
        }

        ArrayList<ActivityInfo> activities = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                activities.add(resolveInfo.activityInfo);
            }
        }
        return activities;
    }

    /**
     * Appends a divider, then a header row such as "ServiceInfo(3)" whose count is the raw array
     * length including null entries, then one row per component that has a name. Only the
     * ActivityInfo section uses ComponentHolder rows; the other sections get plain TextItem rows
     * holding the class name. A null array yields the header "section(0)" and nothing else. This
     * must run after load() has created mItems.
     */
    public final void addComponentSection(String section, ComponentInfo[] components) {
        mItems.add(new SpecialItem());
        mItems.add(new KeyValueItem(section + "("
                + (components == null ? 0 : components.length) + ")", ""));
        if (ReflectionUtils.isEmptyArray(components)) {
            return;
        }

        for (ComponentInfo component : components) {
            if (component != null && !TextUtils.isEmpty(component.name)) {
                if ("ActivityInfo".equals(section)) {
                    mItems.add(new ComponentHolder(component));
                } else {
                    mItems.add(new TextItem(component.name));
                }
            }
        }
    }

    /**
     * Adds the first-install and last-update rows, converting the millisecond timestamps of
     * packageInfo with the shared DateFormats.dateTimeFormat. It appends to mItems, so it must
     * follow the list creation in load().
     */
    public final void addInstallTimes(PackageInfo packageInfo) {
        mItems.add(new KeyValueItem(getString(R.string.app_install_time),
                DateFormats.dateTimeFormat.format(new Date(packageInfo.firstInstallTime))));
        mItems.add(new KeyValueItem(getString(R.string.app_last_update_time),
                DateFormats.dateTimeFormat.format(new Date(packageInfo.lastUpdateTime))));
    }

    /**
     * Queries the package, fills the title and icon of the AppInfoActivity, builds every row and
     * installs the adapter on its keyValueList. Each early exit (empty name, no PackageInfo, no
     * ApplicationInfo) shows a toast and leaves mItems and the adapter untouched. When
     * SignatureVerifier.isExemptPackage returns true, the rows are cut down to basic info, SDK
     * info, install times and permissions.
     */
    @SuppressWarnings("deprecation")
    public final void load() {
        if (TextUtils.isEmpty(mPackageName)) {
            ToastUtils.showLongResource(((AppInfoActivity) mView).activity, R.string.app_package_name_is_null);
            return;
        }
        // 初始化
        PackageInfo basePackageInfo = null;
        // Signing data is requested with GET_SIGNATURES below Android P and with
        // GET_SIGNING_CERTIFICATES from P on. The signature block later reads signatures or
        // signingInfo on the same version split, so the two choices must stay in step.
        int baseFlag = (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) ? PackageManager.GET_SIGNATURES : PackageManager.GET_SIGNING_CERTIFICATES;
        int queryFlags = PackageManager.GET_ACTIVITIES |
                PackageManager.GET_SERVICES |
                PackageManager.GET_RECEIVERS |
                PackageManager.GET_PROVIDERS |
                PackageManager.GET_PERMISSIONS |
                baseFlag; // 获取某应用的部分信息，包括权限信息、签名信息、四大组件等信息
        // One query asks for all components, permissions and signing data at once. If it returns
        // null, a second query with only the signing flag is tried.
        basePackageInfo = AppInfoManager.getInstance(mContext).getPackageInfoOrNull(queryFlags, mPackageName);
        if (basePackageInfo == null) {
            basePackageInfo = AppInfoManager.getInstance(mContext).getPackageInfoOrNull(baseFlag, mPackageName);
            if (basePackageInfo == null) {
                ToastUtils.showLongResource(((AppInfoActivity) mView).activity, R.string.app_package_info_is_null);
                return;
            }
            // queryFlags is narrowed to the signing flag, so every later (queryFlags & X) == 0
            // check is true and permissions and each component kind are fetched one flag at a
            // time.
            queryFlags = baseFlag;
        }
        ApplicationInfo homeApplicationInfo = basePackageInfo.applicationInfo;
        if (homeApplicationInfo == null) {
            ToastUtils.showLongResource(((AppInfoActivity) mView).activity, R.string.app_app_info_is_null);
            // A null ApplicationInfo is reported and toasted, and loading stops here.
            ErrorReporter.report("ApplicationInfo is null", new NullPointerException());
            return;
        }

        // The label is stored on the activity and formatted into the screen title through
        // R.string.app_info_title.
        if (homeApplicationInfo != null) {
            CharSequence title = homeApplicationInfo.loadLabel(AppInfoManager.getInstance(mContext).packageManager);
            AppInfoActivity appInfoActivity = (AppInfoActivity) mView;
            appInfoActivity.title = title;
            appInfoActivity.setTitle(appInfoActivity.getString(R.string.app_info_title, title));
        }
        try {
            // A missing package here only leaves the icon view unchanged; loading continues.
            Drawable drawable = AppInfoManager.getInstance(mContext).packageManager.getApplicationIcon(mPackageName);
            ((AppInfoActivity) mView).iconView.setImageDrawable(drawable);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        final String packageName = mPackageName;
        // mItems is replaced here, so rows from an earlier load() are dropped, and from this point
        // addInstallTimes and addComponentSection can append.
        List<Object> items = mItems = new ArrayList<>();

        // Application Info
        items.add(new KeyValueItem(getString(R.string.app_app_name), homeApplicationInfo.loadLabel(AppInfoManager.getInstance(mContext).packageManager)));
        items.add(new KeyValueItem(getString(R.string.app_package_name), packageName));
        items.add(new KeyValueItem(getString(R.string.app_version_name), basePackageInfo.versionName));
        items.add(new KeyValueItem(getString(R.string.app_version_code), Integer.toString(basePackageInfo.versionCode)));

        // The PackerSignature row is built only for packages that isExemptPackage does not exempt.
        if (!SignatureVerifier.isExemptPackage(mContext, packageName)) {
            // Whether packed
            Context context = mContext;
            String appPackageName = basePackageInfo.packageName;
            // The Application class name may be null; the kind 1 and kind 2 equals checks then
            // simply fail without throwing.
            String applicationClassName = homeApplicationInfo.name;
            synchronized (PackerSignature.class) {
                // Labels are resolved from resources once for all signatures, under the class
                // lock. loaded stays false until every label is filled.
                if (!PackerSignature.loaded) {
                    for (PackerSignature signature : PackerSignature.signatures) {
                        signature.label = context.getString(signature.nameResId);
                    }
                    PackerSignature.loaded = true;
                }
            }

            // A second lookup with flags 0 supplies the ApplicationInfo whose native library
            // directories are scanned.
            PackageInfo installedPackageInfo = null;
            if (!TextUtils.isEmpty(appPackageName) && context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    try {
                        synchronized (PackageManager.class) {
                            installedPackageInfo = packageManager.getPackageInfo(appPackageName, 0);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        ErrorReporter.report("PackageUtils", e);
                    } catch (RuntimeException e) {
                        // A RuntimeException whose message contains "Package manager has died" is
                        // only reported, and any other one is rethrown. A missing package is
                        // reported the same way; in both reported cases installedPackageInfo stays
                        // null.
                        if (e.getMessage() == null || !e.getMessage().contains("Package manager has died")) {
                            throw e;
                        }
                        ErrorReporter.report("Package manager has died", e);
                    }
                }
            }

            // names of the files in the native library directories
            ArrayList<String> nativeLibraries = null;
            ApplicationInfo installedApplicationInfo;
            // nativeLibraries stays null unless this lookup succeeded, and in that case every kind
            // 3 candidate below is skipped.
            if (installedPackageInfo != null && (installedApplicationInfo = installedPackageInfo.applicationInfo) != null) {
                ArrayList<String> libraryDirs = new ArrayList<>();
                libraryDirs.add(installedApplicationInfo.nativeLibraryDir);
                if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    // On Lollipop and later the hidden field secondaryNativeLibraryDir is read by
                    // reflection; a null or empty value is skipped by the loop below.
                    libraryDirs.add((String) ReflectionUtils.getField(installedApplicationInfo, "secondaryNativeLibraryDir"));
                }
                nativeLibraries = new ArrayList<>();
                for (String libraryDir : libraryDirs) {
                    if (TextUtils.isEmpty(libraryDir)) {
                        continue;
                    }
                    File dir = new File(libraryDir);
                    // Only regular files directly inside each directory are named, and
                    // subdirectories are not walked. A name present in both directories is added
                    // twice.
                    if (dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        if (!ReflectionUtils.isEmptyArray(files)) {
                            for (File file : files) {
                                if (file != null && file.isFile()) {
                                    nativeLibraries.add(file.getName());
                                }
                            }
                        }
                    }
                }
            }

            // 1: application class name, 2: application class relative to the package, 3: native library file
            PackerSignature packerSignature = null;
            // Candidates are tried in PackerSignature.signatures order and the first match ends the
            // labeled loop, so list order decides which label wins when several could match.
            search:
            for (PackerSignature candidate : PackerSignature.signatures) {
                // Kind 1 compares each name with the full Application class name. Kind 2 prefixes
                // the package name, so for package com.example.app the key X matches class
                // com.example.app.X. Kind 3 looks for an exact file name among the native
                // libraries. Any other kind value never matches.
                if (candidate.kind == 1) {
                    for (String key : candidate.names) {
                        if (key.equals(applicationClassName)) {
                            packerSignature = candidate;
                            break search;
                        }
                    }
                } else if (candidate.kind == 2) {
                    for (String key : candidate.names) {
                        if ((appPackageName + "." + key).equals(applicationClassName)) {
                            packerSignature = candidate;
                            break search;
                        }
                    }
                } else if (candidate.kind == 3) {
                    if (CollectionUtils.isEmpty(nativeLibraries)) {
                        continue;
                    }
                    for (String key : candidate.names) {
                        if (nativeLibraries.contains(key)) {
                            packerSignature = candidate;
                            break search;
                        }
                    }
                }
            }
            // With no match the row shows R.string.app_no_p; otherwise it shows the label resolved
            // from resources above.
            items.add(new KeyValueItem(getString(R.string.app_p), packerSignature == null ? getString(R.string.app_no_p) : packerSignature.label));
        }

        // SDK Info
        items.add(new SpecialItem());
        // minSdkVersion is read from ApplicationInfo only from Android N on, so the row is left
        // out before that. The value is the number followed directly by describeAndroidVersion's
        // text, so 24 is shown with "(Android 7.0, Nougat)" after it.
        if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.N)) {
            items.add(new KeyValueItem(getString(R.string.app_min_sdk_version), homeApplicationInfo.minSdkVersion + describeAndroidVersion(homeApplicationInfo.minSdkVersion)));
        }
        items.add(new KeyValueItem(getString(R.string.app_target_sdk_version), homeApplicationInfo.targetSdkVersion + describeAndroidVersion(homeApplicationInfo.targetSdkVersion)));
        items.add(new KeyValueItem(getString(R.string.app_uid), Integer.toString(homeApplicationInfo.uid)));
        // System status is decided only by FLAG_SYSTEM in ApplicationInfo.flags.
        items.add(new KeyValueItem(getString(R.string.app_system_app), getString((homeApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? R.string.yes : R.string.no)));

        // Paths
        items.add(new SpecialItem());
        // Exempt packages get only the install times in the paths section.
        if (SignatureVerifier.isExemptPackage(mContext, packageName)) {
            addInstallTimes(basePackageInfo);
        } else {
            items.add(new KeyValueItem(getString(R.string.app_apk_path), homeApplicationInfo.publicSourceDir));

            String path = homeApplicationInfo.publicSourceDir;
            // The size row is added only when publicSourceDir names an existing regular file.
            boolean fileExisted = false;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    fileExisted = true;
                }
            }
            if (fileExisted) {
                long fileSize = FileUtils.getFileSize(homeApplicationInfo.publicSourceDir);
                String sizeString = "";
                // A size of -1 from FileUtils.getFileSize leaves the text empty, though the row is
                // still added. Units are powers of 1024 shown with up to two decimals, followed by
                // the exact byte count with thousands separators. For example, 1536000 bytes is
                // shown as 1.46M(1,536,000B), and anything under 1024 is shown as plain bytes such
                // as 500B.
                if (fileSize != -1) {
                    DecimalFormat sizeFormat = new DecimalFormat("#.##");
                    DecimalFormat commaPattern = new DecimalFormat("#,###,###");
                    String sizeSuffix = StringBuilders.of("(").append(commaPattern.format(fileSize)).append("B)").toString();
                    float floatSize = fileSize;
                    if (floatSize >= 1073741824F) {
                        sizeString = sizeFormat.format(floatSize / 1073741824F) + "G" + sizeSuffix;
                    } else if (floatSize >= 1048576F) {
                        sizeString = sizeFormat.format(floatSize / 1048576F) + "M" + sizeSuffix;
                    } else if (floatSize >= 1024F) {
                        sizeString = sizeFormat.format(floatSize / 1024F) + "K" + sizeSuffix;
                    } else {
                        sizeString = Long.toString(fileSize) + "B";
                    }
                }
                items.add(new KeyValueItem(getString(R.string.app_apk_size), sizeString));
            }

            Signature[] signatures;
            // Below P the legacy signatures array is used; from P on the current signers from
            // SigningInfo are used. A null SigningInfo means no signature rows.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                signatures = basePackageInfo.signatures;
            } else {
                SigningInfo signingInfo = basePackageInfo.signingInfo;
                signatures = (signingInfo == null ? null : signingInfo.getApkContentsSigners());
            }
            if (!ReflectionUtils.isEmptyArray(signatures)) {
                // get MessageDigest
                MessageDigest sha1MessageDigest = null;
                MessageDigest sha256MessageDigest = null;
                MessageDigest md5MessageDigest = null;
                // Each digest is obtained separately, so a missing algorithm only replaces its own
                // rows with an "Exception" text. MessageDigest.digest(byte[]) resets the instance,
                // so one instance serves every signature.
                try {
                    sha1MessageDigest = MessageDigest.getInstance("SHA-1");
                } catch (NoSuchAlgorithmException e) {
                    ErrorReporter.report("addSignatureInfo get sha1 error", e);
                }
                try {
                    sha256MessageDigest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                    ErrorReporter.report("addSignatureInfo get sha256 error", e);
                }
                try {
                    md5MessageDigest = MessageDigest.getInstance("MD5");
                } catch (NoSuchAlgorithmException e) {
                    ErrorReporter.report("addSignatureInfo get md5 error", e);
                }

                // Row labels get a suffix only when the array has more than one element. The three
                // digest rows add sigCount spaces, and the certificate rows add a space and
                // sigCount, for example " 2" for the second non-null signature, so repeated keys
                // stay distinct.
                boolean hasMultiSignature = signatures.length > 1;
                int sigCount = 0;
                for (Signature signature : signatures) {
                    if (signature == null) {
                        continue;
                    }
                    sigCount++;
                    // The same encoded certificate bytes feed the three digests and the X.509
                    // parse.
                    byte[] rawCert = signature.toByteArray();

                    // signature text
                    items.add(new KeyValueItem(getString(R.string.app_sign_md5) + (hasMultiSignature ? StringBuilders.repeat(" ", sigCount) : ""),
                            md5MessageDigest == null ? "MD5 Exception" : SignatureVerifier.toColonHex(md5MessageDigest.digest(rawCert))));
                    items.add(new KeyValueItem(getString(R.string.app_sign_sha1) + (hasMultiSignature ? StringBuilders.repeat(" ", sigCount) : ""),
                            sha1MessageDigest == null ? "SHA1 Exception" : SignatureVerifier.toColonHex(sha1MessageDigest.digest(rawCert))));
                    items.add(new KeyValueItem(getString(R.string.app_sign_sha256) + (hasMultiSignature ? StringBuilders.repeat(" ", sigCount) : ""),
                            sha256MessageDigest == null ? "SHA256 Exception" : SignatureVerifier.toColonHex(sha256MessageDigest.digest(rawCert))));

                    ByteArrayInputStream certStream = new ByteArrayInputStream(rawCert);
                    try {
                        // A CertificateException is reported and ends the loop, so signatures
                        // after the failing one get no rows at all; the failing one keeps the
                        // digest rows already added.
                        CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                        if (certFactory != null) {
                            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);
                            if (x509Cert != null) {
                                // signature detail text
                                items.add(new KeyValueItem(getString(R.string.app_sign_owner) + (hasMultiSignature ? (" " + sigCount) : ""),
                                        PrincipalFormatter.format(x509Cert.getSubjectX500Principal())));
                                items.add(new KeyValueItem(getString(R.string.app_sign_issuer) + (hasMultiSignature ? (" " + sigCount) : ""),
                                        PrincipalFormatter.format(x509Cert.getIssuerX500Principal())));
                                // The serial number is shown as lowercase hexadecimal without
                                // leading zeros.
                                items.add(new KeyValueItem(getString(R.string.app_sign_serial_number) + (hasMultiSignature ? (" " + sigCount) : ""),
                                        x509Cert.getSerialNumber().toString(16)));
                                items.add(new KeyValueItem(getString(R.string.app_sign_algorithm_name) + (hasMultiSignature ? (" " + sigCount) : ""),
                                        PrincipalFormatter.format(x509Cert.getSigAlgName())));
                                items.add(new KeyValueItem(getString(R.string.app_sign_version) + (hasMultiSignature ? (" " + sigCount) : ""),
                                        PrincipalFormatter.format(x509Cert.getVersion())));
                                // Validity dates use Date.toLocaleString, which follows the
                                // device's default locale.
                                items.add(new KeyValueItem(getString(R.string.app_sign_valid_from) + (hasMultiSignature ? (" " + sigCount) : ""),
                                        x509Cert.getNotBefore().toLocaleString()));
                                items.add(new KeyValueItem(getString(R.string.app_sign_valid_until) + (hasMultiSignature ? (" " + sigCount) : ""),
                                        x509Cert.getNotAfter().toLocaleString()));
                            }
                        }
                    } catch (CertificateException e) {
                        ErrorReporter.report("addSignatureInfo get info error", e);
                        break;
                    }
                }
            }

            // On Android O and later, split rows are shown only when names and paths are both
            // present and equal in length, and each row is keyed by its split name indented by two
            // spaces. From Lollipop up to O, the paths are listed with empty keys.
            if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.O)) {
                // android 8.0
                if (homeApplicationInfo.splitNames != null && homeApplicationInfo.splitSourceDirs != null
                        && homeApplicationInfo.splitSourceDirs.length > 0
                        && homeApplicationInfo.splitSourceDirs.length == homeApplicationInfo.splitNames.length) {
                    int count = homeApplicationInfo.splitSourceDirs.length;
                    for (int i = 0; i < count; i++) {
                        items.add(new KeyValueItem(StringBuilders.of("  ").append(homeApplicationInfo.splitNames[i]).toString(), homeApplicationInfo.splitSourceDirs[i]));
                    }
                }
            } else {
                if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    if (homeApplicationInfo.splitSourceDirs != null && homeApplicationInfo.splitSourceDirs.length > 0) {
                        int count = homeApplicationInfo.splitSourceDirs.length;
                        for (int i = 0; i < count; i++) {
                            items.add(new KeyValueItem("", homeApplicationInfo.splitSourceDirs[i]));
                        }
                    }
                }
            }

            String secondaryNativeLibraryDir = "";
            if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                // Read by reflection, as in the scan above. A non-empty value is prefixed with a
                // CRLF through StringBuilders.concat, so it appears on its own line after
                // nativeLibraryDir.
                secondaryNativeLibraryDir =
                        (String) ReflectionUtils.getField(homeApplicationInfo, "secondaryNativeLibraryDir");
                if (!TextUtils.isEmpty(secondaryNativeLibraryDir)) {
                    secondaryNativeLibraryDir = StringBuilders.concat("\r\n", secondaryNativeLibraryDir);
                }
            }
            // getField may return null; resetting to the empty string keeps "null" out of the
            // concatenated path text.
            if (secondaryNativeLibraryDir == null) {
                secondaryNativeLibraryDir = "";
            }
            items.add(new KeyValueItem(getString(R.string.app_native_library_path),
                    StringUtils.nullToEmpty(homeApplicationInfo.nativeLibraryDir) + secondaryNativeLibraryDir));
            items.add(new KeyValueItem(getString(R.string.app_data_dir), homeApplicationInfo.dataDir));

            // Others
            items.add(new SpecialItem());

            // Launcher activity names are joined one per line with CRLF, and the row is omitted
            // when there are none.
            List<ActivityInfo> activities = queryLauncherActivities(mContext, packageName);
            String activitiesName = null;
            if (!CollectionUtils.isEmpty(activities)) {
                StringBuilder builder = new StringBuilder();
                for (ActivityInfo activityInfo : activities) {
                    if (builder.length() > 0) {
                        builder.append("\r\n");
                    }
                    builder.append(activityInfo.name);
                }
                activitiesName = builder.toString();
            }
            if (!TextUtils.isEmpty(activitiesName)) {
                items.add(new KeyValueItem(getString(R.string.app_main_launcher_activity), activitiesName));
            }

            // The className and primaryCpuAbi rows appear only when non-empty; primaryCpuAbi is a
            // hidden field read by reflection from Lollipop on.
            if (!TextUtils.isEmpty(homeApplicationInfo.className)) {
                items.add(new KeyValueItem(getString(R.string.app_application_class_name), homeApplicationInfo.className));
            }
            if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                String primaryCpuAbi = (String) ReflectionUtils.getField(homeApplicationInfo, "primaryCpuAbi");
                if (!TextUtils.isEmpty(primaryCpuAbi)) {
                    items.add(new KeyValueItem(getString(R.string.app_primary_cpu_abi), primaryCpuAbi));
                }
            }

            // A divider followed by the install times closes the paths section for non-exempt
            // packages.
            items.add(new SpecialItem());
            addInstallTimes(basePackageInfo);
        }

        // Requested Permissions
        PackageInfo permissionPackageInfo = null;
        // Permissions come from the first query unless the fallback path dropped GET_PERMISSIONS;
        // in that case a permissions-only query is made. If that query returns null, the header
        // reads RequestedPermissionInfo(0).
        if ((queryFlags & PackageManager.GET_PERMISSIONS) == 0) {
            permissionPackageInfo = AppInfoManager.getInstance(mContext).getPackageInfoOrNull(
                    PackageManager.GET_PERMISSIONS, packageName);
        } else {
            permissionPackageInfo = basePackageInfo;
        }
        String[] requestedPermissions = permissionPackageInfo == null ? null : permissionPackageInfo.requestedPermissions;
        items.add(new SpecialItem());
        // The header count is the raw array length, so null or empty entries are counted but get
        // no row.
        items.add(new KeyValueItem(StringBuilders.of("RequestedPermissionInfo(")
                .append(requestedPermissions == null ? 0 : requestedPermissions.length)
                .append(")").toString(), ""));
        if (!ReflectionUtils.isEmptyArray(requestedPermissions)) {
            for (String permission : requestedPermissions) {
                if (permission != null) {
                    if (!TextUtils.isEmpty(permission)) {
                        items.add(new TextItem(permission));
                    }
                }
            }
        }

        // Component Info
        if (!SignatureVerifier.isExemptPackage(mContext, packageName)) {
            // Activities
            if ((queryFlags & PackageManager.GET_ACTIVITIES) == 0) {
                // Suppose activities had to be re-queried, that query fails, and launcher
                // activities still exist. Then a placeholder section with
                // R.string.app_activities_exceed_size replaces the list, and the package, OS
                // release and device model are sent through CrashReport when
                // ErrorReporter.appContext is set. When no launcher activity exists, a null result
                // falls through to an empty ActivityInfo(0) section.
                PackageInfo activityPackageInfo = AppInfoManager.getInstance(mContext).getPackageInfoOrNull(
                        PackageManager.GET_ACTIVITIES, packageName);
                if (activityPackageInfo == null && !CollectionUtils.isEmpty(queryLauncherActivities(mContext, packageName))) {
                    items.add(new SpecialItem());
                    items.add(new KeyValueItem("ActivityInfo", ""));
                    items.add(new TextItem(mContext.getString(R.string.app_activities_exceed_size)));
                    String message = "package: " + packageName
                            + ", system: " + Build.VERSION.RELEASE
                            + ", model: " + Build.MODEL;
                    if (ErrorReporter.appContext != null) {
                        CrashReport.postCatchedException(new TUE(message, 0));
                    }
                } else {
                    addComponentSection("ActivityInfo", activityPackageInfo == null ? null : activityPackageInfo.activities);
                }
            } else {
                addComponentSection("ActivityInfo", basePackageInfo.activities);
            }

            // Services
            PackageInfo serviceInfo = null;
            // Services, receivers and providers follow one rule: reuse the first PackageInfo when
            // its flags included that kind, otherwise query that kind alone. A failed query shows
            // the section with a count of 0.
            if ((queryFlags & PackageManager.GET_SERVICES) == 0) {
                serviceInfo = AppInfoManager.getInstance(mContext).getPackageInfoOrNull(PackageManager.GET_SERVICES, packageName);
            } else {
                serviceInfo = basePackageInfo;
            }
            addComponentSection("ServiceInfo", serviceInfo == null ? null : serviceInfo.services);

            // Receivers
            PackageInfo receiverInfo = null;
            if ((queryFlags & PackageManager.GET_RECEIVERS) == 0) {
                receiverInfo = AppInfoManager.getInstance(mContext).getPackageInfoOrNull(PackageManager.GET_RECEIVERS, packageName);
            } else {
                receiverInfo = basePackageInfo;
            }
            addComponentSection("ReceiverInfo", receiverInfo == null ? null : receiverInfo.receivers);

            // Providers
            PackageInfo providerInfo = null;
            if ((queryFlags & PackageManager.GET_PROVIDERS) == 0) {
                providerInfo = AppInfoManager.getInstance(mContext).getPackageInfoOrNull(PackageManager.GET_PROVIDERS, packageName);
            } else {
                providerInfo = basePackageInfo;
            }
            addComponentSection("ProviderInfo", providerInfo == null ? null : providerInfo.providers);
        }

        // The adapter wraps mItems directly. Each row class added above (KeyValueItem, TextItem,
        // SpecialItem, ComponentHolder) gets its own registered item adapter before the list view
        // receives the adapter.
        AppInfoActivity appInfoActivity = (AppInfoActivity) mView;
        appInfoActivity.adapter = new ResultAdapter<>(appInfoActivity.activity, mItems);
        appInfoActivity.adapter.register(KeyValueItem.class, new KeyValueItemAdapter(appInfoActivity.activity));
        appInfoActivity.adapter.register(TextItem.class, new TextItemAdapter(appInfoActivity.activity));
        appInfoActivity.adapter.register(SpecialItem.class, new SpecialItemAdapter());
        appInfoActivity.adapter.register(ComponentHolder.class, new ComponentAdapter(appInfoActivity.activity));
        appInfoActivity.keyValueList.setAdapter(appInfoActivity.adapter);
    }

    /**
     * Resolves resource strings through the stored mContext rather than through the activity.
     */
    public final String getString(int resId) {
        return mContext.getString(resId);
    }

}
