/*
 * Nests a grid RecyclerView inside one row of the outer list. createViewHolder makes the grid with
 * spanCount columns, and each bind gives it a fresh ResultAdapter over the row's ComponentList
 * items, with appAdapter as the binder for AppInfo.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdapterItem;
import app.adapter.ItemBinder;
import app.adapter.ResultAdapter;
import app.component.ComponentList;
import model.AppInfo;

/**
 * Binds the recently-used row: its apps in spanCount columns, as cells of appAdapter.
 */
public final class AppRowAdapter implements ItemBinder {
    public final Context context;
    public final int spanCount;
    public final BaseAppAdapter appAdapter;

    public AppRowAdapter(Context context, int spanCount, BaseAppAdapter appAdapter) {
        this.context = context;
        this.spanCount = spanCount;
        this.appAdapter = appAdapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, RecyclerView parent) {
        RecyclerView row = new RecyclerView(parent.getContext());
        // WRAP_CONTENT height lets the row grow to fit all of its grid lines.
        row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        row.setLayoutManager(new GridLayoutManager(parent.getContext(), spanCount));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, AdapterItem item) {
        // The item must be a ComponentList. A new adapter on each bind means the grid always shows
        // that item's current list.
        ResultAdapter<AppInfo> adapter = new ResultAdapter<>(context, ((ComponentList) item).items);
        adapter.register(AppInfo.class, appAdapter);
        ((RecyclerView) holder.itemView).setAdapter(adapter);
    }
}
