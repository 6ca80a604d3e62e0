/*
 * Copies text to the clipboard as a plain-text clip labelled with ct. When showNotify is set, it
 * shows a success toast that includes the content, or a failure toast if any step throws.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.codekk.appviewer.R;

// 提供剪贴板操作
public final class ClipboardHelper {  

    public static void copyToClipboard(Context context, String ct, String content, boolean showNotify) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText(ct, content);
            // Set the clipboard's primary clip.
            cm.setPrimaryClip(clip);
            if (showNotify) {
                ToastUtils.showAutoFormat(context, R.string.copy_success_content, content);
            }
        } catch (Exception e) {
            if (showNotify) {
                ToastUtils.showAutoResource(context, R.string.copy_failed);
            }
        }
    }
}
