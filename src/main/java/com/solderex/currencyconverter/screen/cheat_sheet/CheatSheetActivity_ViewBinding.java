/*
 * Binds the cheat sheet activity's toolbar from the layout by id and clears it again on unbind.
 * The constructor throws if the view is missing or is not a Toolbar.
 */
package com.solderex.currencyconverter.screen.cheat_sheet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class CheatSheetActivity_ViewBinding implements Unbinder {

    private CheatSheetActivity target;

    public CheatSheetActivity_ViewBinding(CheatSheetActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        CheatSheetActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
    }
}
