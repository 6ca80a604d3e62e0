/*
 * On a tap, shows a dialog titled with the component's name whose entries, from
 * view_component_menu, start the component as an activity, copy its class name, or copy
 * packageName/name. The holder is read when an entry is picked, not when the listener is built,
 * and every action checks for a null component.
 */
package app.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.codekk.appviewer.R;

import app.dialog.DialogShower;
import app.util.ActivityLauncher;
import app.util.ClipboardHelper;
import app.util.ToastUtils;

public final class ComponentMenuListener implements View.OnClickListener {

    public final Context context;
    public final ComponentHolder holder;

    public ComponentMenuListener(Context context, ComponentHolder holder) {
        this.context = context;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(holder.component == null ? null : holder.component.name);
        builder.setItems(R.array.view_component_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position of the picked entry in view_component_menu; positions
                // other than 0, 1 and 2 do nothing.
                switch (which) {
                    case 0:
                        Intent intent = new Intent();
                        // Without a component the intent has no target, and the check on the next
                        // line skips the launch.
                        if (holder.component != null) {
                            intent.setClassName(holder.component.packageName, holder.component.name);
                        }

                        // The launch is attempted only when a component exists.
                        // FLAG_ACTIVITY_NEW_TASK lets the start work when the context is not an
                        // Activity.
                        boolean start = holder.component != null && ActivityLauncher.getInstance().startActivitySafely(context, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), false);

                        if (!start) {
                            // A failed launch of an exported component shows
                            // start_activity_failed; a non-exported or missing component shows
                            // open_failed_not_exported.
                            int resId = (holder.component != null && holder.component.exported) ? R.string.start_activity_failed : R.string.open_failed_not_exported;

                            ToastUtils.showShortResource(context, resId);
                        }
                        break;
                    case 1:
                        ClipboardHelper.copyToClipboard(context, "", holder.component == null ? null : holder.component.name, true);
                        break;
                    case 2:
                        // The ternary wraps the whole concatenation, so a null component copies
                        // null; otherwise a package com.example with class com.example.Main copies
                        // "com.example/com.example.Main".
                        ClipboardHelper.copyToClipboard(context, "", holder.component == null ? null : holder.component.packageName + "/" + holder.component.name, true);
                        break;
                }

            }
        });

        AlertDialog dialog = builder.create();

        DialogShower.show(context, dialog);
    }

}
