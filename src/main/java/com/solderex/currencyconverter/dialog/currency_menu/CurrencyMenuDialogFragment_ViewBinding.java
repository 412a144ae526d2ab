/*
 * Wires CurrencyMenuDialogFragment to its layout. The constructor finds eight required display
 * views and five clickable items and stores each one in a field of the fragment. Each of the five
 * clickable items gets a debounced listener that forwards the click to onOptionClick. unbind first
 * detaches those five listeners, then nulls every field, and throws if it is called a second time.
 */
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

public class CurrencyMenuDialogFragment_ViewBinding implements Unbinder {

    /**
     * Set only between construction and unbind; null afterwards marks the binding as cleared.
     */
    private CurrencyMenuDialogFragment target;

    /**
     * target is final so the anonymous listeners can capture it; they call the fragment directly
     * rather than through this.target.
     */
    public CurrencyMenuDialogFragment_ViewBinding(final CurrencyMenuDialogFragment target,
                                                  View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flag_view, "field 'flagView'", FlagView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
        target.ratesContainer = Utils.findRequiredViewAsType(source, R.id.rates_container, "field 'ratesContainer'", LinearLayout.class);
        target.currencyAmountView = Utils.findRequiredViewAsType(source, R.id.currency_amount, "field 'currencyAmountView'", TextView.class);
        target.baseAmountView = Utils.findRequiredViewAsType(source, R.id.base_currency_amount, "field 'baseAmountView'", TextView.class);
        target.baseLabelView = Utils.findRequiredViewAsType(source, R.id.base_currency_label, "field 'baseLabelView'", TextView.class);
        target.currencyLabelView = Utils.findRequiredViewAsType(source, R.id.currency_label, "field 'currencyLabelView'", TextView.class);
        // Reused for each clickable item: it holds the found view just long enough to store it in
        // the fragment and attach a listener.
        View view;
        // All five menu items share onOptionClick, so that method must tell them apart by the
        // clicked view's id.
        view = Utils.findRequiredView(source, R.id.first_action, "field 'firstActionView' and method 'onOptionClick'");
        target.firstActionView = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread runs the
        // re-enable posted by the previous click. That flag is shared by all such listeners, so a
        // rapid second tap on any of the five items is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.first_option, "field 'firstOptionView' and method 'onOptionClick'");
        target.firstOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.second_option, "field 'secondOptionView' and method 'onOptionClick'");
        target.secondOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.third_option, "field 'thirdOptionView' and method 'onOptionClick'");
        target.thirdOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionClick(v);
            }
        });
        // A new menu item needs its own id here and a matching branch in onOptionClick.
        view = Utils.findRequiredView(source, R.id.fourth_option, "field 'fourthOptionView' and method 'onOptionClick'");
        target.fourthOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOptionClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CurrencyMenuDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Listeners are removed before the fields are nulled because these calls read the fields;
        // reversing the order would throw NullPointerException. Removing them also stops a late
        // click from reaching a fragment whose views are gone.
        target.firstActionView.setOnClickListener(null);
        target.firstOptionView.setOnClickListener(null);
        target.secondOptionView.setOnClickListener(null);
        target.thirdOptionView.setOnClickListener(null);
        target.fourthOptionView.setOnClickListener(null);
        // After this block the fragment holds no view references, so code that reads these fields
        // after unbind sees null.
        target.toolbar = null;
        target.flagView = null;
        target.titleView = null;
        target.ratesContainer = null;
        target.currencyAmountView = null;
        target.baseAmountView = null;
        target.baseLabelView = null;
        target.currencyLabelView = null;
        target.firstActionView = null;
        target.firstOptionView = null;
        target.secondOptionView = null;
        target.thirdOptionView = null;
        target.fourthOptionView = null;
    }
}
