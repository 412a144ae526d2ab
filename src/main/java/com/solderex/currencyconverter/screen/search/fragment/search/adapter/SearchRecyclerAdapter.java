/*
 * Shows market currencies in a RecyclerView as rows with a flag, the full name with the current
 * query highlighted, and a tracked checkbox. A separate copy of the full list sits beside the
 * shown items: filter rebuilds the shown items from it, clearFilter restores it, and setItems
 * replaces both. Row and checkbox taps go to one optional listener, along with the row position
 * and the new checked state.
 */
package com.solderex.currencyconverter.screen.search.fragment.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.utils.CurrencyNameFormatter;
import com.solderex.currencyconverter.utils.FlagResourceResolver;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.view.BaseRecyclerAdapter;
import com.solderex.currencyconverter.view.FlagView;

import java.util.ArrayList;
import java.util.List;

public class SearchRecyclerAdapter extends BaseRecyclerAdapter<SearchRecyclerAdapter.ViewHolder, MarketCurrency> {

    private Context context;
    private int flagSize;
    private String query;

    /**
     * Unfiltered source for filter and clearFilter, held in its own ArrayList so that clearing the
     * shown items never empties it.
     */
    private ArrayList<MarketCurrency> allCurrencies;

    private OnTrackedChangeListener trackedListener;

    public SearchRecyclerAdapter(Context context, List<MarketCurrency> currencies) {
        super(currencies);
        this.context = context;
        this.allCurrencies = new ArrayList<>(currencies);
        // Pixel size of the flag, read once here and used as both width and height in bindFlag.
        this.flagSize = this.context.getResources().getDimensionPixelSize(R.dimen.flag_size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_search, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        MarketCurrency currency = getItem(position);
        viewHolder.fullNameTextView.setText(CurrencyNameFormatter.highlightMatch(currency.getFullName(), query));
        viewHolder.trackedCheckBox.setChecked(currency.isTracked());
        bindFlag(viewHolder, currency);

        // The checkbox toggles itself before this listener runs, so isChecked already holds the
        // new state that gets reported.
        viewHolder.trackedCheckBox.setOnClickListener((v) -> {
            if (trackedListener != null) {
                trackedListener.onTrackedChanged(position, viewHolder.trackedCheckBox.isChecked());
            }
        });

        // A tap elsewhere on the row flips the checkbox by hand and then reports the flipped
        // value; with no listener set, a row tap changes nothing.
        viewHolder.itemView.setOnClickListener((v) -> {
            if (trackedListener != null) {
                viewHolder.trackedCheckBox.setChecked(!viewHolder.trackedCheckBox.isChecked());
                trackedListener.onTrackedChanged(position, viewHolder.trackedCheckBox.isChecked());
            }
        });
    }

    private void bindFlag(ViewHolder viewHolder, Currency currency) {
        int imageRes = FlagResourceResolver.getFlagResId(context, currency.getFlag());
        viewHolder.flagView.setFlag(imageRes, flagSize, flagSize);
    }

    @Override
    public void setItems(List<MarketCurrency> items) {
        this.allCurrencies = new ArrayList<>(items);
        super.setItems(items);
    }

    // Keeps only currencies whose full name contains the query, ignoring case and surrounding spaces.
    public void filter(String query) {
        this.query = query;
        getItems().clear();
        for (MarketCurrency currency : allCurrencies) {
            // Example: a query of " Dol " is trimmed and lowercased to "dol", which "us dollar"
            // contains, so US Dollar stays.
            if (currency.getFullName().toLowerCase().trim().contains(query.toLowerCase().trim())) {
                getItems().add(currency);
            }
        }
        notifyDataSetChanged();
    }

    public void clearFilter() {
        this.query = "";
        // Passing allCurrencies through setItems makes a fresh copy of it and shows the full list
        // again.
        setItems(allCurrencies);
    }

    public void setOnTrackedChangeListener(OnTrackedChangeListener listener) {
        this.trackedListener = listener;
    }

    public interface OnTrackedChangeListener {

        /**
         * position is the adapter position captured when the row was last bound.
         */
        void onTrackedChanged(int position, boolean isChecked);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        FlagView flagView;
        TextView fullNameTextView;
        CheckBox trackedCheckBox;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
