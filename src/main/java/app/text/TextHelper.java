/*
 * Small static helpers: one builds a RemoteException after handing the message and cause to a
 * logging call, and the others concatenate values through a StringBuilder.
 */
package app.text;

import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.zzbzo;

// 处理文本拼接和远程异常的创建
public final class TextHelper {

    public static RemoteException createRemoteException(String message, Throwable cause) {
        zzbzo.zzh(message, cause); // 记录异常信息
        // The returned exception carries neither the message nor the cause, so callers see only
        // its type.
        return new RemoteException();
    }

    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        // Mutates the caller's builder, and the returned string includes whatever text it already
        // held; null adapter or layout parts print as "null".
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    public static String concatMixed(String text, int num, String delimiter, int index) {
        // Example: ("item", 3, "/", 7) yields "item3/7".
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        builder.append(num);
        builder.append(delimiter);
        builder.append(index);
        return builder.toString();
    }

    public static String concat3(String prefix, String main, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(main);
        builder.append(suffix);
        return builder.toString();
    }
}
