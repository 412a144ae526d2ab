/*
 * Settings screen that hosts MyPreferenceFragment below a toolbar whose background follows the
 * stored theme. The fragment inflates the preferences XML. It sets each preference's summary from
 * its current value, then rewrites that summary whenever the shared preferences change while the
 * fragment is resumed. It looks preferences up with the same key constants that
 * CurrencyConverterApp's accessors read, and both use the default shared preferences, so the
 * values shown and the values the app uses agree. Back and up both return to MainActivity through
 * CLEAR_TOP instead of a plain finish.
 */
package com.solderex.currencyconverter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.solderex.currencyconverter.common.Util;

public class PrefActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preference theme is applied before super.onCreate so it affects the inflated layout.
        Util.setActivityPreferenceTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pref);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The material light theme and any unrecognised stored value both fall through to the
        // default branch and get the primary colour.
        switch (CurrencyConverterApp.getApplicationTheme()) {
            case CurrencyConverterApp.APPLICATION_THEME_ORIGINAL_LIGHT:
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.thm_wht_action_bar_bg));
                break;
            case CurrencyConverterApp.APPLICATION_THEME_ORIGINAL_DARK:
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.thm_blk_action_bar_head_light_bg));
                break;
            default:
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.material_primary)));
                break;
        }

        // The fragment is placed into the settings_fragment container with replace.
        getFragmentManager().beginTransaction()
                .replace(R.id.settings_fragment, new MyPreferenceFragment()).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // Up takes the same path as back, so both end in MainActivity.
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // go back to MainActivity
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        Util.setActivityOutAnimation(this);
    }

    public static class MyPreferenceFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The XML must declare every key looked up below with a matching preference type, or
            // the casts fail or findPreference returns null.
            addPreferencesFromResource(R.xml.preferences);

            CheckBoxPreference wiFiPref = (CheckBoxPreference) findPreference(CurrencyConverterApp.USE_WIFI);
            // The summary text follows the stored checkbox state: wifi-only text when it is on,
            // wifi-and-mobile text when it is off.
            if (CurrencyConverterApp.isUseWifi()) {
                wiFiPref.setSummary(getResources().getString(R.string.pref_summary_wifi));
            } else {
                wiFiPref.setSummary(getResources().getString(R.string.pref_summary_wifi_mobile));
            }

            ListPreference listPref = (ListPreference) findPreference(CurrencyConverterApp.MIN_UPDATE_FREQUENCY);
            // getEntry returns the label for the stored value, such as the entry paired with
            // "900000", and returns null when the value matches no entry value.
            listPref.setSummary(listPref.getEntry());

            ListPreference decimalsPref = (ListPreference) findPreference(CurrencyConverterApp.NUMBER_OF_DECIMALS);
            decimalsPref.setSummary(decimalsPref.getEntry());

            CheckBoxPreference formatPref = (CheckBoxPreference) findPreference(CurrencyConverterApp.USE_USER_CONVERSIONS_FORMAT);
            if (CurrencyConverterApp.isUseUserConversionsFormat()) {
                // 1E07 is 10,000,000, formatted by Util, so the summary shows a sample of the
                // current number format.
                formatPref.setSummary(getString(R.string.pref_summary_use_user_conversions_format) + " " +
                        Util.formatCurrencyInPrefExample(1E07) + getString(R.string.pref_app_and_widget));
            } else {
                formatPref.setSummary(getResources().getString(R.string.pref_summary_do_not_use_user_conversions_format));
            }

            ListPreference currencyDetailsPref = (ListPreference) findPreference(CurrencyConverterApp.CURRENCY_DETAILS);
            currencyDetailsPref.setSummary(currencyDetailsPref.getEntry());

            ListPreference fontPref = (ListPreference) findPreference(CurrencyConverterApp.CURRENCY_FONT);
            fontPref.setSummary(fontPref.getEntry());

            CheckBoxPreference showFlagsPref = (CheckBoxPreference) findPreference(CurrencyConverterApp.SHOW_CURRENCIES_FLAGS);
            if (CurrencyConverterApp.isShowCurrenciesFlags()) {
                showFlagsPref.setSummary(getResources().getString(R.string.pref_summary_show_flags));
            } else {
                showFlagsPref.setSummary(getResources().getString(R.string.pref_summary_do_not_show_flags));
            }

            ListPreference applicationThemePref = (ListPreference) findPreference(CurrencyConverterApp.APPLICATION_THEME);
            applicationThemePref.setSummary(applicationThemePref.getEntry());

            ListPreference applicationThemeDensityPref = (ListPreference) findPreference(CurrencyConverterApp.APPLICATION_THEME_DENSITY);
            applicationThemeDensityPref.setSummary(applicationThemeDensityPref.getEntry());

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // The listener hears every key in the shared preferences file, including ones written
            // elsewhere, such as last_update or in_progress; those fall through the switch without
            // using pref.
            Preference pref = findPreference(key);

            switch (key) {
                case CurrencyConverterApp.USE_WIFI:
                    // The callback arrives after the new value is stored, so reading through
                    // CurrencyConverterApp returns the updated state.
                    if (CurrencyConverterApp.isUseWifi()) {
                        pref.setSummary(getResources().getString(R.string.pref_summary_wifi));
                    } else {
                        pref.setSummary(getResources().getString(R.string.pref_summary_wifi_mobile));
                    }
                    break;
                case CurrencyConverterApp.MIN_UPDATE_FREQUENCY:
                    // Every list preference refreshes its summary the same way, from the label of
                    // its new value.
                    pref.setSummary(((ListPreference) pref).getEntry());
                    break;
                case CurrencyConverterApp.NUMBER_OF_DECIMALS:
                    pref.setSummary(((ListPreference) pref).getEntry());
                    break;
                case CurrencyConverterApp.USE_USER_CONVERSIONS_FORMAT:
                    if (CurrencyConverterApp.isUseUserConversionsFormat()) {
                        pref.setSummary(getString(R.string.pref_summary_use_user_conversions_format) + " " +
                                Util.formatCurrencyInPrefExample(1E07) + getString(R.string.pref_app_and_widget));
                    } else {
                        pref.setSummary(getResources().getString(R.string.pref_summary_do_not_use_user_conversions_format));
                    }
                    break;
                case CurrencyConverterApp.CURRENCY_DETAILS:
                    pref.setSummary(((ListPreference) pref).getEntry());
                    break;
                case CurrencyConverterApp.CURRENCY_FONT:
                    pref.setSummary(((ListPreference) pref).getEntry());
                    break;
                case CurrencyConverterApp.SHOW_CURRENCIES_FLAGS:
                    if (CurrencyConverterApp.isShowCurrenciesFlags()) {
                        pref.setSummary(getResources().getString(R.string.pref_summary_show_flags));
                    } else {
                        pref.setSummary(getResources().getString(R.string.pref_summary_do_not_show_flags));
                    }
                    break;
                case CurrencyConverterApp.APPLICATION_THEME:
                    pref.setSummary(((ListPreference) pref).getEntry());
                    break;
                case CurrencyConverterApp.APPLICATION_THEME_DENSITY:
                    pref.setSummary(((ListPreference) pref).getEntry());
                    break;
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered only while the fragment is resumed; onPause removes it,
            // so changes made while paused do not update the summaries.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {

            // Returning false leaves the click to the default preference handling.
            return false;
        }
    }

}
