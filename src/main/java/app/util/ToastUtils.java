/*
 * Shows toasts from plain text or string resources, with a short, long or length-based duration.
 * Every path goes through showToastWithDuration. On Android 7.1 (N_MR1) it also swaps the toast's
 * internal handler for a SafeHandler, reaching it by reflection on fields looked up once in the
 * static block; the SafeHandler reports exceptions instead of letting them propagate.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

import app.report.ErrorReporter;

public final class ToastUtils {

    public static Field toastTn;
    public static Field toastHandler;

    static {
        // The fields are resolved only on API 25. If the lookup fails, the error is reported and
        // the fields stay null, so each later show on that level reports again and then shows the
        // toast unwrapped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                toastTn = Toast.class.getDeclaredField("mTN");
                toastTn.setAccessible(true);
                toastHandler = toastTn.getType().getDeclaredField("mHandler");
                toastHandler.setAccessible(true);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // wrap the toast's handler so exceptions thrown while showing it are caught
                Object tn = toastTn.get(toast);
                Handler handler = (Handler) toastHandler.get(tn);
                // The original handler becomes the delegate, so the toast's own message handling
                // still runs.
                toastHandler.set(tn, new SafeHandler(handler));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        toast.show();
    }

    public static void showToast(Context context, CharSequence text) {
        // Text longer than 30 characters gets LENGTH_LONG; anything else, including null, gets
        // LENGTH_SHORT. A 31-character message is long and a 30-character one is short.
        int length = (text == null ? 0 : text.length());
        int shortReadable = 30;
        showToastWithDuration(context, text, length > shortReadable ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showActivityToast(Context activity, int prompt, Object... formatArgs) {
        Resources resources = activity.getResources();
        // The resource string is used as a String.format pattern, so its placeholders must match
        // formatArgs; showAutoFormat and showLongFormat follow the same rule.
        String text = String.format(resources.getString(prompt), formatArgs);
        showToastWithDuration(activity, text, Toast.LENGTH_SHORT);
    }

    public static void showShortResource(Context context, int textResId) {
        CharSequence text = context.getResources().getText(textResId);
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showAutoResource(Context context, int textResId) {
        CharSequence text = context.getResources().getText(textResId);
        showToast(context, text);
    }

    public static void showAutoFormat(Context context, int textResId, Object... formatArgs) {
        Resources resources = context.getResources();
        String text = String.format(resources.getString(textResId), formatArgs);
        showToast(context, text);
    }

    public static void showLongResource(Context context, int textResId) {
        CharSequence text = context.getResources().getText(textResId);
        showToastWithDuration(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongFormat(Context context, int textResId, Object... formatArgs) {
        Resources resources = context.getResources();
        String text = String.format(resources.getString(textResId), formatArgs);
        showToastWithDuration(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Catches only Exception, so Errors thrown by the delegate still propagate.
     */
    public static final class SafeHandler extends Handler {
        public Handler delegate;

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                delegate.handleMessage(msg);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
