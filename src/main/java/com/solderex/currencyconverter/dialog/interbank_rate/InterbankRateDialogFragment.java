/*
 * Shows a list of every InterbankRate as a "+N%" label. Tapping an item posts an
 * InterbankRateChangedEvent on the default EventBus and closes the dialog. Labels are built in
 * values() order, so the tapped index maps straight back to its constant.
 */
package com.solderex.currencyconverter.dialog.interbank_rate;

import com.solderex.currencyconverter.events.InterbankRateChangedEvent;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.InterbankRate;

import org.greenrobot.eventbus.EventBus;

/**
 * InterbankRate dialog fragment.
 */
public class InterbankRateDialogFragment extends DialogFragment {

    /**
     * Yields e.g. "+2% (text)" when the rate has a description resource, or "+0%" when its id is
     * 0; "%%" prints a literal percent sign.
     */
    private String formatRateLabel(InterbankRate rate) {
        String desc = rate.getDescriptionResId() != 0 ? String.format(" (%s)", getString(rate.getDescriptionResId())) : "";
        return String.format("+%d%%%s", rate.getValue(), desc);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] ratesLabels = new String[InterbankRate.values().length];
        for (int i = 0; i < ratesLabels.length; i++) {
            ratesLabels[i] = formatRateLabel(InterbankRate.values()[i]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.choose_rate));
        builder.setItems(ratesLabels, (dialog, which) -> {
            // Last item clicked is located at position which.
            EventBus.getDefault().post(new InterbankRateChangedEvent(InterbankRate.values()[which]));
            dialog.dismiss();
        });
        // Cancel only dismisses, and no event is posted.
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());

        return builder.create();
    }
}
