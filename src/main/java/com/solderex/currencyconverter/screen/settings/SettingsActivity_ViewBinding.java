/*
 * Binds a SettingsActivity's toolbar field to the view with id toolbar under the given root and
 * clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.solderex.currencyconverter.screen.settings;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class SettingsActivity_ViewBinding implements Unbinder {

    private SettingsActivity target;


    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeated call fail the check above.
        this.target = null;
        target.toolbar = null;
    }
}
