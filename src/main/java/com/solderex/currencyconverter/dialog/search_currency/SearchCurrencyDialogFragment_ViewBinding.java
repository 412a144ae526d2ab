/*
 * Binds SearchCurrencyDialogFragment's toolbar and EmptyRecyclerView, looked up by the ids toolbar
 * and recyclerView in the supplied root view. The constructor throws if either view is missing or
 * has the wrong type. unbind nulls both fields and refuses to run twice.
 */
package com.solderex.currencyconverter.dialog.search_currency;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class SearchCurrencyDialogFragment_ViewBinding implements Unbinder {

    private SearchCurrencyDialogFragment target;

    public SearchCurrencyDialogFragment_ViewBinding(SearchCurrencyDialogFragment target,
                                                    View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                EmptyRecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchCurrencyDialogFragment target = this.target;
        // this.target is nulled right after this check, so the check also works as the once-only
        // guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.recyclerView = null;
    }
}
