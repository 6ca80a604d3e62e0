/*
 * Inflates item_key_value rows and fills them from a KeyValueItem's key and value texts. Holder
 * looks up both TextViews once, when the row is made, so each bind only sets text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;

import app.adapter.AdapterItem;
import app.adapter.ItemBinder;
import item.KeyValueItem;

/**
 * Binds label/value rows.
 */
public final class KeyValueItemAdapter implements ItemBinder {
    public final Context context;

    public KeyValueItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, RecyclerView parent) {
        return new Holder(inflater.inflate(R.layout.item_key_value, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item) {
        // The cast holds only while ResultAdapter routes rows of the class this binder is
        // registered for, here KeyValueItem.
        KeyValueItem keyValue = (KeyValueItem) item;
        ((Holder) holder).key.setText(keyValue.key);
        ((Holder) holder).value.setText(keyValue.value);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView key;
        public final TextView value;

        public Holder(View itemView) {
            super(itemView);
            // The row layout must contain views with ids key and value; otherwise these stay null
            // and binding fails.
            key = itemView.findViewById(R.id.key);
            value = itemView.findViewById(R.id.value);
        }
    }
}
