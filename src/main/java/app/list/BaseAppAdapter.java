/*
 * Inflates item_app for each holder; list mode turns the layout horizontal and vertically centred,
 * while grid mode keeps it as inflated. AppHolder finds the icon and name views once, so each bind
 * only sets the name and loads the icon for its item.
 */
package app.list;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;

import app.adapter.AdapterItem;
import app.adapter.ItemBinder;
import model.AppInfo;

/**
 * Binds an installed app's cell: icon above the name in grid mode, beside it in list mode.
 */
public class BaseAppAdapter implements ItemBinder {
    public final Context context;
    /**
     * Fixed per instance, so a mode change needs a new binder, which ResultAdapter.register can
     * swap in under the same view type.
     */
    public final boolean gridMode;

    public BaseAppAdapter(Context context, boolean gridMode) {
        this.context = context;
        this.gridMode = gridMode;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, RecyclerView parent) {
        // The layout's root must be a LinearLayout, since orientation and gravity are set on it
        // directly.
        LinearLayout cell = (LinearLayout) inflater.inflate(R.layout.item_app, parent, false);
        if (!gridMode) {
            cell.setOrientation(LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.CENTER_VERTICAL);
        }
        return new AppHolder(cell);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item) {
        AppInfo appInfo = (AppInfo) item;
        AppHolder appHolder = (AppHolder) holder;
        appHolder.name.setText(appInfo.name);
        appHolder.icon.setImageDrawable(appInfo.loadIcon(context, true));
    }

    public static final class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public AppHolder(View itemView) {
            super(itemView);
            // The layout must contain views with ids icon and name; otherwise these stay null and
            // binding fails.
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
