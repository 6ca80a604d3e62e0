package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter base
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
}
