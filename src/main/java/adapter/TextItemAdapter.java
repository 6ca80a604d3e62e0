/*
 * Inflates item_text rows and sets each row's text from a TextItem.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;

import app.adapter.AdapterItem;
import app.adapter.ItemBinder;
import item.TextItem;

/**
 * Binds one-line text rows.
 */
public final class TextItemAdapter implements ItemBinder {
    public final Context context;

    public TextItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, RecyclerView parent) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated view.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item) {
        ((TextView) holder.itemView).setText(((TextItem) item).text);
    }
}
