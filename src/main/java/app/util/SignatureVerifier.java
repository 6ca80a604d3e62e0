/*
 * Computes and caches a summary of the app's own signing certificates. verify builds the result
 * once under a class lock, using double-checked null tests, and then returns the same object.
 * computeVerdict reads the package signers with the flag that suits the API level, takes the MD5
 * of each certificate's bytes, and formats each digest as colon-separated uppercase hex. When no
 * usable signer is found the result is false; otherwise it holds the digest list.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.signature.SignatureResult;
import app.collection.CollectionUtils;
import app.appinfo.AppInfoManager;

public final class SignatureVerifier {

    public static final AtomicInteger counter = new AtomicInteger(60);

    public static SignatureResult verdict = null;

    /**
     * Throws on construction, so the class is used only through its static members.
     */
    public SignatureVerifier() {
        throw new AssertionError();
    }

    /**
     * The context is read only on the first call; later calls return the cached verdict whatever
     * context they pass.
     */
    public static SignatureResult verify(Context context) {
        if (verdict == null) {
            synchronized (SignatureVerifier.class) {
                if (verdict == null) {
                    String selfPkg = context.getPackageName();
                    verdict = computeVerdict(context, selfPkg);
                }
            }
        }
        return verdict;
    }

    public static SignatureResult computeVerdict(Context context, String pkg) {
        int flag;
        // Before P, signatures come from GET_SIGNATURES. From P on, signingInfo's APK content
        // signers are used, and a null signingInfo leaves the array null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            flag = PackageManager.GET_SIGNATURES;
        } else {
            flag = PackageManager.GET_SIGNING_CERTIFICATES;
        }
        PackageInfo pkgInfo = AppInfoManager.getInstance(context).getPackageInfoOrNull(flag, pkg);
        Signature[] signatures = null;
        if (pkgInfo != null) {
            if (!BuildVersions.isSdkAtLeast(Build.VERSION_CODES.P)) {
                signatures = pkgInfo.signatures;
            } else {
                if (pkgInfo.signingInfo != null) {
                    signatures = pkgInfo.signingInfo.getApkContentsSigners();
                }
            }
        }
        SignatureResult result;
        // A missing package info, a null array and an empty array all lead to
        // SignatureResult(false).
        if (CollectionUtils.isEmpty(signatures)) {
            result = new SignatureResult(false);
        } else {
            MessageDigest messageDigester;
            try {
                messageDigester = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // unlikely to reach here;
                return new SignatureResult(false);
            }
            List<String> sigList = new ArrayList<>();
            for (Signature signature : signatures) {
                // Null signers and empty certificate bytes are skipped; if every entry is skipped,
                // the result is false as well.
                if (signature == null) {
                    continue;
                }
                byte[] cert = signature.toByteArray();
                if (cert == null || cert.length <= 0) {
                    continue;
                }
                // digest() resets the digester after each call, so one instance serves every
                // certificate.
                byte[] digest = messageDigester.digest(cert);
                String md5 = toColonHex(digest);
                if (md5.equalsIgnoreCase(null)) {
                    result = new SignatureResult(true);
                    return result;
                }
                sigList.add(md5);
            }
            if (CollectionUtils.isEmpty(sigList)) {
                result = new SignatureResult(false);
            } else {
                result = new SignatureResult(sigList.toArray(new String[0]));
            }
        }
        return result;
    }

    /**
     * Returns false whenever the "dateexample" preference is true; otherwise returns true only for
     * the two listed package names.
     */
    public static boolean isExemptPackage(Context context, String pkg) {
        if (PrefsHelper.getPrefBoolean(context, "dateexample", false)) {
            return false;
        }
        return "com.example.android.developertools".equals(pkg) ||
                "com.example.android.developertools.pro".equals(pkg);
    }

    /**
     * Each byte becomes two zero-padded hex digits, joined by colons: bytes {0x0A, 0xFF} give
     * "0A:FF", and an empty array gives "".
     */
    public static String toColonHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(":");
            }
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }
        return builder.toString().trim().toUpperCase();
    }
}
