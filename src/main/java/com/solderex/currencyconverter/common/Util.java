/*
 * Static helpers shared across screens: number and date formatting driven by CurrencyConverterApp
 * preferences, theme and action-bar setup for activities, coloring of change indicators, network
 * checks and feed URL redirection. Most helpers read app-wide settings through
 * CurrencyConverterApp static getters, so those settings must be available before the helpers run.
 * concat works on the single static builder mSb and resets it on each call.
 */
package com.solderex.currencyconverter.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Custom utility class
 */

public abstract class Util {

    // Shared builder for string building
    public static final StringBuilder mSb = new StringBuilder();

    // Decimals values for currency rates
    public static final String[] DECIMALS_VALUES = {"00", "000", "0000", "00000", "000000", "0000000", "00000000"};

    /**
     * System property naming the server (scheme, host and port, e.g. "http://127.0.0.1:8080") that
     * answers in place of the feeds' own hosts. Unset, every feed goes to the host its URL names.
     */
    public static final String SERVER_PROPERTY = "currencyconverter.server";

    // Feed URL with its scheme and host replaced by the SERVER_PROPERTY server, when one is set
    public static String endpoint(String url) {
        // The property is read on every call, so setting or clearing it at runtime affects the
        // next URL built.
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    // String concatenation for many objects
    public static String concat(Object... objects) {
        // Resetting the length reuses the builder's storage. toString copies the contents, so the
        // returned string is unaffected by later calls. A null argument appends the text null.
        mSb.setLength(0);
        for(Object obj : objects) {
            mSb.append(obj);
        }
        return mSb.toString();
    }

    // Number format for any currency rate depending on Decimals Preference settings
    public static String formatCurrency(double numberToFormat) {
        // The pattern groups integer digits in threes and keeps at least one. The switch appends 2
        // to 8 fraction zeros, and a decimals value outside "2" to "8" leaves the pattern ending
        // in a bare point.
        String pattern = "###,##0.";
        Locale locale;
        // With the user-format preference on, the device locale supplies the separators; otherwise
        // a locale fixed in code does, so the output doesn't change with the device language.
        if (CurrencyConverterApp.isUseUserConversionsFormat()) {
            locale = Locale.getDefault(); // get the user default locale
        } else {
            locale = new Locale("us", "US"); // change the default one to "US" format
        }
        switch (CurrencyConverterApp.getDecimals()) {
            case "2": pattern += DECIMALS_VALUES[0]; break;
            case "3": pattern += DECIMALS_VALUES[1]; break;
            case "4": pattern += DECIMALS_VALUES[2]; break;
            case "5": pattern += DECIMALS_VALUES[3]; break;
            case "6": pattern += DECIMALS_VALUES[4]; break;
            case "7": pattern += DECIMALS_VALUES[5]; break;
            case "8": pattern += DECIMALS_VALUES[6]; break;
        }
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        // applyPattern sets only the digit counts; grouping and decimal symbols still come from
        // the locale, and rounding is half-even. With decimals "2", 0.125 gives 0.12, and 1234.5
        // gives 1,234.50 in a US format or 1.234,50 in a German one.
        decimalFormat.applyPattern(pattern);
        return decimalFormat.format(numberToFormat);
    }

    public static String formatCurrencyInPrefExample(double numberToFormat) {
        // Always uses two decimals and the device's default locale, ignoring the decimals and
        // format preferences.
        String pattern = "###,##0.00";
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance();
        decimalFormat.applyPattern(pattern);
        return decimalFormat.format(numberToFormat);
    }

    // Format date as "dd.MM.yyyy / HH:mm"
    public static String formatDate(long dateTimeInMillis, Context context) {
        Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(dateTimeInMillis);
        // Locale.US keeps digits and separators fixed whatever the device language; the device's
        // default time zone decides the hour shown.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy / HH:mm", Locale.US);
        return sdf.format(cld.getTime());
    }

    // [GENERAL] - methods
    // Hide soft keyboard
    public static void hideKeyboard(Context context, View viewFromActivity) {
        // A null view gives no window token to use, so the call does nothing.
        if(viewFromActivity != null) {
            InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(viewFromActivity.getWindowToken(), 0);
        }
    }

    // Set custom title for ActionBar
    public static void setActionBarTitle(AppCompatActivity actionBarActivity, String title) {
        // CurrencyConverterApp.fonts must be initialized before this method is called.
        Typeface typeface = CurrencyConverterApp.fonts.getRobotoBoldTypeface();
        // Inflate your custom layout
        LinearLayout titleLinearLayout = (LinearLayout) actionBarActivity.getLayoutInflater().inflate(R.layout.title, null);
        // The layout is inflated without a parent, so its size comes from the LayoutParams passed
        // to setCustomView below.
        TextView titleTextView = (TextView) titleLinearLayout.findViewById(R.id.titleTextView);
        titleTextView.setText(title);
        // Set custom font
        titleTextView.setTypeface(typeface);
        // Get action bar and set the custom view
        ActionBar actionBar = actionBarActivity.getSupportActionBar();
        // The activity must have a support action bar; getSupportActionBar returns null otherwise
        // and these calls fail.
        actionBar.setDisplayShowCustomEnabled(true);
        // setDisplayOptions replaces all display flags with DISPLAY_SHOW_CUSTOM alone, which hides
        // the default title. The up arrow must be turned on after this call, because enabling it
        // earlier would be undone.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setCustomView(titleLinearLayout, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Must run before the activity's views are created for the theme to take effect. Any value
     * other than the two original themes, including an unknown one, gets the material theme.
     */
    public static void setActivityTheme(Activity activity){
        switch (CurrencyConverterApp.getApplicationTheme()) {
            // Set a custom light style for activity
            case "theme_original_light":
                activity.setTheme(R.style.WhiteTheme);
                break;
            // Set a custom dark style for activity
            case "theme_original_dark":
                activity.setTheme(R.style.BlackTheme);
                break;
            // Set a material light style for activity
            default:
                activity.setTheme(R.style.MaterialLightTheme);
                break;
        }
    }

    /**
     * Same theme mapping as setActivityTheme, using the preference-screen styles.
     */
    public static void setActivityPreferenceTheme(Activity activity) {
        switch (CurrencyConverterApp.getApplicationTheme()) {
            // Set a custom light style for activity
            case "theme_original_light":
                activity.setTheme(R.style.PreferenceThemeLight);
                break;
            // Set a custom dark style for activity
            case "theme_original_dark":
                activity.setTheme(R.style.PreferenceThemeDark);
                break;
            // Set a material light style for activity
            default:
                activity.setTheme(R.style.PreferenceMaterial);
                break;
        }
    }

    public static void setChangeTextAndImage(Context context, TextView mChangeTextView, ImageView mIndicatorImageView) {
        int grey;
        int green;
        int red;
        Drawable arrow_grey;
        Drawable arrow_green;
        Drawable arrow_red;

        // Only the original dark theme takes the dark palette; both light themes share the other
        // branch.
        if (CurrencyConverterApp.getApplicationTheme().equals("theme_original_dark")) {
            grey = context.getResources().getColor(R.color.grey);
            green = context.getResources().getColor(R.color.green);
            red = context.getResources().getColor(R.color.red);

            arrow_grey = context.getResources().getDrawable(R.drawable.thm_blk_ic_indicator_arrow_grey);
            arrow_green = context.getResources().getDrawable(R.drawable.thm_blk_ic_indicator_arrow_green);
            arrow_red = context.getResources().getDrawable(R.drawable.thm_blk_ic_indicator_arrow_red);
        } else { // Light theme (Original / Material)
            grey = context.getResources().getColor(R.color.thm_wht_grey);
            green = context.getResources().getColor(R.color.thm_wht_green);
            red = context.getResources().getColor(R.color.thm_wht_red);

            arrow_grey = context.getResources().getDrawable(R.drawable.thm_wht_ic_indicator_arrow_grey);
            arrow_green = context.getResources().getDrawable(R.drawable.thm_wht_ic_indicator_arrow_green);
            arrow_red = context.getResources().getDrawable(R.drawable.thm_wht_ic_indicator_arrow_red);
        }

        // The sign is read from the displayed text, and "+" is tested first. "+1.2 (+0.5%)" turns
        // green, "-0.3 (-0.1%)" turns red, and text with neither sign, such as "0.00 (0.00%)",
        // turns grey.
        if (mChangeTextView.getText().toString().contains("+")) {
            // A zero change written with plus signs is rewritten without them and shown grey, as
            // no change.
            if(mChangeTextView.getText().equals("+0.0 (+0.0%)")) {
                mChangeTextView.setText("0.00 (0.00%)");
                mChangeTextView.setTextColor(grey);
                mIndicatorImageView.setImageDrawable(arrow_grey);
            } else {
                mChangeTextView.setTextColor(green);
                mIndicatorImageView.setImageDrawable(arrow_green);
            }
        } else if (mChangeTextView.getText().toString().contains("-")) {
            mChangeTextView.setTextColor(red);
            mIndicatorImageView.setImageDrawable(arrow_red);
        } else {
            mChangeTextView.setTextColor(grey);
            mIndicatorImageView.setImageDrawable(arrow_grey);
        }
    }

    // Method to get Drawable by string name
    public static Drawable getDrawableByName(Context context, String name) {
        Resources appRes = context.getResources();
        // getIdentifier returns 0 when no drawable has this name, and getDrawable then throws
        // Resources.NotFoundException.
        int imgResID = appRes.getIdentifier(name, "drawable", context.getPackageName());
        return appRes.getDrawable(imgResID);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnMgr.getActiveNetworkInfo();
        // Only the active network is checked; null means there is none, and a network that is
        // still connecting counts as offline.
        return (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    public static boolean isWiFiOrMobileInternetConnected(Context context) {
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mConnMgr.getActiveNetworkInfo();
        // With the Wi-Fi preference on, a connected mobile network gives false and only Wi-Fi
        // gives true; with it off, any connected network gives true.
        return (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED
                && (!CurrencyConverterApp.isUseWifi() || netInfo.getType() == ConnectivityManager.TYPE_WIFI));
    }

    // Custom Activity Show Animation
    public static void setActivityInAnimation(Activity activity) {
        // overridePendingTransition applies to the transition just started, so call this right
        // after startActivity.
        activity.overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_close_scale);
    }

    // Custom Activity Hide Animation
    public static void setActivityOutAnimation(Activity activity) {
        // Call right after finish so the closing transition uses these animations.
        activity.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_slide_back_out);
    }

    public static float getDimenInDp(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Divides by screen density, which turns pixels into dp: on a density-2.0 screen, 48 gives
        // 24.
        return dp/density;
    }
}
