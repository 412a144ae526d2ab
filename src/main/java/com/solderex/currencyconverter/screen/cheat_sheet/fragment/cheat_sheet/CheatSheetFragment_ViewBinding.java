/*
 * Looks up six views of the cheat sheet fragment by id and stores them in the fragment's fields.
 * Clicks on the base currency, target currency and rate controls are routed to the fragment's
 * handlers. The source view is kept so that unbind can find the three clickable views again by id,
 * detach their listeners and then null every bound field. Any missing or mistyped view throws
 * during construction, so the layout and the fragment must change together.
 */
package com.solderex.currencyconverter.screen.cheat_sheet.fragment.cheat_sheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.EmptyRecyclerView;
import com.solderex.currencyconverter.view.FlagView;

public class CheatSheetFragment_ViewBinding implements Unbinder {

    private CheatSheetFragment target;
    /**
     * Held only so unbind can reach the click targets, which have no field of their own on the
     * fragment.
     */
    private View source;

    public CheatSheetFragment_ViewBinding(CheatSheetFragment target, View source) {
        this.target = target;
        this.source = source;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cheat_sheet_recycler_view, "field 'recyclerView'", EmptyRecyclerView.class);
        target.baseFlag = Utils.findRequiredViewAsType(source, R.id.fragment_cheat_sheet_flag_base, "field 'baseFlag'", FlagView.class);
        target.baseNameText = Utils.findRequiredViewAsType(source, R.id.fragment_cheat_sheet_currency_base_text, "field 'baseNameText'", TextView.class);
        target.targetFlag = Utils.findRequiredViewAsType(source, R.id.fragment_cheat_sheet_flag_target, "field 'targetFlag'", FlagView.class);
        target.targetNameText = Utils.findRequiredViewAsType(source, R.id.fragment_cheat_sheet_currency_target_text, "field 'targetNameText'", TextView.class);
        target.interbankRateText = Utils.findRequiredViewAsType(source, R.id.serving_size_interbank_rate_text, "field 'interbankRateText'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_cheat_sheet_currency_base_container, "method 'onBaseCurrencyClick'");
        // DebouncingOnClickListener drops a click that arrives before the previous click's posted
        // re-enable has run, so fast repeat taps reach the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBaseCurrencyClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_cheat_sheet_currency_target_container, "method 'onCurrencyClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCurrencyClick(view);
            }
        });
        // The clicked view is passed on to the handler.
        view = Utils.findRequiredView(source, R.id.serving_size_interbank_rate_button, "method 'onRateClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRateClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        CheatSheetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // The ids must match the three click targets bound in the constructor. Each anonymous
        // listener holds the fragment, so a listener left behind keeps the fragment reachable.
        for (int id : new int[]{R.id.fragment_cheat_sheet_currency_base_container, R.id.fragment_cheat_sheet_currency_target_container, R.id.serving_size_interbank_rate_button}) {
            source.findViewById(id).setOnClickListener(null);
        }
        // Cleared only after the loop, which still needs it to find the views.
        source = null;
        target.recyclerView = null;
        target.baseFlag = null;
        target.baseNameText = null;
        target.targetFlag = null;
        target.targetNameText = null;
        target.interbankRateText = null;
    }
}
