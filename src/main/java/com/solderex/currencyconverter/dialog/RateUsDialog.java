/*
 * Shows a themed rate-the-app prompt. Unless it is forced, show() returns silently when the prompt
 * was turned off, when the app was installed less than two days ago, when the prompt was last
 * shown less than two days ago, or when there is no connection. The positive button opens the
 * store page and the negative one turns the unforced prompt off. The neutral one only closes the
 * dialog, so the two-day wait simply applies again.
 */
package com.solderex.currencyconverter.dialog;

import com.solderex.currencyconverter.utils.AppStoreHelper;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;

import com.solderex.currencyconverter.network.ConnectivityChecker;
import com.solderex.currencyconverter.preferences.AppPreferences;

import java.util.concurrent.TimeUnit;

public class RateUsDialog {

    /**
     * The prompt is disabled right after the store is opened, so an unforced show() stops
     * appearing whether or not the user actually rates.
     */
    private static void openStoreRating(BaseActivity activity, DialogInterface dialog, int which) {
        AppStoreHelper.openAppStore(activity, activity.getPackageName());
        AppPreferences.getInstance().setRateUsEnabled(false);
        dialog.dismiss();
    }

    private static void disableRateUs(DialogInterface dialog, int which) {
        AppPreferences.getInstance().setRateUsEnabled(false);
        dialog.dismiss();
    }

    /**
     * The neutral choice leaves the prompt enabled; only the lastShownTime stamp written in show()
     * holds off the next prompt.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void show(BaseActivity activity, boolean isForce) {
        if (!isForce) {
            if (!AppPreferences.getInstance().isRateUsEnabled()) return;

            // Two days in milliseconds is 172,800,000. For example, an app installed 30 hours ago
            // gives a difference of 108,000,000, which is below the delay, so show() returns.
            long delay = TimeUnit.DAYS.toMillis(2);
            long currentTime = System.currentTimeMillis();
            long lastShownTime = AppPreferences.getInstance().getLastShownTime();
            long installedTime;
            try {
                installedTime = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                // Without the package info the install time is unknown, so the prompt is skipped
                // rather than shown early.
                return;
            }
            if (currentTime - installedTime < delay) return;
            if (currentTime - lastShownTime < delay) return;
            if (!ConnectivityChecker.getInstance().isConnected()) return;
        }

        int theme = AppPreferences.getInstance().getTheme().equals("theme_material_dark") ? R.style.AlertDialog_Dark : R.style.AlertDialog;
        String message = activity.getString(R.string.rate_us_message);
        int color = ContextCompat.getColor(activity, AppPreferences.getInstance().getTheme().equals("theme_material_dark") ? R.color.light_blue : R.color.deep_sky_blue);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(message);
        // The colour span runs from index 0 to the message length, so it tints the whole message.
        spanBuilder.setSpan(new ForegroundColorSpan(color), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new AlertDialog.Builder(activity, theme)
                .setTitle(activity.getString(R.string.rate_us_title))
                .setMessage(spanBuilder)
                .setPositiveButton(R.string.rate_us_positive_button, (dialog, which) -> openStoreRating(activity, dialog, which))
                .setNegativeButton(R.string.rate_us_negative_button, (dialog, which) -> disableRateUs(dialog, which))
                .setNeutralButton(R.string.rate_us_neutral_button, (dialog, which) -> dismissDialog(dialog, which))
                .show();
        // The stamp is written for forced shows too, so a forced prompt also restarts the two-day
        // wait.
        AppPreferences.getInstance().setLastShownTime(System.currentTimeMillis());
    }
}
