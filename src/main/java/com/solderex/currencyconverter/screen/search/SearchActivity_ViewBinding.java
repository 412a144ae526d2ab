package com.solderex.currencyconverter.screen.search;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * The toolbar and title view must both exist in the source layout with these ids and types, or
     * binding fails at once.
     */
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'mToolbarTitleTextView'", TextView.class);
    }

}
