package com.solderex.currencyconverter.dialog.search_currency;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class SearchCurrencyDialogFragment_ViewBinding implements Unbinder {
    /**
     * Binds toolbar and recyclerView. Either lookup throws if its id is missing from the dialog
     * layout or has the wrong type.
     */
    public SearchCurrencyDialogFragment_ViewBinding(SearchCurrencyDialogFragment target,
                                                    View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'",
                EmptyRecyclerView.class);
    }
}
