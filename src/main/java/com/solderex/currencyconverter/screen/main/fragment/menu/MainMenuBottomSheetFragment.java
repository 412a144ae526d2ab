/*
 * A bottom sheet with four rows, each of which acts and then closes the sheet. Settings and a new
 * custom currency start their activities with the app's entry animation. The base-currency row
 * opens BaseCurrencyDialogFragment, and the rate row shows RateUsDialog. The fragment takes no
 * arguments, so newInstance only builds an empty one.
 */
package com.solderex.currencyconverter.screen.main.fragment.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.dialog.RateUsDialog;
import com.solderex.currencyconverter.dialog.base_currency.BaseCurrencyDialogFragment;
import com.solderex.currencyconverter.screen.custom_currency.CustomCurrencyActivity;
import com.solderex.currencyconverter.screen.settings.SettingsActivity;

/**
 * The converter's main menu: settings, a new custom currency, the base currency picked from the
 * full list, and rating the app.
 */
public class MainMenuBottomSheetFragment extends BottomSheetDialogFragment {

    public static MainMenuBottomSheetFragment newInstance() {
        return new MainMenuBottomSheetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        view.findViewById(R.id.menu_settings).setOnClickListener(v -> open(SettingsActivity.class));
        view.findViewById(R.id.menu_new_custom_currency).setOnClickListener(v -> open(CustomCurrencyActivity.class));
        view.findViewById(R.id.menu_base_currency).setOnClickListener(v -> {
            // Shown on the parent's fragment manager rather than this sheet's child manager, so
            // the dialog is not removed along with the sheet by the dismiss that follows.
            new BaseCurrencyDialogFragment().show(getParentFragmentManager(),
                    BaseCurrencyDialogFragment.class.getSimpleName());
            dismiss();
        });
        view.findViewById(R.id.menu_rate_us).setOnClickListener(v -> {
            // The cast requires the host to be a BaseActivity; any other host throws
            // ClassCastException.
            RateUsDialog.show((BaseActivity) getActivity(), true);
            dismiss();
        });
        return view;
    }

    /**
     * Shared by the settings and custom-currency rows. No extras go on the intent, the animation
     * is applied to the host after the start call, and the sheet closes last.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
        Util.setActivityInAnimation(getActivity());
        dismiss();
    }
}
