/*
 * Lists currencies with a name, a flag and a tracking checkbox, and writes checkbox toggles
 * straight to the database. Each row's checkbox gets one click listener when it is inflated, and
 * getView retags the checkbox with the current SearchItem on every bind, so the listener acts on
 * the item the row shows now. A click updates that item in memory, loads the matching Symbol by id
 * from the app database, stores the new tracked flag and, if the item is the base currency, resets
 * the base to USD. Filtering uses a snapshot taken on the first getFilter call, matched by
 * case-insensitive substring of each item's toString.
 */
package com.solderex.currencyconverter.controller.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.SearchItem;
import com.solderex.currencyconverter.model.Symbol;

import java.util.ArrayList;
import java.util.List;

public class SearchArrayAdapter extends ArrayAdapter<SearchItem> implements Filterable {
    private Context context;
    private List<SearchItem> objects;
    private LayoutInflater layoutInflater;
    /**
     * Holds a Symbol only while a click is handled; it is set back to null after the save.
     */
    private Symbol _symbol;

    private Filter filter;

    /**
     * The app-wide database handle, read once at construction and used by every click listener.
     */
    private SQLiteDatabase mDb;

    public SearchArrayAdapter(Context context, int resource, List<SearchItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;

        layoutInflater = LayoutInflater.from(context);

        mDb = CurrencyConverterApp.db;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public SearchItem getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id, which is also the key the click handler loads the Symbol by.
        return objects.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        TextView currencyName;
        ImageView flag;
        CheckBox checkBox;

        SearchItem searchItem = getItem(position);

        if (view == null) {
            view = layoutInflater.inflate(R.layout.search_entry, null);

            currencyName = (TextView) view.findViewById(R.id.search_full_name_textView);
            flag = (ImageView) view.findViewById(R.id.search_flag_imageView);
            checkBox = (CheckBox) view.findViewById(R.id.search_checkBox);

            holder = new ViewHolder(currencyName, flag, checkBox);
            view.setTag(holder);

            // The listener is attached only on inflation; because it reads the item from the
            // checkbox tag, no per-bind listener is needed.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    SearchItem tmp = (SearchItem) (cb.getTag());

                    // The in-memory item and the stored symbol both get the same checked state,
                    // which keeps the list and the database in step.
                    tmp.setIsTracked(cb.isChecked());

                    _symbol = new Symbol(tmp.getId());
                    _symbol.load(mDb);
                    _symbol.setTracked(cb.isChecked());
                    _symbol.persist(mDb);
                    _symbol = null;

                    // Toggling the current base currency resets the base to USD
                    if (tmp.getCurrencyCode().equals(CurrencyConverterApp.getBaseCurrency())) {
                        CurrencyConverterApp.setBaseCurrency("USD");
                    }
                }
            });
        } else {
            holder = (ViewHolder) view.getTag();
            currencyName = holder.currencyName;
            flag = holder.flag;
            checkBox = holder.checkBox;
        }

        // Retagging on each bind keeps a recycled row's listener pointed at the current item
        // rather than the one it was built for.
        checkBox.setTag(searchItem);

        currencyName.setText(searchItem.getCurrencyName());

        // A flag name with no matching drawable gives resource id 0.
        int resId = context.getResources().getIdentifier(searchItem.getFlag(),
                "drawable", context.getPackageName());
        flag.setImageResource(resId);

        // setChecked does not fire the OnClickListener, so restoring the state here writes nothing
        // to the database.
        checkBox.setChecked(searchItem.getIsTracked());

        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new AppFilter<>(objects);
        }
        return filter;
    }

    /**
     * Here the type parameter named SearchItem hides the model class of the same name, so
     * publishResults has to cast with the fully qualified name.
     */
    private class AppFilter<SearchItem> extends Filter {
        private ArrayList<SearchItem> sourceObjects;

        public AppFilter(List<SearchItem> objects) {
            // The items are copied so that clearing the adapter in publishResults leaves the
            // search base intact.
            sourceObjects = new ArrayList<>();
            sourceObjects.addAll(objects);
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<SearchItem> filter = new ArrayList<>();

                for (SearchItem object : sourceObjects) {
                    if (object.toString().toLowerCase().contains(filterSeq))
                        filter.add(object);
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // An empty query returns the full snapshot, which restores every currency.
                result.values = sourceObjects;
                result.count = sourceObjects.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's contents with the matches in snapshot order.
            ArrayList<SearchItem> filtered = (ArrayList<SearchItem>) results.values;
            notifyDataSetChanged();
            SearchArrayAdapter.this.clear();
            for (int i = 0, l = filtered.size(); i < l; i++)
                SearchArrayAdapter.this.add((com.solderex.currencyconverter.model.SearchItem) filtered.get(i));
            notifyDataSetInvalidated();
        }
    }

    static class ViewHolder {
        private TextView currencyName;
        private ImageView flag;
        private CheckBox checkBox;

        ViewHolder(TextView currencyName, ImageView flag, CheckBox checkBox) {
            this.currencyName = currencyName;
            this.flag = flag;
            this.checkBox = checkBox;
        }
    }
}
