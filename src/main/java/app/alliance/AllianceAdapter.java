/*
 * Shows a list of other apps in a RecyclerView, one row per AppInfo with its icon, name,
 * attraction text and an action button. On each bind the item's status picks the button label and
 * click handler: 1 opens the app, 2 goes to the update handler, and any other value goes to the
 * install handler. The row's views are looked up once in AllianceViewHolder and reused across
 * binds.
 */
package app.alliance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.model.AppInfo;
import app.recycler.BaseRecyclerAdapter;
import app.ui.BaseActivity;

public final class AllianceAdapter extends BaseRecyclerAdapter {

    public Context context;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never asked to read
     * it.
     */
    public List<AppInfo> items;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alliance, parent, false);
        return new AllianceViewHolder(context, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllianceViewHolder allianceHolder = (AllianceViewHolder) holder;
        AppInfo info = items.get(position);
        // The icon loads asynchronously into the holder's ImageView, with no completion callback.
        Picasso.with(allianceHolder.context).load(info.getIconUrl()).into(allianceHolder.icon, null);
        allianceHolder.nameView.setText(info.getName());
        allianceHolder.descView.setText(info.getAttraction());
        // A new listener is set on every bind, so a recycled row never keeps the handler of the
        // app it showed before. Example: status 0, or any value other than 1 and 2, gets the
        // install label and InstallAppAction.
        if (info.getStatus() == 1) {
            allianceHolder.installButton.setText(R.string.alliance_open);
            allianceHolder.installButton.setOnClickListener(new OpenAppAction(allianceHolder, info));
        } else if (info.getStatus() == 2) {
            allianceHolder.installButton.setText(R.string.alliance_update);
            allianceHolder.installButton.setOnClickListener(new UpdateAppAction(allianceHolder, info));
        } else {
            allianceHolder.installButton.setText(R.string.alliance_install);
            allianceHolder.installButton.setOnClickListener(new InstallAppAction(allianceHolder, info));
        }
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The activity is kept only as a Context; each holder and click handler reads it to start the
     * market or the app.
     */
    public AllianceAdapter(BaseActivity context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    public static final class AllianceViewHolder extends RecyclerView.ViewHolder {
        public Context context;
        public ImageView icon;
        public TextView nameView;
        public TextView descView;
        public Button installButton;

        /**
         * The casts assume item_alliance holds views with these ids and types; a mismatch fails
         * here, once per created row.
         */
        public AllianceViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
            this.descView = (TextView) itemView.findViewById(R.id.desc);
            this.installButton = (Button) itemView.findViewById(R.id.install);
        }
    }
}
