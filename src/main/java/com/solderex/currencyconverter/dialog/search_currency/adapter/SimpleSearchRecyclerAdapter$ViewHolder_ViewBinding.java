package com.solderex.currencyconverter.dialog.search_currency.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

public class SimpleSearchRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SimpleSearchRecyclerAdapter$ViewHolder_ViewBinding(
            SimpleSearchRecyclerAdapter.ViewHolder target, View source) {
        // Both ids must exist in whichever item layout the adapter inflates, including a custom
        // itemLayoutId, or binding the holder throws.
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'flagView'", FlagView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'",
                TextView.class);
    }
}
