/*
 * Backs a list of currency symbols in which each row shows a code and a flag and has a delete
 * button. Rows are recycled through a ViewHolder kept in the row's tag. Each bind writes the
 * current position into the delete button's tag, so the single listener created when the row is
 * inflated removes the right entry from the shared list and then refreshes the list.
 */
package com.solderex.currencyconverter.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.model.Symbol;

import java.util.List;

public class WidgetConfigArrayAdapter extends ArrayAdapter<Symbol> {
    /**
     * Same list handed to the superclass; getCount and getItem read it directly, so a removal in
     * the delete listener shows on the redraw that notifyDataSetChanged triggers.
     */
    private List<Symbol> symbolsList;
    private Context context;

    private LayoutInflater layoutInflater;

    public WidgetConfigArrayAdapter(Context context, int textViewResourceId, List<Symbol> symbolsList) {
        super(context, textViewResourceId, symbolsList);
        this.context = context;
        this.symbolsList = symbolsList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.symbolsList.size();
    }

    @Override
    public Symbol getItem(int position) {
        return this.symbolsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a delete: removing index 1 from three entries
        // makes the former index 2 report id 1.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final WidgetConfigArrayAdapter.ViewHolder holder;
        final Symbol symbol = getItem(position);
        // A new row is inflated only when no recycled view is offered; the font and the click
        // listener are set once here and stay with the row when it is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.widget_config_entry, null);
            TextView tvCode = (TextView) view.findViewById(R.id.codeTextView);
            ImageView ivFlag = (ImageView) view.findViewById(R.id.flagImageView);
            ImageView delete = (ImageView) view.findViewById(R.id.deleteImageView);
            tvCode.setTypeface(CurrencyConverterApp.fonts.getRobotoMediumTypeface());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the row position is read from the button's tag, which is refreshed on every bind
                    int position = (Integer) v.findViewById(R.id.deleteImageView).getTag();
                    // Removing by index shifts every later entry down by one; their tags are
                    // rewritten when those rows are rebound after notifyDataSetChanged.
                    symbolsList.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, context.getResources().getString(R.string.deleted),
                            Toast.LENGTH_SHORT).show();
                }
            });
            holder = new ViewHolder(tvCode, ivFlag, delete);
            view.setTag(holder);
        } else {
            holder = (WidgetConfigArrayAdapter.ViewHolder) view.getTag();
        }
        // The tags are set on every bind, recycled or not, because a reused row still carries its
        // previous position and symbol.
        holder.codeTextView.setTag(symbol);
        holder.deleteBtImageView.setTag(position);

        holder.codeTextView.setText(symbol.getCurrencyCode());
        holder.iconImageView.setImageDrawable(Util.getDrawableByName(context, symbol.getFlag()));

        return view;
    }
    /**
     * Caches the row's child views so a recycled row needs no findViewById lookups.
     */
    static class ViewHolder {
        private TextView codeTextView;
        private ImageView iconImageView;
        private ImageView deleteBtImageView;

        public ViewHolder(TextView codeTextView, ImageView iconImageView, ImageView deleteBtImageView) {
            this.codeTextView = codeTextView;
            this.iconImageView = iconImageView;
            this.deleteBtImageView = deleteBtImageView;
        }
    }
}
