/*
 * Connects six buttons of a CurrenciesWidgetConfigActivity layout to the matching click methods on
 * the activity, each through a DebouncingOnClickListener, and detaches all six on unbind. Only the
 * root view is kept; the activity is reached solely through the listeners.
 */
package com.solderex.currencyconverter.widget.currencies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class CurrenciesWidgetConfigActivity_ViewBinding implements Unbinder {

    /**
     * Root of the bound layout; unbind looks the buttons up again through it and then sets it to
     * null.
     */
    private View view;

    public CurrenciesWidgetConfigActivity_ViewBinding(CurrenciesWidgetConfigActivity activity, final View view) {
        this.view = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap runs onClickNext once; the quoted method name appears
        // in the error if the id is missing.
        Utils.findRequiredView(view, R.id.next_button, "method 'onClickNext'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickNext(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.back_button, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickBack(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.cancel_button, "method 'onClickCancel'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickCancel(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.create_widget_button, "method 'onClickCreate'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickCreate(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.add_currency_button, "method 'onClickAddCurrency'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickAddCurrency(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.base_currency_select_button, "method 'onClickSelectBaseCurrency'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickSelectBaseCurrency(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because view is already null.
        if (view == null) throw new IllegalStateException("Bindings already cleared.");
        // This id list must match the buttons wired in the constructor; a button left out here
        // would keep its listener, and with it a reference to the activity, after unbind.
        for (int id : new int[]{R.id.next_button, R.id.back_button, R.id.cancel_button, R.id.create_widget_button,
                R.id.add_currency_button, R.id.base_currency_select_button}) {
            view.findViewById(id).setOnClickListener(null);
        }
        view = null;
    }
}
