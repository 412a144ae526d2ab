/*
 * Binds BaseCurrencyDialogFragment's recyclerView to the EmptyRecyclerView with id recycler_view
 * inside a given root view, and clears it again on unbind. The constructor does the lookup, and
 * unbind may run only once per binding.
 */
package com.solderex.currencyconverter.dialog.base_currency;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class BaseCurrencyDialogFragment_ViewBinding implements Unbinder {

    private BaseCurrencyDialogFragment target;

    public BaseCurrencyDialogFragment_ViewBinding(BaseCurrencyDialogFragment target, View source) {
        this.target = target;
        // Throws, naming the field, if the layout has no recycler_view id or that view is not an
        // EmptyRecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseCurrencyDialogFragment target = this.target;
        // A second unbind on the same binding throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
    }
}
