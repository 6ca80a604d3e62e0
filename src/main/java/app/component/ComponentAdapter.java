/*
 * Shows components as rows of a RecyclerView. createViewHolder inflates item_sub_key and keeps its
 * key TextView, and bindViewHolder puts the component's name there and attaches a
 * ComponentMenuListener, which opens the menu for that row on tap.
 */
package app.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;

import app.adapter.AdapterItem;
import app.adapter.ItemBinder;

public final class ComponentAdapter implements ItemBinder {

    public Context context;

    public ComponentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item) {
        // Both casts assume this binder only receives ComponentViewHolder rows and ComponentHolder
        // items; any other type throws ClassCastException.
        ComponentViewHolder viewHolder = (ComponentViewHolder) holder;
        ComponentHolder componentHolder = (ComponentHolder) item;

        // A holder without a component gets null text, which leaves the row blank.
        viewHolder.nameView.setText(componentHolder.component == null ? null : componentHolder.component.name);
        // A new listener is set on every bind, so a recycled row acts on its current item and not
        // on the one it showed before.
        viewHolder.nameView.setOnClickListener(new ComponentMenuListener(context, componentHolder));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, RecyclerView parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_sub_key, parent, false);

        return new ComponentViewHolder(view);
    }

    public static final class ComponentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ComponentViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.key);
            nameView.setTextIsSelectable(false);
        }
    }

}
