/*
 * Sets up the process-wide objects when the app starts and keeps them in static fields: the
 * analytics tracker, the default SharedPreferences, the writable database from DbHelper, fonts,
 * the connectivity checker and the ad manager. It then runs the Fix step on that database. The
 * static getters and setters wrap those preferences using the keys and defaults declared here.
 * Every one of them reads the static sp field, so none may run before onCreate has assigned it.
 * The class also serves as WorkManager's configuration provider.
 */
package com.solderex.currencyconverter;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import androidx.work.Configuration;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.solderex.currencyconverter.ads.AdManager;
import com.solderex.currencyconverter.common.Fix;
import com.solderex.currencyconverter.common.Fonts;
import com.solderex.currencyconverter.model.DbHelper;
import com.solderex.currencyconverter.network.ConnectivityChecker;

public class CurrencyConverterApp extends Application implements Configuration.Provider {

    // preferences fields
    public static final String INITIALIZED = "initialized";
    /**
     * Holds epoch milliseconds as a long; isReadyForUpdate subtracts it from the caller's current
     * time.
     */
    public static final String LAST_UPDATE = "last_update";
    public static final String WIDGET_UPDATE_TIME = "widget_update_time";
    public static final String USE_WIFI = "use_wifi";
    /**
     * Stored as a string, because PrefActivity edits it through a ListPreference, which saves
     * strings; getMinUpdateFrequency parses it to a long.
     */
    public static final String MIN_UPDATE_FREQUENCY = "min_update_frequency";
    public static final String BASE_AMOUNT = "base_amt";
    public static final String BASE_CURRENCY = "base_currency";
    /**
     * Also a ListPreference string; getDecimals returns it unparsed, so callers convert it
     * themselves.
     */
    public static final String NUMBER_OF_DECIMALS = "number_of_decimals";
    public static final String DISPLAY_SYMBOLS = "display_symbols";
    public static final String USE_USER_CONVERSIONS_FORMAT = "use_user_conversions_format";
    public static final String CURRENCY_DETAILS = "currency_details";
    public static final String CURRENCY_FONT = "currency_font";
    public static final String IN_PROGRESS = "in_progress";
    public static final String SHOW_ADVERT_DIALOG_STOCKS = "show_advert_dialog_stocks";
    public static final String SHOW_CURRENCIES_FLAGS = "show_currencies_flags";
    public static final String APPLICATION_THEME = "application_theme";
    public static final String CURRENCY_CHANGES_VISIBLE = "currency_changes_visible";
    public static final String APPLICATION_THEME_DENSITY = "application_theme_density";

    // choose themes density
    public static final String APPLICATION_THEME_DENSITY_COZY = "theme_density_cozy";
    public static final String APPLICATION_THEME_DENSITY_COMPACT = "theme_density_compact";

    // choose application themes
    public static final String APPLICATION_THEME_MATERIAL_LIGHT = "theme_material_light";
    public static final String APPLICATION_THEME_ORIGINAL_LIGHT = "theme_original_light";
    public static final String APPLICATION_THEME_ORIGINAL_DARK = "theme_original_dark";

    /**
     * Kept as a string so it can be the getString fallback and still go through the same
     * Long.parseLong path as a stored value.
     */
    public static final String MIN_UPDATE_FREQUENCY_DEFAULT = "900000";    // 15 minutes in ms
    public static final String NUMBER_OF_DECIMALS_DEFAULT = "4";
    public static final String DEFAULT_CURRENCY = "USD";
    public static final String DEFAULT_AMOUNT = "1";
    public static final boolean DISPLAY_SYMBOLS_DEFAULT = false;
    public static final boolean USE_USER_CONVERSIONS_FORMAT_DEFAULT = true;
    public static final String CURRENCY_DETAILS_DEFAULT = "Rates and Unit Conversion";
    public static final String CURRENCY_FONT_DEFAULT = "default";
    public static final boolean SHOW_CURRENCIES_FLAGS_DEFAULT = true;
    /**
     * Fallback timestamp used by both getLastUpdate and isReadyForUpdate when no update time has
     * been stored yet.
     */
    public static final long LAST_UPDATE_DEFAULT = 1433744910548L;

    /**
     * Held only in memory, so it resets when the process restarts, unlike IN_PROGRESS, which is
     * persisted in preferences.
     */
    private static boolean mIsRefreshing;

    // some app fields
    public static final String APP_TRACKER_ID = "UA-00000000-0";
    /**
     * Both are assigned in onCreate; the accessors below return null if called earlier.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    /** The later version's full-screen ad: shown at screen changes and currency menus. */
    public static AdManager adManager;

    public static Fonts fonts;
    public static SQLiteDatabase db;
    public static DbHelper dbHelper;
    public static SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(APP_TRACKER_ID);
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
        // Must be assigned before anything calls the static preference accessors; every getter and
        // setter in this class dereferences sp.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        dbHelper = new DbHelper(this);
        // The database is opened once per process and shared through the static field; the Fix
        // step below needs it already open.
        db = dbHelper.getWritableDatabase();
        fonts = new Fonts(this);
        ConnectivityChecker.init(this);
        adManager = new AdManager(this);
        // Runs only when Fix reports it has not yet been applied, so on later starts this is just
        // the check.
        if (!Fix.isByrFixed()) {
            Fix.fixByr(this, db);
        }

    }

    /** WorkManager (the later version's rates updates) starts on demand with the default setup. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Default builder with no custom worker factory or executor.
        return new Configuration.Builder().build();
    }

    public static boolean isRefreshing() {
        return mIsRefreshing;
    }

    public static void setIsRefreshing(boolean isRefreshing) {
        CurrencyConverterApp.mIsRefreshing = isRefreshing;
    }

    public static boolean showAdvertDialogStocks() {
        // The default of true is written inline here rather than as a named constant.
        return sp.getBoolean(SHOW_ADVERT_DIALOG_STOCKS, true);
    }

    public static void setShowAdvertDialogStocks(boolean showAdvertDialogStocks) {
        // commit writes synchronously on the calling thread; its boolean result is ignored by
        // every setter here.
        sp.edit().putBoolean(SHOW_ADVERT_DIALOG_STOCKS, showAdvertDialogStocks).commit();
    }

    public static boolean isShowCurrenciesFlags() {
        return sp.getBoolean(SHOW_CURRENCIES_FLAGS, SHOW_CURRENCIES_FLAGS_DEFAULT);
    }

    public static void setShowCurrenciesFlags(boolean showCurrenciesFlags) {
        sp.edit().putBoolean(SHOW_CURRENCIES_FLAGS, showCurrenciesFlags).commit();
    }

    public static String getApplicationThemeDensity() {
        return sp.getString(APPLICATION_THEME_DENSITY, APPLICATION_THEME_DENSITY_COZY);
    }

    public static void setApplicationThemeDensity(String applicationTheme) {
        sp.edit().putString(APPLICATION_THEME_DENSITY, applicationTheme).commit();
    }

    public static long getWidgetUpdateTime() {
        // Returns 0 when no widget update time has been stored.
        return sp.getLong(WIDGET_UPDATE_TIME, 0);
    }

    public static void setWidgetUpdateTime(long updateTime) {
        sp.edit().putLong(WIDGET_UPDATE_TIME, updateTime).commit();
    }

    public static boolean isCurrencyChangesVisible() {
        return sp.getBoolean(CURRENCY_CHANGES_VISIBLE, true);
    }

    public static void setCurrencyChangesVisible(boolean currencyChangesVisible) {
        sp.edit().putBoolean(CURRENCY_CHANGES_VISIBLE, currencyChangesVisible).commit();
    }

    public static String getApplicationTheme() {
        return sp.getString(APPLICATION_THEME, APPLICATION_THEME_MATERIAL_LIGHT);
    }

    public static void setApplicationTheme(String applicationTheme) {
        sp.edit().putString(APPLICATION_THEME, applicationTheme).commit();
    }

    public static String getBaseCurrency() {
        return sp.getString(BASE_CURRENCY, DEFAULT_CURRENCY);
    }

    public static void setBaseCurrency(String baseCurrency) {
        sp.edit().putString(BASE_CURRENCY, baseCurrency).commit();
    }

    public static boolean isInitialized() {
        return sp.getBoolean(INITIALIZED, false);
    }

    public static void setInitialized() {
        // setInitialized and setNotInitialized write the same key, so the last call wins.
        sp.edit().putBoolean(INITIALIZED, true).commit();
    }

    public static void setNotInitialized() {
        sp.edit().putBoolean(INITIALIZED, false).commit();
    }

    public static boolean isUseWifi() {
        return sp.getBoolean(USE_WIFI, false);
    }

    public static boolean isReadyForUpdate(long currentMillis) {
        // The gap must be strictly greater than the frequency. For example, with a last update of
        // 1000000 and the default frequency of 900000, currentMillis 1900000 gives 900000, which
        // is not greater, so the result is false; 1900001 gives true.
        return currentMillis - sp.getLong(LAST_UPDATE, LAST_UPDATE_DEFAULT) > getMinUpdateFrequency();
    }

    public static long getLastUpdate() {
        return sp.getLong(LAST_UPDATE, LAST_UPDATE_DEFAULT);
    }

    public static void setLastUpdate(long lastUpdate) {
        sp.edit().putLong(LAST_UPDATE, lastUpdate).commit();
    }

    public static long getMinUpdateFrequency() {
        // A stored value that is not a whole number makes parseLong throw NumberFormatException.
        return Long.parseLong(sp.getString(MIN_UPDATE_FREQUENCY, MIN_UPDATE_FREQUENCY_DEFAULT));
    }

    public static boolean inProgress() {
        // Persisted, so it survives process restarts and stays true until setProgress(false) is
        // called.
        return sp.getBoolean(IN_PROGRESS, false);
    }

    public static void setProgress(boolean progress) {
        sp.edit().putBoolean(IN_PROGRESS, progress).commit();
    }

    public static String getBaseAmount() {
        return sp.getString(BASE_AMOUNT, DEFAULT_AMOUNT);
    }

    public static void setBaseAmount(String baseAmount) {
        sp.edit().putString(BASE_AMOUNT, baseAmount).commit();
    }

    public static String getDecimals() {
        return sp.getString(NUMBER_OF_DECIMALS, NUMBER_OF_DECIMALS_DEFAULT);
    }

    public static boolean isUseUserConversionsFormat() {
        return sp.getBoolean(USE_USER_CONVERSIONS_FORMAT, USE_USER_CONVERSIONS_FORMAT_DEFAULT);
    }

    public static boolean isDisplaySymbols() {
        return sp.getBoolean(DISPLAY_SYMBOLS, DISPLAY_SYMBOLS_DEFAULT);
    }

    public static String getCurrencyDetails() {
        return sp.getString(CURRENCY_DETAILS, CURRENCY_DETAILS_DEFAULT);
    }

    public static String getCurrencyFont() {
        return sp.getString(CURRENCY_FONT, CURRENCY_FONT_DEFAULT);
    }


}
