/*
 * Turns database rows into the string maps that currency list rows and widgets display, all keyed
 * by the tag constants. The public entry points read rows through cursor helpers into raw maps.
 * adaptList then converts each map against the base currency into a converted amount, an optional
 * conversion line, a resolved flag resource id, and a change string with a background drawable id.
 * Results also depend on app-wide settings read from CurrencyConverterApp at call time: theme,
 * base currency and the currency details mode.
 */
package com.solderex.currencyconverter.controller.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.model.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CurrencyAdapterMaker {
    /**
     * The raw maps from the cursor helpers and the adapted maps use the same keys, but a key can
     * hold a different form in each: price holds the raw price before adapting and the formatted
     * converted amount after.
     */
    public static final String ID_CURRENCIES_DATA_TAG = "id";
    public static final String FULLNAME_CURRENCIES_DATA_TAG = "full_name";
    public static final String CODE_CURRENCIES_DATA_TAG = "code";
    public static final String SYMBOL_CURRENCIES_DATA_TAG = "symbol";
    public static final String FLAG_CURRENCIES_DATA_TAG = "flag";
    public static final String PRICE_CURRENCIES_DATA_TAG = "price";
    public static final String ORIGINAL_PRICE_CURRENCIES_DATA_TAG = "original_price";
    public static final String CLOSE_CURRENCIES_DATA_TAG = "close";
    public static final String CHANGE_CURRENCIES_DATA_TAG = "change";
    public static final String PERCENT_CURRENCIES_DATA_TAG = "percent";
    public static final String ONE_EQUAL_ONE_CURRENCIES_DATA_TAG = "one_equal_one";
    public static final String CHANGE_BACKGROUND_CURRENCIES_DATA_TAG = "change_backbround";

    /**
     * Filled with sign, change, sign, percent: +0.1 and +7.142 render as "+0.10 (+7.14%)"; the
     * doubled percent sign prints a literal percent.
     */
    public static final String CHANGE_STRING_FORMAT = "%s%.2f (%s%.2f%%)";
    /**
     * Shown for tracked rates when the app's base currency is a custom one, where no closing price
     * is compared.
     */
    public static final String PERCENT_CHANGE_DEFAULT_VALUE = "0.00 (0.00%)";
    /**
     * Amount, code, amount, code, as in "1 X = 0.67 Y".
     */
    public static final String ONE_EQUAL_ONE_STRING_FORMAT = "%s %s = %s %s";

    /**
     * Only static helpers are offered; the private constructor prevents instances.
     */
    private CurrencyAdapterMaker() {

    }
    /**
     * Custom currencies are listed first, then tracked rates; both go through adaptList with the
     * same base prices and amount.
     */
    public static ArrayList<HashMap<String, String>> getCurrencyAdapterData(
            Context context,
            DbHelper dbHelper,
            SQLiteDatabase db,
            String basePriceSource,
            String baseClosePriceSource,
            String baseCurrencyCode,
            String amountSource) {
        ArrayList<HashMap<String, String>> allTrackedRatesList = new ArrayList<>();
        // Both cursors are fully read and closed here before any adapting starts.
        ArrayList<HashMap<String, String>> trackedCustomCurrenciesList = getCustomCurrenciesList(dbHelper, db);
        ArrayList<HashMap<String, String>> trackedRatesList = getTrackedRatesList(dbHelper, db);
        allTrackedRatesList.addAll(adaptList(
                context,
                trackedCustomCurrenciesList,
                basePriceSource,
                baseClosePriceSource,
                baseCurrencyCode,
                amountSource
        ));
        allTrackedRatesList.addAll(adaptList(
                context,
                trackedRatesList,
                basePriceSource,
                baseClosePriceSource,
                baseCurrencyCode,
                amountSource
        ));

        return allTrackedRatesList;
    }

    /**
     * Every row's price and the base price are parsed with Double.parseDouble, so a null or
     * non-numeric value throws instead of producing a row.
     */
    private static ArrayList<HashMap<String, String>> adaptList(
            Context context,
            ArrayList<HashMap<String, String>> inputList,
            String basePriceSource,
            String baseClosePriceSource,
            String baseCurrencyCodeSource,
            String amount) {
        ArrayList<HashMap<String, String>> resultList = new ArrayList<>();
        // Parsed once for the whole list; null becomes 0, but the change branch below is then
        // skipped, so this zero is never used as a divisor.
        double baseClosePrice = (baseClosePriceSource != null) ? Double.parseDouble(baseClosePriceSource) : 0;
        double change, closeRelativeToEUR, percent;
        for (HashMap<String, String> adapterInputItem : inputList) {
            HashMap<String, String> adapterItem = new HashMap<>();
            String tempClosePrice = adapterInputItem.get(CLOSE_CURRENCIES_DATA_TAG);
            String tempPrice = adapterInputItem.get(PRICE_CURRENCIES_DATA_TAG);
            adapterItem.put(ID_CURRENCIES_DATA_TAG, adapterInputItem.get(ID_CURRENCIES_DATA_TAG));
            adapterItem.put(FULLNAME_CURRENCIES_DATA_TAG, adapterInputItem.get(FULLNAME_CURRENCIES_DATA_TAG));
            adapterItem.put(CODE_CURRENCIES_DATA_TAG, adapterInputItem.get(CODE_CURRENCIES_DATA_TAG));
            // getIdentifier maps the stored flag name to a drawable resource id, stored as a
            // decimal string; an unknown name yields "0".
            adapterItem.put(FLAG_CURRENCIES_DATA_TAG, Integer.toString(context.getResources().getIdentifier(
                    adapterInputItem.get(FLAG_CURRENCIES_DATA_TAG), "drawable", context.getPackageName())));
            adapterItem.put(SYMBOL_CURRENCIES_DATA_TAG, adapterInputItem.get(SYMBOL_CURRENCIES_DATA_TAG));
            // The raw price is kept under its own key because the price key is overwritten with
            // the converted amount below.
            adapterItem.put(ORIGINAL_PRICE_CURRENCIES_DATA_TAG, tempPrice);
            double symbolTmpPrice = Double.parseDouble(tempPrice);
            // The currency's price divided by the base price is its rate against the base: a price
            // of 1.65 over a base price of 1.10 gives 1.5.
            double price = symbolTmpPrice / Double.parseDouble(basePriceSource);
            // An empty amount counts as zero, so every converted price becomes 0 instead of
            // failing to parse.
            double calcultedAmount = (amount.length() == 0) ? 0 : Double.parseDouble(amount);
            // With rate 1.5 and amount 100 the row shows 150, formatted by Util.formatCurrency.
            double calcultedPrice = price * calcultedAmount;
            String formattedCalcultedPrice = Util.formatCurrency(calcultedPrice);
            adapterItem.put(PRICE_CURRENCIES_DATA_TAG, formattedCalcultedPrice);
            adapterItem.put(
                    ONE_EQUAL_ONE_CURRENCIES_DATA_TAG,
                    getOneEqualOneResult(
                            calcultedAmount,
                            formattedCalcultedPrice,
                            adapterInputItem.get(CODE_CURRENCIES_DATA_TAG),
                            symbolTmpPrice,
                            price,
                            basePriceSource,
                            baseCurrencyCodeSource
                    )
            );
            // The map is added before its change fields are set; the list holds the same map, so
            // the later puts still reach the caller.
            resultList.add(adapterItem);

            // Ids containing "_customcurrency" mark custom currencies, which get a theme-coloured
            // badge instead of a computed change.
            if (!adapterInputItem.get(ID_CURRENCIES_DATA_TAG).contains("_customcurrency")) {
                // Grey is the default and stays when no change can be computed or when change and
                // percent are both zero.
                adapterItem.put(CHANGE_BACKGROUND_CURRENCIES_DATA_TAG, String.valueOf(R.drawable.change_grey_bg));
                // A change needs a base code without "customcurrency" and both closing prices;
                // custom rows are read without a close value, so they never reach the math.
                if (!baseCurrencyCodeSource.contains("customcurrency") &&
                        baseClosePriceSource != null &&
                        tempClosePrice != null) {
                    // Worked example: a close of 1.4 over a base close of 1.0 gives 1.4; with the
                    // current rate 1.5, change is 0.1 and percent is (1.5 / 1.4 - 1) * 100, about
                    // 7.14.
                    closeRelativeToEUR = Double.parseDouble(tempClosePrice) / baseClosePrice;
                    change = price - closeRelativeToEUR;
                    percent = (price / closeRelativeToEUR - 1) * 100;
                    // Only strictly positive values get a plus sign; negative values get their
                    // minus from the number format itself.
                    String changePlusSymbol = (change > 0) ? "+" : "";
                    String percentPlusSymbol = (percent > 0) ? "+" : "";

                    // a zero change keeps the grey background
                    if (change > 0 || percent > 0) {
                        adapterItem.put(CHANGE_BACKGROUND_CURRENCIES_DATA_TAG, String.valueOf(R.drawable.change_green_bg));
                    } else if (change < 0 || percent < 0) {
                        adapterItem.put(CHANGE_BACKGROUND_CURRENCIES_DATA_TAG, String.valueOf(R.drawable.change_red_bg));
                    }
                    // Locale.US keeps a dot as the decimal separator whatever the device locale.
                    String changeAndPercent = String.format(
                            Locale.US,
                            CHANGE_STRING_FORMAT,
                            changePlusSymbol,
                            change,
                            percentPlusSymbol,
                            percent
                    );
                    adapterItem.put(CHANGE_CURRENCIES_DATA_TAG, changeAndPercent);
                } else {
                    // This checks the app's stored base currency, not the base code argument; when
                    // it is not custom, for example when a close price is missing, the change key
                    // is left absent.
                    if (CurrencyConverterApp.getBaseCurrency().contains("customcurrency")) {
                        adapterItem.put(CHANGE_CURRENCIES_DATA_TAG, PERCENT_CHANGE_DEFAULT_VALUE);
                    }
                }
            } else {
                // The badge colour follows the current theme name; any theme other than the two
                // named ones gets the material light blue badge.
                switch (CurrencyConverterApp.getApplicationTheme()) {
                    case "theme_original_light":
                        adapterItem.put(CHANGE_BACKGROUND_CURRENCIES_DATA_TAG, String.valueOf(R.drawable.change_blue_dark_bg));
                        break;
                    case "theme_original_dark":
                        adapterItem.put(CHANGE_BACKGROUND_CURRENCIES_DATA_TAG, String.valueOf(R.drawable.change_blue_light_bg));
                        break;
                    default:
                        adapterItem.put(CHANGE_BACKGROUND_CURRENCIES_DATA_TAG, String.valueOf(R.drawable.change_material_blue_light_bg));
                        break;
                }
                // Custom currencies show a fixed badge title instead of a numeric change.
                adapterItem.put(CHANGE_CURRENCIES_DATA_TAG, context.getString(
                        R.string.custom_currency_change_badge_title));
            }
        }
        return resultList;
    }

    /**
     * Reads every tracked-rate row into a raw map, with the close price taken from close_p; an
     * empty cursor gives an empty list, and the cursor is closed before returning.
     */
    private static ArrayList<HashMap<String, String>> getTrackedRatesList(DbHelper dbHelper, SQLiteDatabase db) {
        Cursor trackedRatesCursor = dbHelper.getAllTrackedRates(db);
        ArrayList<HashMap<String, String>> trackedRatesList = new ArrayList<>();
        if (trackedRatesCursor.moveToFirst()) {
            do {
                HashMap<String, String> currencyItem = new HashMap<>();
                currencyItem.put(ID_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("_id")));
                currencyItem.put(FULLNAME_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("currency_full_name")));
                currencyItem.put(CODE_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("currency_code")));
                currencyItem.put(SYMBOL_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("char_symbol")));
                currencyItem.put(FLAG_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("flag")));
                currencyItem.put(PRICE_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("price_l1")));
                currencyItem.put(CLOSE_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("close_p")));
                trackedRatesList.add(currencyItem);
            } while (trackedRatesCursor.moveToNext());
        }
        trackedRatesCursor.close();

        return trackedRatesList;
    }

    /**
     * Same as the tracked-rate reader but for custom currencies, whose id comes from special_id
     * and which carry no close price.
     */
    private static ArrayList<HashMap<String, String>> getCustomCurrenciesList(DbHelper dbHelper, SQLiteDatabase db) {
        Cursor trackedCustomCurrencies = dbHelper.getAllCustomCurrencies(db);
        ArrayList<HashMap<String, String>> trackedCustomCurrenciesList = new ArrayList<>();
        if (trackedCustomCurrencies.moveToFirst()) {
            do {
                HashMap<String, String> studentDetails = new HashMap<>();
                studentDetails.put(ID_CURRENCIES_DATA_TAG, trackedCustomCurrencies.getString(trackedCustomCurrencies.getColumnIndex("special_id")));
                studentDetails.put(FULLNAME_CURRENCIES_DATA_TAG, trackedCustomCurrencies.getString(trackedCustomCurrencies.getColumnIndex("currency_full_name")));
                studentDetails.put(CODE_CURRENCIES_DATA_TAG, trackedCustomCurrencies.getString(trackedCustomCurrencies.getColumnIndex("code")));
                studentDetails.put(SYMBOL_CURRENCIES_DATA_TAG, trackedCustomCurrencies.getString(trackedCustomCurrencies.getColumnIndex("symbol")));
                studentDetails.put(FLAG_CURRENCIES_DATA_TAG, trackedCustomCurrencies.getString(trackedCustomCurrencies.getColumnIndex("flag")));
                studentDetails.put(PRICE_CURRENCIES_DATA_TAG, trackedCustomCurrencies.getString(trackedCustomCurrencies.getColumnIndex("price")));
                trackedCustomCurrenciesList.add(studentDetails);
            } while (trackedCustomCurrencies.moveToNext());
        }
        trackedCustomCurrencies.close();

        return trackedCustomCurrenciesList;
    }

    /**
     * Builds the row's secondary line from the currency details setting, matched by exact string;
     * any value other than the three conversion modes gives an empty string, as "Rates Only" does.
     */
    public static String getOneEqualOneResult(
            double calcultedAmount,
            String formattedCalcultedPrice,
            String symbolTmp,
            double symbolTmpPrice,
            double price,
            String basePriceSource,
            String baseCurrencyCodeSource) {
        String onEqualOneResult;
        if (CurrencyConverterApp.getCurrencyDetails().equals("Rates Only")) {
            onEqualOneResult = "";
        } else if (CurrencyConverterApp.getCurrencyDetails().equals("Rates and Inverse")) {
            // Converted amount back to the base: with base price 1.10, currency price 1.65 and
            // amount 100 this is 1.10 / 1.65 * 100, about 66.67 base units for 100 of this
            // currency.
            onEqualOneResult = String.format(
                    ONE_EQUAL_ONE_STRING_FORMAT,
                    Util.formatCurrency(calcultedAmount),
                    symbolTmp,
                    Util.formatCurrency(Double.parseDouble(basePriceSource) / symbolTmpPrice * calcultedAmount),
                    baseCurrencyCodeSource
            );
        } else if (CurrencyConverterApp.getCurrencyDetails().equals("Rates and Unit Inverse")) {
            // Same inverse for a single unit: 1.10 / 1.65, about 0.67 base units.
            onEqualOneResult = String.format(
                    ONE_EQUAL_ONE_STRING_FORMAT,
                    "1",
                    symbolTmp,
                    Util.formatCurrency(Double.parseDouble(basePriceSource) / symbolTmpPrice),
                    baseCurrencyCodeSource
            );
        } else if (CurrencyConverterApp.getCurrencyDetails().equals("Rates and Unit Conversion")) {
            // Forward direction for one base unit, using the already divided rate, such as 1.5.
            onEqualOneResult = String.format(
                    ONE_EQUAL_ONE_STRING_FORMAT,
                    "1",
                    baseCurrencyCodeSource,
                    Util.formatCurrency(price),
                    symbolTmp
            );
        } else {
            onEqualOneResult = "";
        }
        return onEqualOneResult;
    }

    /**
     * Widget variant: only tracked rates limited to the given pairs, with no custom currencies,
     * adapted exactly as the main list.
     */
    public static ArrayList<HashMap<String, String>> getWidgetCurrencyAdaptedData(
            Context context,
            DbHelper dbHelper,
            SQLiteDatabase db,
            String basePriceSource,
            String baseClosePriceSource,
            String baseCurrencyCode,
            String amountSource,
            String[] pairs) {
        ArrayList<HashMap<String, String>> allTrackedRatesList = new ArrayList<>();
        ArrayList<HashMap<String, String>> trackedRatesList = getWidgetTrackedRatesList(dbHelper, db, pairs);
        allTrackedRatesList.addAll(adaptList(
                context,
                trackedRatesList,
                basePriceSource,
                baseClosePriceSource,
                baseCurrencyCode,
                amountSource
        ));
        return allTrackedRatesList;
    }

    /**
     * Same column mapping as getTrackedRatesList, but the query is restricted to the given pairs
     * by DbHelper.
     */
    private static ArrayList<HashMap<String, String>> getWidgetTrackedRatesList(DbHelper dbHelper, SQLiteDatabase db, String[] pairs) {
        Cursor trackedRatesCursor = dbHelper.getAllWidgetTrackedCurrencies(db, pairs);
        ArrayList<HashMap<String, String>> trackedCurrenciesList = new ArrayList<>();
        if (trackedRatesCursor.moveToFirst()) {
            do {
                HashMap<String, String> currencyItem = new HashMap<>();
                currencyItem.put(ID_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("_id")));
                currencyItem.put(FULLNAME_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("currency_full_name")));
                currencyItem.put(CODE_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("currency_code")));
                currencyItem.put(SYMBOL_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("char_symbol")));
                currencyItem.put(FLAG_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("flag")));
                currencyItem.put(PRICE_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("price_l1")));
                currencyItem.put(CLOSE_CURRENCIES_DATA_TAG, trackedRatesCursor.getString(trackedRatesCursor.getColumnIndex("close_p")));
                trackedCurrenciesList.add(currencyItem);
            } while (trackedRatesCursor.moveToNext());
        }
        trackedRatesCursor.close();


        return trackedCurrenciesList;
    }
}
