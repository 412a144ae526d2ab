/*
 * Supplies the rows of the currency list. Each row shows a currency's code, its details, its price
 * for the entered amount against the base currency, and its change with a colored background. Rows
 * come in two view types, custom and other currencies, each with a normal and a compact layout
 * picked from the theme density setting. An ItemTouchHelper created on attach lets rows be dragged
 * when edit mode is on, and moveItem and removeItem change the item list in place and notify the
 * view. Base currency, amount and edit mode are plain fields read at bind time, so changes show
 * only on rows bound afterward.
 */
package com.solderex.currencyconverter.screen.main.fragment.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.ButterKnife;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.cache.BitmapCache;
import com.solderex.currencyconverter.utils.CurrencyFormatter;
import com.solderex.currencyconverter.utils.NumberFormatter;
import com.solderex.currencyconverter.utils.FlagResourceResolver;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.controller.data.CurrencyAdapterMaker;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.view.BaseRecyclerAdapter;
import com.solderex.currencyconverter.view.FlagView;

import java.util.Collections;
import java.util.List;

public class CurrencyRecyclerAdapter extends BaseRecyclerAdapter<CurrencyRecyclerAdapter.ViewHolder, Currency> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    private static int currencyViewType = 0;
    private static int customViewType = 1;

    private Context context;
    private Currency baseCurrency;
    private double amount;
    private boolean dragEnabled;
    /**
     * Pixel size for flag bitmaps, fixed in the constructor from the density preference. It is
     * also part of the cache key in bindFlag.
     */
    private int flagSize;

    /**
     * Null until the adapter is attached to a RecyclerView. The drag listeners set in
     * onBindViewHolder use it.
     */
    private ItemTouchHelper itemTouchHelper;

    public CurrencyRecyclerAdapter(Context context, List<Currency> currencyList,
                                   Currency baseCurrency, double amount) {
        super(currencyList);
        this.context = context;
        this.baseCurrency = baseCurrency;
        this.amount = amount;
        // The density string is compared exactly, and any other value gets the regular flag size.
        if (AppPreferences.getInstance().getThemeDensity().equals("theme_density_compact")) {
            flagSize = this.context.getResources().getDimensionPixelSize(R.dimen.flag_compact_size);
        } else {
            flagSize = this.context.getResources().getDimensionPixelSize(R.dimen.flag_size);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        itemTouchHelper = new ItemTouchHelper(new CurrencyItemTouchCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Moves one item by swapping it with each neighbor in turn, so the items in between shift by
     * one. For [A, B, C, D] moved from 1 to 3, the swaps give [A, C, B, D] and then [A, C, D, B].
     * Equal positions do no swaps but still notify.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(getItems(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(getItems(), i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removing shifts later rows up, so the rows from position onward are marked changed to rebind
     * them.
     */
    public void removeItem(int position) {
        getItems().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Only a custom currency selects the custom row layout. Every other type uses the standard layout.
        return getItem(position).getType() == Currency.TYPE_CUSTOM ? customViewType : currencyViewType;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        Currency currency = getItem(position);
        // The price is the cross price scaled by the amount. For example, a cross price of 0.5 and
        // an amount of 200 give 100 before formatting.
        String priceString = NumberFormatter.format(currency.getCrossLastTradePrice() * amount);
        String detailsString = CurrencyFormatter.formatDetails(currency, baseCurrency);
        String changeString;
        // With a custom base, the change text is a fixed zero and the background is grey,
        // whatever the row's own change.
        if (baseCurrency.getType() == Currency.TYPE_CUSTOM) {
            changeString = CurrencyAdapterMaker.PERCENT_CHANGE_DEFAULT_VALUE;
        } else {
            changeString = CurrencyFormatter.formatChange(currency.getCrossChange(), currency.getCrossPercentChange());
        }

        holder.codeTextView.setText(currency.getCode());
        holder.priceTextView.setText(priceString);
        holder.changeTextView.setText(changeString);
        holder.detailsTextView.setText(detailsString);

        setChangeBackground(currency.getCrossChange(), holder.changeTextView);

        bindFlag(holder, currency);

        // Visibility is set on every bind, in both branches, because a recycled holder keeps
        // whatever state the previous row left.
        if (AppPreferences.getInstance().isDisplayFlagsEnabled()) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
        }

        // In drag mode, price and change are made INVISIBLE, so they keep their space, and the
        // handle is shown.
        if (dragEnabled) {
            holder.priceTextView.setVisibility(View.INVISIBLE);
            holder.changeTextView.setVisibility(View.INVISIBLE);
            holder.dragHandlerImageView.setVisibility(View.VISIBLE);
            // Touching the handle starts a drag at once on ACTION_DOWN. Returning false leaves the
            // event for other handlers.
            holder.dragHandlerImageView.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }
                return false;
            });
            // Plain clicks are cleared in drag mode. A long press on the row calls
            // itemTouchHelper.startDrag and is consumed.
            holder.rootView.setOnClickListener(null);
            holder.rootView.setOnLongClickListener(v -> {
                itemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            // Restores what drag mode hid, since the holder may last have been bound in drag mode.
            holder.priceTextView.setVisibility(View.VISIBLE);
            holder.dragHandlerImageView.setVisibility(View.GONE);
            // Outside drag mode, custom currency rows keep the change text hidden.
            if (currency.getType() == Currency.TYPE_CUSTOM) {
                holder.changeTextView.setVisibility(View.INVISIBLE);
            } else {
                holder.changeTextView.setVisibility(View.VISIBLE);
            }
            holder.rootView.setOnTouchListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (AppPreferences.getInstance().getThemeDensity().equals("theme_density_compact")) {
            // The density preference is read only when a holder is created, so a changed setting
            // affects only holders created afterward.
            layout = viewType == customViewType
                    ? R.layout.item_custom_currency_compact : R.layout.item_currency_compact;
        } else {
            layout = viewType == customViewType
                    ? R.layout.item_custom_currency : R.layout.item_currency;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * No rebind is requested here, so visible rows switch mode only after the adapter is notified.
     */
    public void setEditMode(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    private void bindFlag(ViewHolder holder, Currency currency) {
        // Flag bitmaps are cached per flag and size.
        String key = currency.getFlag() + flagSize;
        Bitmap flag = BitmapCache.getInstance().get(key);

        // On a cache miss the flag resource is resolved and a flagSize by flagSize bitmap is
        // drawn. The bitmap is then stored so that later rows with the same flag and size reuse
        // it.
        if (flag == null) {
            int flagResource = FlagResourceResolver.getFlagResId(context, currency.getFlag());
            flag = holder.flagView.createFlagBitmap(flagResource, flagSize, flagSize);
            BitmapCache.getInstance().put(key, flag);
        }

        holder.flagView.setImageBitmap(flag);
    }

    private void setChangeBackground(double change, View viewToBackgroundSet) {
        if (baseCurrency.getType() == Currency.TYPE_CUSTOM) {
            viewToBackgroundSet.setBackgroundResource(R.drawable.change_grey_bg);
            return;
        }
        // The sign maps to a color: positive is green, negative is red and exactly zero is grey.
        // NaN fails both tests and also gets grey.
        if (change > 0) {
            viewToBackgroundSet.setBackgroundResource(R.drawable.change_green_bg);
        } else if (change < 0) {
            viewToBackgroundSet.setBackgroundResource(R.drawable.change_red_bg);
        } else {
            viewToBackgroundSet.setBackgroundResource(R.drawable.change_grey_bg);
        }
    }

    /**
     * Like setAmount, this only updates the field read by onBindViewHolder and
     * setChangeBackground.
     */
    public void setBaseCurrency(Currency baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Non-static inner holder whose view fields are filled by ButterKnife.bind from the ids in the
     * inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        FlagView flagView;
        TextView codeTextView;
        TextView priceTextView;
        TextView changeTextView;
        TextView detailsTextView;
        ImageView dragHandlerImageView;

        View rootView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // rootView is the whole row, used for the click and long-press listeners set in
            // onBindViewHolder.
            rootView = view;
        }

    }
}
