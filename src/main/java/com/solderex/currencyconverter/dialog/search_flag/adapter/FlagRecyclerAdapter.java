/*
 * Shows flags with their names in a search dialog and filters them by name as the user types.
 * allFlags is a private copy of the starting list. filterFlags rebuilds the shown list from it by
 * case-insensitive substring match and keeps the filter text for highlighting in onBindViewHolder,
 * and resetFilter puts back the whole list. Each row's drawable is looked up from the flag's file
 * name and drawn square at flag_compact_size.
 */
package com.solderex.currencyconverter.dialog.search_flag.adapter;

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
import com.solderex.currencyconverter.model.Flag;
import com.solderex.currencyconverter.view.BaseRecyclerAdapter;
import com.solderex.currencyconverter.view.FlagView;

import java.util.ArrayList;
import java.util.List;

public class FlagRecyclerAdapter extends BaseRecyclerAdapter<FlagRecyclerAdapter.ViewHolder, Flag> {
    private Context context;
    private List<Flag> allFlags;
    private int flagSize;
    /**
     * null until filterFlags or resetFilter first runs; highlightMatch receives it as it is.
     */
    private String filterText;

    public FlagRecyclerAdapter(Context context, List<Flag> items) {
        super(items);
        this.context = context;
        this.allFlags = new ArrayList<>(items);
        this.flagSize = this.context.getResources()
                .getDimensionPixelSize(R.dimen.flag_compact_size);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        Flag flag = getItem(position);
        holder.nameTextView.setText(CurrencyNameFormatter.highlightMatch(flag.getName(), filterText));

        bindFlag(holder, flag);
    }

    public void resetFilter() {
        filterText = "";
        // A new list is passed, so the shown list is never the allFlags object that filterFlags
        // would otherwise clear.
        setItems(new ArrayList<>(allFlags));
    }

    @Override
    public FlagRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_search_item, parent, false);
        return new ViewHolder(v);
    }

    private void bindFlag(final FlagRecyclerAdapter.ViewHolder holder, final Flag flag) {
        int drawableResId = FlagResourceResolver.getFlagResId(context, flag.getFilename());
        holder.flagView.setFlag(drawableResId, flagSize, flagSize);
    }

    public void filterFlags(String filter) {
        this.filterText = filter;

        getItems().clear();
        for (Flag item : allFlags) {
            // Filter "Fra" becomes "fra" and keeps "France". An empty filter keeps every flag, and
            // a null filter throws NullPointerException.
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
