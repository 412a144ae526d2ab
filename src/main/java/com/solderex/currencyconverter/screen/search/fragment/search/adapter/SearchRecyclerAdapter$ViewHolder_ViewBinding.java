package com.solderex.currencyconverter.screen.search.fragment.search.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

public class SearchRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Fills the holder's three fields from one item_search row. A missing id or wrong view type
     * fails with the quoted field name.
     */
    public SearchRecyclerAdapter$ViewHolder_ViewBinding(SearchRecyclerAdapter.ViewHolder target, View source) {
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'flagView'", FlagView.class);
        target.fullNameTextView = Utils.findRequiredViewAsType(source, R.id.fullNameTextView, "field 'fullNameTextView'", TextView.class);
        target.trackedCheckBox = Utils.findRequiredViewAsType(source, R.id.trackedCheckBox, "field 'trackedCheckBox'", CheckBox.class);
    }

}
