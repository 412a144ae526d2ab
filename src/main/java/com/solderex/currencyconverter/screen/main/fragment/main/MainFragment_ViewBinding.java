package com.solderex.currencyconverter.screen.main.fragment.main;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;
import com.solderex.currencyconverter.view.FlagView;
import com.solderex.currencyconverter.view.NumpadView;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Binds ten required views and no click handlers. The description strings mirror the field
     * names, so numpadView, which has no m prefix, is quoted that way. Renaming a field should
     * update its string to keep error messages accurate.
     */
    public MainFragment_ViewBinding(MainFragment target, View source) {
        target.mUpdateTimeTextView = Utils.findRequiredViewAsType(source, R.id.updateTimeTextView, "field 'mUpdateTimeTextView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'mAmountTextView'", TextView.class);
        target.mAmountEditText = Utils.findRequiredViewAsType(source, R.id.amountEditText, "field 'mAmountEditText'", EditText.class);
        target.mFlagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'mFlagView'", FlagView.class);
        target.mCodeTextView = Utils.findRequiredViewAsType(source, R.id.codeTextView, "field 'mCodeTextView'", TextView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameTextView'", TextView.class);
        target.numpadView = Utils.findRequiredViewAsType(source, R.id.numpadView, "field 'numpadView'", NumpadView.class);
        target.mIndicatorsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.indicatorsRelativeLayout, "field 'mIndicatorsRelativeLayout'", RelativeLayout.class);
    }

}
