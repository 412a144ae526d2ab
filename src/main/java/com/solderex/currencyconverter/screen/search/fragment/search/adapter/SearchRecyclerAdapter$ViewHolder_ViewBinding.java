/*
 * Each row holder the adapter builds binds itself through ButterKnife.bind, and this class fills
 * that holder's flag, full-name and tracked checkbox fields from its item view, then sets them
 * back to null on unbind.
 */
package com.solderex.currencyconverter.screen.search.fragment.search.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

public class SearchRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SearchRecyclerAdapter.ViewHolder target;
    /**
     * All three views are required, so if the item_search layout lacks one of these ids or gives
     * it another type, binding the row throws.
     */
    public SearchRecyclerAdapter$ViewHolder_ViewBinding(SearchRecyclerAdapter.ViewHolder target, View source) {
        this.target = target;
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'flagView'", FlagView.class);
        target.fullNameTextView = Utils.findRequiredViewAsType(source, R.id.fullNameTextView, "field 'fullNameTextView'", TextView.class);
        target.trackedCheckBox = Utils.findRequiredViewAsType(source, R.id.trackedCheckBox, "field 'trackedCheckBox'", CheckBox.class);
    }


    @Override
    public void unbind() {
        SearchRecyclerAdapter.ViewHolder target = this.target;
        // Guards against releasing the same holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flagView = null;
        target.fullNameTextView = null;
        target.trackedCheckBox = null;
    }
}
