/*
 * Lists currencies, each with a flag and a name, for a search dialog and narrows that list as the
 * user types. The constructor keeps a private copy of the starting items in allCurrencies.
 * filterCurrencies rebuilds the shown list from that copy by substring match and remembers the
 * filter so onBindViewHolder can highlight it, while resetFilter restores the full list. Each flag
 * is resolved from the currency's flag name to a drawable and drawn square at one fixed size.
 */
package com.solderex.currencyconverter.dialog.search_currency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.utils.FlagResourceResolver;
import com.solderex.currencyconverter.utils.CurrencyNameFormatter;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.view.BaseRecyclerAdapter;
import com.solderex.currencyconverter.view.FlagView;

import java.util.ArrayList;
import java.util.List;

public class SimpleSearchRecyclerAdapter
        extends BaseRecyclerAdapter<SimpleSearchRecyclerAdapter.ViewHolder, Currency> {
    private Context context;
    private List<Currency> allCurrencies;
    /**
     * Pixel size read once from flag_compact_size and used for both the width and the height of
     * every flag.
     */
    private int flagSize;
    private int itemLayoutId;
    private boolean useFullName;
    /**
     * null until filterCurrencies or resetFilter first runs.
     */
    private String filterText;

    public SimpleSearchRecyclerAdapter(Context context, List<Currency> items, int itemLayoutId,
                                       boolean useFullName) {
        super(items);
        this.context = context;
        this.allCurrencies = new ArrayList<>(items);
        this.itemLayoutId = itemLayoutId;
        this.useFullName = useFullName;
        this.flagSize = this.context.getResources()
                .getDimensionPixelSize(R.dimen.flag_compact_size);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        Currency currency = getItem(position);
        // useFullName only picks the displayed text; filtering always matches on getName.
        String currencyName = useFullName ? currency.getFullName() : currency.getName();
        holder.nameTextView.setText(CurrencyNameFormatter.highlightMatch(currencyName, filterText));

        bindFlag(holder, currency);
    }

    public void resetFilter() {
        filterText = "";
        // A new list is passed, so the shown list is never the allCurrencies object that
        // filterCurrencies clears.
        setItems(new ArrayList<>(allCurrencies));
    }

    @Override
    public SimpleSearchRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                     int viewType) {
        // Inflating against parent without attaching gives the row its layout params from the
        // RecyclerView, which attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new ViewHolder(v);
    }

    private void bindFlag(final SimpleSearchRecyclerAdapter.ViewHolder holder,
                          final Currency currency) {
        int drawableResId = FlagResourceResolver.getFlagResId(context, currency.getFlag());
        holder.flagView.setFlag(drawableResId, flagSize, flagSize);
    }

    public void filterCurrencies(String filter) {
        this.filterText = filter;

        getItems().clear();
        for (Currency item : allCurrencies) {
            // Case-insensitive after trimming both the name and the filter: filter " eu " keeps a
            // currency named "EUR" ("eur" contains "eu") and drops "USD". An empty filter keeps
            // all items, and a null filter throws NullPointerException.
            if (item.getName().toLowerCase().trim().contains(filter.toLowerCase().trim())) {
                getItems().add(item);
            }
        }
        notifyItemsChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FlagView flagView;
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
