/*
 * createViewHolder runs when RecyclerView needs a new row view, and bindViewHolder runs each time
 * a row is shown.
 */
package app.adapter;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the rows of one item class for ResultAdapter.
 */
public interface ItemBinder {
    RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, RecyclerView parent);

    void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item);
}
