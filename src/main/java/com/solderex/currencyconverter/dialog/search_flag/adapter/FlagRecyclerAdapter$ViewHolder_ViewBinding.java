/*
 * Fills a FlagRecyclerAdapter.ViewHolder's flagView and nameTextView from one inflated item view,
 * which must contain a FlagView with id flagView and a TextView with id nameTextView.
 * ButterKnife.bind in the ViewHolder constructor reaches this class for every new holder; unbind
 * nulls both fields and works only once.
 */
package com.solderex.currencyconverter.dialog.search_flag.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

public class FlagRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private FlagRecyclerAdapter.ViewHolder target;

    public FlagRecyclerAdapter$ViewHolder_ViewBinding(FlagRecyclerAdapter.ViewHolder target,
                                                      View source) {
        this.target = target;
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'flagView'",
                FlagView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'",
                TextView.class);
    }

    @Override
    public void unbind() {
        FlagRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flagView = null;
        target.nameTextView = null;
    }
}
