/*
 * Fills MainFragment's fields with the views of its converter screen: the last-updated label,
 * rates list, swipe refresh, side label, amount entry, base currency flag, code and name, and the
 * numpad with its container. unbind reverses this by nulling each field, so the fragment stops
 * holding the views. No listeners are set here, so unbind has none to detach.
 */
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
     * Nulled by the first unbind; that is how a repeated call is detected.
     */
    private MainFragment target;

    /**
     * Binds ten required views and no click handlers. The description strings mirror the field
     * names. Renaming a field should update its string to keep error messages accurate.
     */
    public MainFragment_ViewBinding(MainFragment target, View source) {
        // Kept so that unbind can reach the same fragment later.
        this.target = target;
        target.lastUpdatedView = Utils.findRequiredViewAsType(source, R.id.last_updated, "field 'lastUpdatedView'", TextView.class);
        target.ratesRecyclerView = Utils.findRequiredViewAsType(source, R.id.rates, "field 'ratesRecyclerView'", EmptyRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.sideLabelView = Utils.findRequiredViewAsType(source, R.id.side_label, "field 'sideLabelView'", TextView.class);
        target.amountEditText = Utils.findRequiredViewAsType(source, R.id.base_currency_amount, "field 'amountEditText'", EditText.class);
        target.flagView = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flagView'", FlagView.class);
        target.codeView = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeView'", TextView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.numpadView = Utils.findRequiredViewAsType(source, R.id.numpad, "field 'numpadView'", NumpadView.class);
        // The field name and the id differ. The numpad container is the view with id
        // border_wrapper, and it must be a RelativeLayout.
        target.numpadContainer = Utils.findRequiredViewAsType(source, R.id.border_wrapper, "field 'numpadContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Every field set in the constructor is cleared here, one for one, so a field added there
        // must be nulled here too.
        target.lastUpdatedView = null;
        target.ratesRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.sideLabelView = null;
        target.amountEditText = null;
        target.flagView = null;
        target.codeView = null;
        target.nameView = null;
        target.numpadView = null;
        target.numpadContainer = null;
    }
}
