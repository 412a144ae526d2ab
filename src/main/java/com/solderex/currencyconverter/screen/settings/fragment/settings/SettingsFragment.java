/*
 * Shows the preference screen from an XML resource and keeps each entry's summary text matching
 * its stored value. onActivityCreated fills the first summaries: list entries show their selected
 * label, and the conversions-format and flags entries show texts picked from AppPreferences flags.
 * onSharedPreferenceChanged rebuilds the summary for the changed key, and for the two theme keys
 * it also calls AppStoreHelper.applyThemeChange. onViewCreated gives the root view a background
 * colour when the stored theme is theme_material_dark.
 */
package com.solderex.currencyconverter.screen.settings.fragment.settings;

import com.solderex.currencyconverter.utils.AppStoreHelper;
import com.solderex.currencyconverter.utils.NumberFormatter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.solderex.currencyconverter.preferences.AppPreferences;

/**
 * Shows a summary for each setting and keeps it in step with SharedPreferences. The change
 * listener is added in onResume and removed in onPause, so it is only attached between those two calls.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // onCreatePreferences runs before onActivityCreated, so the preferences looked up there
        // are already loaded.
        addPreferencesFromResource(2132017155);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each findPreference result is used without a null check. Every key here must
        // exist in the resource loaded in onCreatePreferences, or a NullPointerException is
        // thrown.
        ListPreference decimalsPreference = findPreference("number_of_decimals");
        // getEntry returns the label for the stored value, not the value itself; if the value
        // matches no entry it returns null and the summary is cleared.
        decimalsPreference.setSummary(decimalsPreference.getEntry());

        Preference formatPreference = findPreference("use_user_conversions_format");
        if (AppPreferences.getInstance().isUserConversionsFormatEnabled()) {
            // The summary joins a label, a space, the sample amount ten million (1e7) formatted by
            // NumberFormatter, and a suffix, so the user sees how a large number will look.
            formatPreference.setSummary(getString(2131820768) + " " + NumberFormatter.format(1e7) + getString(2131820755));
        } else {
            formatPreference.setSummary(requireContext().getString(2131820766));
        }

        ListPreference detailsPreference = findPreference("currency_details");
        detailsPreference.setSummary(detailsPreference.getEntry());

        Preference flagsPreference = findPreference("show_currencies_flags");
        if (AppPreferences.getInstance().isDisplayFlagsEnabled()) {
            flagsPreference.setSummary(requireContext().getString(2131820767));
        } else {
            flagsPreference.setSummary(requireContext().getString(2131820765));
        }

        ListPreference themePreference = findPreference("application_theme");
        themePreference.setSummary(themePreference.getEntry());

        ListPreference densityPreference = findPreference("application_theme_density");
        densityPreference.setSummary(densityPreference.getEntry());
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the exact theme_material_dark value gets the background colour; any other theme
        // keeps the layout's default background.
        if (AppPreferences.getInstance().getTheme().equals("theme_material_dark"))
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), 2131099777));
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false leaves the click to the preference's normal handling.
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference returns null for keys not on this screen; those keys reach the default
        // branch, so the null is never used.
        Preference preference = findPreference(key);
        switch (key) {
            case "number_of_decimals":
                // Each case rebuilds the same summary that onActivityCreated sets, so both places must change
                // together.
                preference.setSummary(((ListPreference) preference).getEntry());
                break;

            case "use_user_conversions_format":
                if (AppPreferences.getInstance().isUserConversionsFormatEnabled()) {
                    preference.setSummary(getString(2131820768) + " " + NumberFormatter.format(1e7) + getString(2131820755));
                } else {
                    preference.setSummary(requireContext().getString(2131820766));
                }
                break;

            case "currency_details":
                preference.setSummary(((ListPreference) preference).getEntry());
                break;

            case "show_currencies_flags":
                if (AppPreferences.getInstance().isDisplayFlagsEnabled()) {
                    preference.setSummary(requireContext().getString(2131820767));
                } else {
                    preference.setSummary(requireContext().getString(2131820765));
                }
                break;

            case "application_theme":
                preference.setSummary(((ListPreference) preference).getEntry());
                // The summary is updated first, then applyThemeChange gets the application context
                // rather than the activity.
                AppStoreHelper.applyThemeChange(getActivity().getApplicationContext());
                break;

            case "application_theme_density":
                preference.setSummary(((ListPreference) preference).getEntry());
                AppStoreHelper.applyThemeChange(getActivity().getApplicationContext());
                break;

            default:
                break;
        }
    }
}
