/*
 * Binds the six views of one currency row into a CurrencyRecyclerAdapter.ViewHolder: flag, code,
 * price, change, details and drag handle. Each view is found by id and checked against its
 * expected type. The nested class's binary name, with its dollar sign, forms this class name,
 * which is how ButterKnife.bind in the holder's constructor finds it. unbind nulls the six fields
 * and throws if called twice.
 */
package com.solderex.currencyconverter.screen.main.fragment.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

public class CurrencyRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CurrencyRecyclerAdapter.ViewHolder target;

    public CurrencyRecyclerAdapter$ViewHolder_ViewBinding(CurrencyRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;
        // A missing id in any of the four row layouts the adapter inflates throws here, so each
        // layout must contain all six views.
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'flagView'", FlagView.class);
        target.codeTextView = Utils.findRequiredViewAsType(source, R.id.codeTextView, "field 'codeTextView'", TextView.class);
        target.priceTextView = Utils.findRequiredViewAsType(source, R.id.priceTextView, "field 'priceTextView'", TextView.class);
        target.changeTextView = Utils.findRequiredViewAsType(source, R.id.changeTextView, "field 'changeTextView'", TextView.class);
        target.detailsTextView = Utils.findRequiredViewAsType(source, R.id.detailsTextView, "field 'detailsTextView'", TextView.class);
        target.dragHandlerImageView = Utils.findRequiredViewAsType(source, R.id.dragHandlerImageView, "field 'dragHandlerImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        CurrencyRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flagView = null;
        target.codeTextView = null;
        target.priceTextView = null;
        target.changeTextView = null;
        target.detailsTextView = null;
        target.dragHandlerImageView = null;
    }
}
