package com.solderex.currencyconverter.dialog.base_currency;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class BaseCurrencyDialogFragment_ViewBinding implements Unbinder {
    public BaseCurrencyDialogFragment_ViewBinding(BaseCurrencyDialogFragment target, View source) {
        // Throws, naming the field, if the layout has no recyclerView id or that view is not an
        // EmptyRecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    }
}
