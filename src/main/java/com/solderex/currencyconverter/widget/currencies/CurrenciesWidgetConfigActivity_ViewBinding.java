package com.solderex.currencyconverter.widget.currencies;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class CurrenciesWidgetConfigActivity_ViewBinding implements Unbinder {

    /**
     * Wires six buttons to the activity's click handlers. Each id must exist in the layout, or
     * binding fails naming the method.
     */
    public CurrenciesWidgetConfigActivity_ViewBinding(CurrenciesWidgetConfigActivity activity, final View view) {
        // Debounced listeners drop a second tap that arrives before the previous click is handled,
        // so a fast double tap cannot run a step twice.
        Utils.findRequiredView(view, R.id.nextTextView, "method 'onClickNext'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickNext(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.backBtTextView, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickBack(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.cancelTextView, "method 'onClickCancel'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickCancel(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.createBtTextView, "method 'onClickCreate'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickCreate(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.fab, "method 'onClickAddCurrency'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickAddCurrency(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.widgetBaseCurrencyBtTextView, "method 'onClickSelectBaseCurrency'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickSelectBaseCurrency(clickedView);
            }
        });
    }


}
