package com.solderex.currencyconverter.preferences;

import android.content.SharedPreferences;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.api.yahoo.YahooService;
import com.solderex.currencyconverter.model.currency.CurrencyDatabase;
import com.solderex.currencyconverter.widget.currencies.WidgetCurrencyRepository;

/**
 * The later version's view of the app's one default SharedPreferences. Where a setting means the
 * same as one of CurrencyConverterApp's, it is read and written under the same key, so both
 * versions share it.
 */
public class AppPreferences {

    public static final String RATE_US_ENABLED = "rate_us_enabled";
    public static final String RATE_US_LAST_SHOWN_TIME = "rate_us_last_shown_time";
    public static final String LAST_FULL_UPDATE_TIME = "last_full_update_time";

    /** How often the rates of every currency, not only the listed ones, are brought up to date. */
    private static final long FULL_UPDATE_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    private static final AppPreferences INSTANCE = new AppPreferences();
    private static CurrencyDatabase database;
    private static final YahooService RATES_SERVICE = new YahooService();

    private AppPreferences() {
    }

    /** The currencies of the currencies widgets. */
    public WidgetCurrencyRepository getRepository() {
        return new WidgetCurrencyRepository(CurrencyConverterApp.db);
    }

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    /** The currencies of the app's one database (DbHelper's tables). */
    public static synchronized CurrencyDatabase getDatabase() {
        if (database == null || database.getDb() != CurrencyConverterApp.db) {
            database = new CurrencyDatabase(CurrencyConverterApp.db);
        }
        return database;
    }

    /** The quotes, chart and news feeds. */
    public static YahooService ratesService() {
        return RATES_SERVICE;
    }

    private SharedPreferences sp() {
        return CurrencyConverterApp.sp;
    }

    /** The shared theme setting; the first version's dark theme is the later version's "theme_material_dark". */
    public String getTheme() {
        String theme = CurrencyConverterApp.getApplicationTheme();
        return theme.equals(CurrencyConverterApp.APPLICATION_THEME_ORIGINAL_DARK) ? "theme_material_dark" : theme;
    }

    public String getThemeDensity() {
        return CurrencyConverterApp.getApplicationThemeDensity();
    }

    public boolean isDisplayFlagsEnabled() {
        return CurrencyConverterApp.isShowCurrenciesFlags();
    }

    public boolean isUserConversionsFormatEnabled() {
        return CurrencyConverterApp.isUseUserConversionsFormat();
    }

    public String getAmountText() {
        return CurrencyConverterApp.getBaseAmount();
    }

    public void setAmountText(String amount) {
        CurrencyConverterApp.setBaseAmount(amount);
    }

    /** The typed amount as a number; an empty or unreadable text counts as 0. */
    public double getAmount() {
        try {
            return Double.parseDouble(getAmountText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "USD", or "<id>_customcurrency" for a custom currency, as the first version stores it. */
    public String getBaseCurrency() {
        return CurrencyConverterApp.getBaseCurrency();
    }

    public void setBaseCurrency(String baseCurrency) {
        CurrencyConverterApp.setBaseCurrency(baseCurrency);
    }

    public long getLastUpdateTime() {
        return CurrencyConverterApp.getLastUpdate();
    }

    public void setLastUpdateTime(long time) {
        CurrencyConverterApp.setLastUpdate(time);
    }

    public boolean isRateUsEnabled() {
        return sp().getBoolean(RATE_US_ENABLED, true);
    }

    public void setRateUsEnabled(boolean enabled) {
        sp().edit().putBoolean(RATE_US_ENABLED, enabled).commit();
    }

    public long getLastShownTime() {
        return sp().getLong(RATE_US_LAST_SHOWN_TIME, 0);
    }

    public void setLastShownTime(long time) {
        sp().edit().putLong(RATE_US_LAST_SHOWN_TIME, time).commit();
    }

    /** Whether the next rates update is a full one: the last was more than a day ago. */
    public boolean isFullUpdate() {
        return System.currentTimeMillis() - sp().getLong(LAST_FULL_UPDATE_TIME, 0) > FULL_UPDATE_INTERVAL_MILLIS;
    }

    public void setLastFullUpdateTime(long time) {
        sp().edit().putLong(LAST_FULL_UPDATE_TIME, time).commit();
    }

    public void setLastWidgetUpdateTime(long time) {
        CurrencyConverterApp.setWidgetUpdateTime(time);
    }
}
