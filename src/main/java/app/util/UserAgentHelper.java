/*
 * Builds the WebView user-agent string from the OS release, locale and device model inserted into
 * a string resource, and caches it per language. All returned agents are filtered down to
 * printable ASCII. Also checks whether a network connection is active.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.codekk.appviewer.R;

import java.util.Locale;

// 管理浏览器用户代理，检查网络状态
public final class UserAgentHelper {  

    public static String toUserAgent(String userAgent) {
        if (null == userAgent) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < userAgent.length(); i++) {
            char charValue = userAgent.charAt(i);
            // Keeps only printable ASCII from 32 to 126, so control characters, newlines and
            // non-ASCII are dropped: "Ab\né" becomes "Ab".
            if (charValue > 31 && charValue < 127) {
                stringBuilder.append(charValue);
            }
        }
        return stringBuilder.toString();
    }

    public static String fillUserAgentTemplate(Context context, String userAgent, String appName) {
        if (!TextUtils.isEmpty(userAgent)) {
            String[] versionInfo = AppUtils.getVersionInfo(context);
            // Fills the app name, version code and version name placeholders from getVersionInfo,
            // then filters the result; null or empty input is returned unchanged.
            userAgent = userAgent.replace("%an", appName)
                    .replace("%vc", versionInfo[1])
                    .replace("%vn", versionInfo[0]);
            userAgent = toUserAgent(userAgent);
        }
        return userAgent;
    }

    /**
     * Built agent string, stored unfiltered; each call returns a filtered copy.
     */
    public static String cachedUserAgent;
    /**
     * Language the cached agent was built for; a different current language triggers a rebuild.
     */
    public static String cachedLanguage;

    public static String getUserAgent(Context context) {
        Locale locale = LocaleHelper.getLocale(context);

        // A null locale rebuilds on every call, because cachedLanguage is then stored as null.
        if (locale == null
                || cachedLanguage == null
                || !cachedLanguage.equals(locale.getLanguage())) {
            cachedLanguage = locale == null ? null : locale.getLanguage();

            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(android.os.Build.VERSION.RELEASE)) {
                if (!Character.isDigit(android.os.Build.VERSION.RELEASE.charAt(0))) {
                    // non-numeric release, use 3.0 instead
                    sb.append("3.0");
                } else {
                    sb.append(android.os.Build.VERSION.RELEASE);
                }
            } else {
                // no version number, use 1.0 as default
                sb.append("1.0");
            }
            sb.append("; ");

            String language = locale == null ? null : locale.getLanguage();
            if (language != null) {
                // Maps the legacy ISO codes that older Java Locale returns (iw, in, ji) to their
                // current forms (he, id, yi).
                if ("iw".equals(language)) {
                    language = "he";
                } else if ("in".equals(language)) {
                    language = "id";
                } else if ("ji".equals(language)) {
                    language = "yi";
                }

                sb.append(language);

                String country = locale.getCountry();
                if (country != null) {
                    sb.append("-");
                    sb.append(country.toLowerCase());
                }
            } else {
                sb.append("en");
            }

            sb.append(";");

            // add the model for the release build
            if ("REL".equals(android.os.Build.VERSION.CODENAME)) {
                String model = Build.MODEL;
                if (model.length() > 0) {
                    sb.append(" ");
                    sb.append(model);
                }
            }
            CharSequence target = context.getResources().getText(R.string.web_user_agent_target_content);
            cachedUserAgent = context.getResources().getText(R.string.web_user_agent).toString();
            cachedUserAgent = String.format(cachedUserAgent, sb, target.toString());
        }

        if (!TextUtils.isEmpty(cachedUserAgent)) {
            // Do sanity filtering
            return toUserAgent(cachedUserAgent);
        }

        return cachedUserAgent;
    }

    public static boolean isNetworkAvailable(Context context) {
        //noinspection MissingPermission
        boolean hasPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            return false;
        }

        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A connection that is still being set up also counts as available.
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }

        return false;
    }
}
