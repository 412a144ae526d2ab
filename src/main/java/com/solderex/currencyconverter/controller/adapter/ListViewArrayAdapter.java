/*
 * Shows ListViewItem entries as name-and-icon rows for a search dialog and narrows them by typed
 * text. getView resolves each item's file name to a drawable of the same name at bind time.
 * getFilter lazily builds one filter that snapshots the item list on first use. Each query filters
 * that snapshot by case-insensitive substring of the item's toString and then rewrites the
 * adapter's contents with the matches, so every search starts from the snapshot, not from the
 * current contents.
 */
package com.solderex.currencyconverter.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.ListViewItem;

import java.util.ArrayList;
import java.util.List;

public class ListViewArrayAdapter extends ArrayAdapter<ListViewItem> implements Filterable {
    private Context context;

    private List<ListViewItem> objects;

    private Filter filter;

    private LayoutInflater mLayoutInflater;

    @SuppressWarnings("unchecked")
    public ListViewArrayAdapter(Context context, int resource, List<ListViewItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ListViewItem getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the item's own id rather than its position, so an item keeps its id when filtering
        // drops other rows.
        return objects.get(i).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        TextView nameTextView;
        ImageView iconImageView;
        ListViewItem listViewItem = getItem(position);

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.dialog_search_listview_entry, null);

            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            iconImageView = (ImageView) view.findViewById(R.id.iconImageView);

            holder = new ViewHolder(nameTextView, iconImageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            nameTextView = holder.nameTextView;
            iconImageView = holder.iconImageView;
        }

        nameTextView.setText(listViewItem.getName());

        // getIdentifier looks up a drawable by the item's file name in this app's package and
        // returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(
                listViewItem.getFile(), "drawable", context.getPackageName());

        iconImageView.setImageResource(resId);
        // The file name and the whole item are stored as tags, so code holding these views can
        // recover which entry the row shows.
        iconImageView.setTag(listViewItem.getFile());

        nameTextView.setTag(listViewItem);

        return view;
    }

    private class ViewHolder {
        private TextView nameTextView;
        private ImageView iconImageView;

        private ViewHolder(TextView tv, ImageView iv) {
            this.nameTextView = tv;
            this.iconImageView = iv;
        }
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so the snapshot taken here fixes the searchable set for as long
        // as the adapter lives.
        if (filter == null) {
            filter = new AppFilter<>(objects);
        }
        return filter;
    }

    /**
     * The type parameter named SearchItem is only a generic placeholder here; items are cast back
     * to ListViewItem when published.
     */
    private class AppFilter<SearchItem> extends Filter {
        private ArrayList<SearchItem> sourceObjects;

        public AppFilter(List<SearchItem> objects) {
            // The items are copied into a separate list, so clearing the adapter in publishResults
            // does not empty the search base.
            sourceObjects = new ArrayList<>();
            sourceObjects.addAll(objects);
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // For example, the query "Do" becomes "do" and keeps an item whose toString gives
            // "Dollar" but not one giving "Euro".
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<SearchItem> filter = new ArrayList<>();

                for (SearchItem object : sourceObjects) {
                    if (object.toString().toLowerCase().contains(filterSeq)) {
                        filter.add(object);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // An empty query returns the whole snapshot, which restores every item.
                result.values = sourceObjects;
                result.count = sourceObjects.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's contents with the matches, adding them one at a time in
            // snapshot order.
            ArrayList<SearchItem> filtered = (ArrayList<SearchItem>) results.values;
            notifyDataSetChanged();
            ListViewArrayAdapter.this.clear();
            for (int i = 0, l = filtered.size(); i < l; i++)
                ListViewArrayAdapter.this.add((ListViewItem) filtered.get(i));
            notifyDataSetInvalidated();
        }
    }
}
