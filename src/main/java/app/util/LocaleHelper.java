/*
 * Reads the current locale from the resource configuration and derives the language, a
 * "language-country" tag and colours in a way that works across API levels.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

// 提供本地化资源和区域设置，支持多语言
public final class LocaleHelper {  

    public static Locale getLocale(Context context) {
        // Null context, missing resources or an empty locale list all give null.
        if (context == null) {
            return null;
        }
        Locale locale = null;

        Configuration config = null;
        if (context != null && context.getResources() != null) {
            config = context.getResources().getConfiguration();
        }

        if (config != null) {
            // From API 24 the configuration holds a list, and its first entry is the primary
            // locale; older levels expose a single locale field.
            if (BuildVersions.isSdkAtLeast(Build.VERSION_CODES.N)) {
                LocaleList localeList = config.getLocales();
                if (localeList != null && localeList.size() > 0) {
                    locale = localeList.get(0);
                }

            } else {
                locale = config.locale;
            }
        }

        return locale;
    }

    public static String getLanguage(Context context) {
        Locale locale = getLocale(context);
        return locale == null ? null : locale.getLanguage();
    }

    public static String getLocaleTag(Context context) {
        Locale locale = getLocale(context);
        if (locale == null) {
            return null;
        } else {
            String country = locale.getCountry();
            // Example: a locale with country "CN" gives "zh-CN", and one without a country gives
            // just "zh".
            if (TextUtils.isEmpty(country)) {
                return locale.getLanguage();
            }
            return locale.getLanguage() + "-" + country;
        }
    }

    public static int getColorCompat(Context context, int colorId) {
        // API 23 added Context.getColor; older levels use the deprecated Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }

}
