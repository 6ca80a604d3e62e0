/*
 * Extends the app cell with a click listener set on every bind, which replaces the previous
 * listener when a holder is reused.
 */
package app.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdHelper;
import app.adapter.AdapterItem;
import app.util.ActivityLauncher;
import model.AppInfo;

/**
 * An app cell that opens targetActivity for its package when tapped.
 */
public final class ClickableAppAdapter extends BaseAppAdapter {
    public final Class targetActivity;
    public AdHelper ad;
    public boolean showBanner;

    public ClickableAppAdapter(Context context, boolean gridMode, Class targetActivity) {
        super(context, gridMode);
        this.targetActivity = targetActivity;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item) {
        super.bindViewHolder(holder, item);
        // Captured on each bind, so the listener opens the package that this row shows now.
        final String packageName = ((AppInfo) item).packageName;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, targetActivity);
                intent.putExtra("package_name", packageName);
                // showBanner is read at click time, so changing it also affects rows that are
                // already bound.
                intent.putExtra("show_ad_banner", showBanner);
                ActivityLauncher.getInstance().startActivitySafely(context, intent, true);
            }
        });
    }
}
