/*
 * Binds SearchFlagDialogFragment's toolbar and EmptyRecyclerView from the ids toolbar and
 * recyclerView in the given root view, and the constructor throws if either is missing or of the
 * wrong type. unbind clears both fields once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.solderex.currencyconverter.dialog.search_flag;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

public class SearchFlagDialogFragment_ViewBinding implements Unbinder {

    private SearchFlagDialogFragment target;

    public SearchFlagDialogFragment_ViewBinding(SearchFlagDialogFragment target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", EmptyRecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchFlagDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.recyclerView = null;
    }
}
