package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ActivityLauncher;

/**
 * 启动可直接访问url的web页面
 */
public final class WebViewLauncher {

    /**
     * "url" is always put, even when null. The other keys are put only when non-empty, so a reader
     * gets null for them. "name" is the key WebActivity reads as uaAppName.
     */
    public static Bundle createArguments(String url, String title, String subTitle, String shareAttachmentText,
                                         String uaAppName) {
        Bundle args = new Bundle();
        args.putString("url", url);
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            args.putString("subTitle", subTitle);
        }
        if (!TextUtils.isEmpty(shareAttachmentText)) {
            args.putString("shareAttachmentText", shareAttachmentText);
        }
        if (!TextUtils.isEmpty(uaAppName)) {
            args.putString("name", uaAppName);
        }
        return args;
    }

    /**
     * 创建高级 web 页面 Intent
     *
     * @param context  Context
     * @param url      链接地址
     * @param title    标题
     * @param subTitle 副标题
     * @param shareAttachmentText 分享携带的文本信息
     * @return Intent
     */
    public static Intent createIntent(WebViewActivity context, String url, String title, String subTitle,
                                      String shareAttachmentText, Class cz) {
        // This intent carries no "name" extra, and cz is used as given with no default.
        Context applicationContext = ActivityLauncher.getAppContext(context);
        Intent intent = new Intent(applicationContext, cz);
        intent.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            intent.putExtra("subTitle", subTitle);
        }
        if (!TextUtils.isEmpty(shareAttachmentText)) {
            intent.putExtra("shareAttachmentText", shareAttachmentText);
        }
        intent.setAction(Intent.ACTION_VIEW);
        // An activity started from an application context needs FLAG_ACTIVITY_NEW_TASK. setFlags
        // also replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 启动 web 页面
     *
     * @param context   Context
     * @param cz        页面类, 为 null 时使用默认页面
     * @param arguments 参数
     * @return 0
     */
    public static int startWebActivity(Context context, Class cz, Bundle arguments, boolean isExternal) {
        Context applicationContext = ActivityLauncher.getAppContext(context);
        // A null cz falls back to WebActivity.
        if (cz == null) {
            cz = WebActivity.class;
        }
        Intent intent = new Intent(applicationContext, cz);
        intent.putExtras(arguments);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityLauncher.getInstance().startActivitySafely(applicationContext, intent, true);
        // This always returns 0, whatever startActivitySafely did.
        return 0;
    }

    /**
     * 启动高级 web 页面
     *
     * @param context             Context Activity
     * @param url                 链接地址
     * @param title               标题
     * @param subTitle            子标题
     * @param shareAttachmentText 分享携带的文本信息
     */
    public static boolean launchWebPage(Activity context, String url, String title, String subTitle, String shareAttachmentText, Class cz,
                                        String uaAppName) {
        // Because startWebActivity always returns 0, this method always returns true.
        int result = startWebActivity(ActivityLauncher.getAppContext(context), cz,
                createArguments(url, title, subTitle, shareAttachmentText, uaAppName), true);
        return result == 0;
    }
}
