/*
 * Hooks five clickable views of a CurrencyPairWidgetConfigActivity layout (the fab, the from and
 * to currency rows, and the background and text color rows) to the activity's matching click
 * methods with debounced listeners. It keeps only the root view, so that unbind can find and
 * detach them.
 */
package com.solderex.currencyconverter.widget.currencypair;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class CurrencyPairWidgetConfigActivity_ViewBinding implements Unbinder {

    private View view;

    public CurrencyPairWidgetConfigActivity_ViewBinding(CurrencyPairWidgetConfigActivity activity, View view) {
        this.view = view;
        // findRequiredView throws if the id is missing from the layout, and the quoted method name
        // is used in that message.
        Utils.findRequiredView(view, R.id.fab, "method 'onClickCreate'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickCreate(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.fromCurrencyLinearLayout, "method 'onClickFromCurrency'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickFromCurrency(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.toCurrencyLinearLayout, "method 'onClickToCurrency'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickToCurrency(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.bgColorLayout, "method 'onClickBackgroundColor'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickBackgroundColor(clickedView);
            }
        });
        Utils.findRequiredView(view, R.id.textColorLayout, "method 'onClickTextColor'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClickTextColor(clickedView);
            }
        });
    }


    @Override
    public void unbind() {
        if (view == null) throw new IllegalStateException("Bindings already cleared.");
        // Same five ids as in the constructor; adding a clickable view there means adding its id
        // here too, or its listener outlives unbind.
        for (int id : new int[]{R.id.fab, R.id.fromCurrencyLinearLayout, R.id.toCurrencyLinearLayout, R.id.bgColorLayout,
                R.id.textColorLayout}) {
            view.findViewById(id).setOnClickListener(null);
        }
        // Setting view to null marks the binding as released, so the check above rejects a second
        // call.
        view = null;
    }
}
