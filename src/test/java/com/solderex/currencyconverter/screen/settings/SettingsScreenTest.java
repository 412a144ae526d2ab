/*
 * Changes settings through the preference screen under Robolectric and checks that the main
 * screens follow them. open builds the settings activity, drains the main looper and returns its
 * preference fragment, passing the activity out through a one-slot array. The theme test starts
 * MainActivity and the MainFragmentTest host only after changing theme, density and flags, so
 * their views are inflated under the new values. The summary test stores a value before the screen
 * opens.
 */
package com.solderex.currencyconverter.screen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.MainActivity;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.screen.main.MainFragmentTest;
import com.solderex.currencyconverter.screen.main.fragment.main.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The later version's settings, on the keys both versions read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * The one-slot array lets the caller keep the activity as well as the returned fragment.
     */
    private static PreferenceFragmentCompat open(SettingsActivity[] screen) {
        screen[0] = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (PreferenceFragmentCompat) screen[0].getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static int primaryColor(MainActivity main) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a color reference is followed, so data holds the final color
        // value.
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void themeDensityAndFlagsChangeBothConverters() {
        SettingsActivity[] screen = new SettingsActivity[1];
        PreferenceFragmentCompat settings = open(screen);
        ListPreference theme = settings.findPreference(CurrencyConverterApp.APPLICATION_THEME);
        // Setting the value through the preference stores it and runs its change handling: the
        // summary becomes "Black" and MainActivity is started again.
        theme.setValue(CurrencyConverterApp.APPLICATION_THEME_ORIGINAL_DARK);
        assertEquals("Black", theme.getSummary());
        Intent restart = Shadows.shadowOf(screen[0].getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The later screens take their own dark branch: a dark window under the Black theme's light text.
        View reopened = open(new SettingsActivity[1]).getView();
        // The reopened screen's root has a plain color background equal to the app's background
        // color.
        assertEquals(screen[0].getColor(R.color.background), ((ColorDrawable) reopened.getBackground()).getColor());

        ListPreference density = settings.findPreference(CurrencyConverterApp.APPLICATION_THEME_DENSITY);
        density.setValue(CurrencyConverterApp.APPLICATION_THEME_DENSITY_COMPACT);
        CheckBoxPreference flags = settings.findPreference(CurrencyConverterApp.SHOW_CURRENCIES_FLAGS);
        // Unticking the box switches its summary to the do-not-show-flags text.
        flags.setChecked(false);
        assertEquals(screen[0].getString(R.string.pref_summary_do_not_show_flags), flags.getSummary());

        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity resolves its primary color from the dark theme chosen above.
        assertEquals(first.getColor(R.color.thm_blk_black_light), primaryColor(first));
        // Compact, without flags: neither flag of the base shows.
        assertEquals(View.GONE, first.findViewById(R.id.currency_compact_flag_imageView).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.base_indicators_relativeLayout).getVisibility());

        MainFragment later = (MainFragment) Robolectric.buildActivity(MainFragmentTest.Host.class).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        // The main fragment's flag is INVISIBLE, keeping its space, while its border wrapper is
        // GONE.
        assertEquals(View.INVISIBLE, later.getView().findViewById(R.id.flag).getVisibility());
        assertEquals(View.GONE, later.getView().findViewById(R.id.border_wrapper).getVisibility());
    }

    @Test
    public void summariesFollowValuesAndAnUnknownValueHasNone() {
        // commit writes synchronously, so the screen reads this value when it opens; the value is
        // none of the list's entries, so no summary is shown.
        CurrencyConverterApp.sp.edit().putString(CurrencyConverterApp.CURRENCY_DETAILS, "Something else").commit();
        SettingsActivity[] screen = new SettingsActivity[1];
        PreferenceFragmentCompat settings = open(screen);
        ListPreference details = settings.findPreference(CurrencyConverterApp.CURRENCY_DETAILS);
        assertNull(details.getSummary());
        ListPreference decimals = settings.findPreference(CurrencyConverterApp.NUMBER_OF_DECIMALS);
        // Shows 4 decimals before any change.
        assertEquals("4", decimals.getSummary());
        decimals.setValue("6");
        assertEquals("6", decimals.getSummary());
        // The new value is persisted, so the app's getter returns "6" at once.
        assertEquals("6", CurrencyConverterApp.getDecimals());
    }
}
