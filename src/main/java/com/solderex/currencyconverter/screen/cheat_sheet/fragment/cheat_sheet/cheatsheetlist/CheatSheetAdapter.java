/*
 * Binds each CheatSheetItem to a row inflated from item_cheat_sheet, showing the amount as a whole
 * number and the price through NumberFormatter.format. The row's click and long-click wiring comes
 * from BaseRecyclerAdapter, so onBindViewHolder calls super before setting the texts.
 */
package com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet.cheatsheetlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.CheatSheetItem;
import com.solderex.currencyconverter.utils.NumberFormatter;
import com.solderex.currencyconverter.view.BaseRecyclerAdapter;

import java.util.List;

/** The rows of the cheat sheet: an amount of the base and what it is worth in the target. */
public class CheatSheetAdapter extends BaseRecyclerAdapter<CheatSheetAdapter.ViewHolder, CheatSheetItem> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private final Context context;

    public CheatSheetAdapter(Context context, List<CheatSheetItem> items) {
        super(items);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's own params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cheat_sheet, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Sets the row's click and long-click listeners; leaving this out would leave rows
        // unresponsive to taps.
        super.onBindViewHolder(holder, position);
        CheatSheetItem item = getItem(position);
        // Zero decimals, rounded half up: an amount of 2.5 shows as "3", and 100.0 shows as "100".
        holder.amountText.setText(NumberFormatter.formatDecimal(item.getAmount(), 0));
        holder.priceText.setText(NumberFormatter.format(item.getPrice()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView amountText;
        final TextView priceText;

        ViewHolder(View view) {
            super(view);
            amountText = view.findViewById(R.id.cheat_sheet_amount_text);
            priceText = view.findViewById(R.id.cheat_sheet_price_text);
        }
    }
}
