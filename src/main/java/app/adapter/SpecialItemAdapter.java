/*
 * Builds separator rows in code, with no layout file.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.codekk.appviewer.R;

/**
 * Binds the separator rows: a thin grey bar.
 */
public final class SpecialItemAdapter implements ItemBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, RecyclerView parent) {
        // Full width and dp_8 high, coloured with search_background.
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.dp_8)));
        view.setBackgroundResource(R.color.search_background);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item) {
    }
}
