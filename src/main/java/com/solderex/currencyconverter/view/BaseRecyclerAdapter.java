/*
 * Holds the items that subclasses bind, and gives each bound row click and long-click listeners
 * that read the row's adapter position at the moment of the tap. When attached to an
 * EmptyRecyclerView, the adapter asks the list to refresh its empty view on attach and on every
 * full change through setItems or notifyItemsChanged; updateItem redraws a single row without that
 * check. Subclasses must call super.onBindViewHolder for the listeners to be set.
 */
package com.solderex.currencyconverter.view;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a list of items, telling its listeners of a row's click and long
 * click with the row's position and item.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public interface ItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    /**
     * The caller's list is kept as given, not copied, so later edits to it appear only after a
     * notify call.
     */
    private List<T> items;
    private ItemClickListener<T> itemClickListener;
    private ItemClickListener<T> itemLongClickListener;
    /**
     * Set by attachTo and null until then; while it is null, updateEmptyState does nothing.
     */
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyItemsChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            // Read at click time instead of using the bound position, since rows can move without
            // being rebound; NO_POSITION, for a row being removed, is ignored.
            int at = holder.getAdapterPosition();
            if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(at, getItem(at));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int at = holder.getAdapterPosition();
            // Returning false leaves the long press unconsumed, so the press can still end as a
            // normal click.
            if (itemLongClickListener == null || at == RecyclerView.NO_POSITION) {
                return false;
            }
            itemLongClickListener.onItemClick(at, getItem(at));
            return true;
        });
    }

    /** Shows this adapter's items in the list. */
    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
        updateEmptyState();
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnRowLongActionListener(ItemClickListener<T> listener) {
        itemLongClickListener = listener;
    }

    public void updateItem(int position) {
        notifyItemChanged(position);
    }

    public void notifyItemsChanged() {
        // Redraws every row, then checks the empty state against the new item count.
        notifyDataSetChanged();
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (recyclerView instanceof EmptyRecyclerView) {
            ((EmptyRecyclerView) recyclerView).updateEmptyState();
        }
    }
}
