/*
 * Maps each registered item class to a view type equal to its index in classes, and keeps its
 * ItemBinder at the same index in binders. getItemViewType looks up an item's exact class, and
 * onCreateViewHolder and onBindViewHolder then use that index to reach the binder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of mixed items: each item class is bound by the ItemBinder registered for it.
 */
public class ResultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<Object> items;
    public final List<Class> classes = new ArrayList<>();
    public final List<ItemBinder> binders = new ArrayList<>();

    public ResultAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A class registered again gets the new binder, e.g. when the grid/list mode changes.
     */
    public void register(Class itemClass, ItemBinder binder) {
        // Example: registering AppInfo and then TextItem gives types 0 and 1. Registering AppInfo
        // again replaces binders[0] and keeps type 0, so existing view types stay valid.
        int type = classes.indexOf(itemClass);
        if (type >= 0) {
            binders.set(type, binder);
        } else {
            classes.add(itemClass);
            binders.add(binder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matching uses the item's exact class, so a subclass needs its own registration.
        return classes.indexOf(items.get(position).getClass());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(LayoutInflater.from(parent.getContext()), (RecyclerView) parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items must implement AdapterItem because of this cast.
        binders.get(holder.getItemViewType()).bindViewHolder(holder, (AdapterItem) items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
