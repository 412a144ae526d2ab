/*
 * Fills the flagView and nameTextView fields of a SimpleSearchRecyclerAdapter.ViewHolder from one
 * inflated item view, so the item layout must contain views with those ids and types. The
 * ViewHolder constructor reaches this class through ButterKnife.bind, once for each created
 * holder, and unbind undoes the assignment.
 */
package com.solderex.currencyconverter.dialog.search_currency.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

public class SimpleSearchRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SimpleSearchRecyclerAdapter.ViewHolder target;

    public SimpleSearchRecyclerAdapter$ViewHolder_ViewBinding(
            SimpleSearchRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'flagView'", FlagView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'",
                TextView.class);
    }

    @Override
    public void unbind() {
        SimpleSearchRecyclerAdapter.ViewHolder target = this.target;
        // Throws on a repeat call because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flagView = null;
        target.nameTextView = null;
    }
}
