package com.solderex.currencyconverter.dialog.search_flag;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class SearchFlagDialogFragment_ViewBinding implements Unbinder {
    /**
     * Throws, naming the field, if toolbar or recyclerView is missing from the layout or has
     * another type.
     */
    public SearchFlagDialogFragment_ViewBinding(SearchFlagDialogFragment target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    }
}
