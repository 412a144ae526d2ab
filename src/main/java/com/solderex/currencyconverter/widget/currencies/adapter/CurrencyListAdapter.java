/*
 * Shows the currencies chosen for a widget in a RecyclerView, each row with its flag and full
 * name. The adapter keeps and returns the very list it was given, so addItem and removeItem change
 * that list and post the matching insert or remove notice; a caller changing the list directly
 * must notify the adapter itself. A tap on a row calls onCurrencyOptionsRequested and a long tap
 * onCurrencyMenuRequested, each with the row's position at the time of the tap.
 */
package com.solderex.currencyconverter.widget.currencies.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.utils.FlagResourceResolver;
import com.solderex.currencyconverter.view.FlagView;

import java.util.List;

/** The currencies chosen for a widget; a row's tap or long tap asks for its options. */
public class CurrencyListAdapter extends RecyclerView.Adapter<CurrencyListAdapter.ViewHolder> {

    public interface CurrencyListListener {
        void onCurrencyOptionsRequested(int position);

        void onCurrencyMenuRequested(int position);
    }

    private final Context context;
    /**
     * The caller's list itself; getItems returns the same object.
     */
    private final List<Currency> items;
    /**
     * Can stay null, in which case taps and long taps do nothing.
     */
    private CurrencyListListener listener;

    public CurrencyListAdapter(Context context, List<Currency> items) {
        this.context = context;
        this.items = items;
    }

    public List<Currency> getItems() {
        return items;
    }

    public void setListener(CurrencyListListener listener) {
        this.listener = listener;
    }

    public void addItem(int position, Currency currency) {
        // List.add allows any position from 0 to the size: addItem(getItemCount(), c) appends, and
        // a larger position throws IndexOutOfBoundsException.
        items.add(position, currency);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // The int overload of List.remove, so this removes by index.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_widget_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Currency currency = items.get(position);
        // One dimension gives both the width and the height, so flags are square.
        int size = context.getResources().getDimensionPixelSize(R.dimen.flag_compact_size);
        holder.flag.setFlag(FlagResourceResolver.getFlagResId(context, currency.getFlag()), size, size);
        holder.name.setText(currency.getFullName());
        // The listener is read at tap time, so one set after binding still gets taps. The position
        // is asked of the holder then, because rows shift after inserts and removals without being
        // bound again.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCurrencyOptionsRequested(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onCurrencyMenuRequested(holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so a plain click does not follow it.
            return true;
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final FlagView flag;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and reused on every bind.
            flag = view.findViewById(R.id.item_widget_currency_flag);
            name = view.findViewById(R.id.item_widget_currency_name);
        }
    }
}
