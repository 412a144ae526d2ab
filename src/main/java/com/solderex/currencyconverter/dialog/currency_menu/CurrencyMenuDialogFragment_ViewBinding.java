package com.solderex.currencyconverter.dialog.currency_menu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.FlagView;

/**
 * Assigns the menu dialog's views. Every field set here must stay non-private in
 * CurrencyMenuDialogFragment so this class can write it.
 */
public class CurrencyMenuDialogFragment_ViewBinding implements Unbinder {
    public CurrencyMenuDialogFragment_ViewBinding(final CurrencyMenuDialogFragment target,
                                                  View source) {
        // Each lookup throws with the quoted field name if the id is absent from the layout or the
        // view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mFlagView = Utils.findRequiredViewAsType(source, R.id.flagView, "field 'mFlagView'", FlagView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTextView, "field 'mTitleTextView'", TextView.class);
        target.mQuotesContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.quotesContainerLinearLayout, "field 'mQuotesContainerLinearLayout'", LinearLayout.class);
        target.mFirstCurrencyValueTextView = Utils.findRequiredViewAsType(source, R.id.firstCurrencyValueTextView, "field 'mFirstCurrencyValueTextView'", TextView.class);
        target.mSecondCurrencyValueTextView = Utils.findRequiredViewAsType(source, R.id.secondCurrencyValueTextView, "field 'mSecondCurrencyValueTextView'", TextView.class);
        target.mFirstCurrencyTitleTextView = Utils.findRequiredViewAsType(source, R.id.firstCurrencyTitleTextView, "field 'mFirstCurrencyTitleTextView'", TextView.class);
        target.mSecondCurrencyTitleTextView = Utils.findRequiredViewAsType(source, R.id.secondCurrencyTitleTextView, "field 'mSecondCurrencyTitleTextView'", TextView.class);
        View view;
        // All five menu items share onClickMenuItem, so that method must tell them apart by the
        // clicked view's id.
        view = Utils.findRequiredView(source, R.id.baseCurrencyMenuItem, "field 'mBaseCurrencyMenuItem' and method 'onClickMenuItem'");
        target.mBaseCurrencyMenuItem = view;
        // Debouncing ignores further clicks on any debounced view until the main thread's next
        // queued task runs, so a double tap fires once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenuItem(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.editMenuItem, "field 'mEditMenuItem' and method 'onClickMenuItem'");
        target.mEditMenuItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenuItem(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chartsMenuItem, "field 'mChartsMenuItem' and method 'onClickMenuItem'");
        target.mChartsMenuItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenuItem(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cheatSheetMenuItem, "field 'mCheatSheetMenuItem' and method 'onClickMenuItem'");
        target.mCheatSheetMenuItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenuItem(v);
            }
        });
        // A new menu item needs its own id here and a matching branch in onClickMenuItem.
        view = Utils.findRequiredView(source, R.id.deleteMenuItem, "field 'mDeleteMenuItem' and method 'onClickMenuItem'");
        target.mDeleteMenuItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMenuItem(v);
            }
        });
    }
}
