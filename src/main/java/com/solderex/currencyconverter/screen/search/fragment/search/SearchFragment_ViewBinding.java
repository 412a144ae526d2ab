/*
 * Binds a SearchFragment's list field to the view with id recyclerView, which must be an
 * EmptyRecyclerView, and clears it on unbind.
 */
package com.solderex.currencyconverter.screen.search.fragment.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class SearchFragment_ViewBinding implements Unbinder {

    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on the binding is spent, and calling unbind again throws
        // IllegalStateException.
        this.target = null;
        target.mRecyclerView = null;
    }
}
