/*
 * Builds the AlertDialogs that MainActivity opens. Per-row dialogs cover plain currencies, with or
 * without a chart entry, and custom currencies. Their actions read state through MainActivity
 * getters, change Symbol or CustomCurrency rows in CurrencyConverterApp.db, and reset the base
 * currency to USD when the base itself is removed. They then refresh the screen with callOnResume.
 * The theme and density pickers save the choice and relaunch the app's task. Every dialog gets its
 * bold title font after show().
 */
package com.solderex.currencyconverter.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.text.ClipboardManager;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.currencyconverter.ChartActivity;
import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.CustomCurrencyActivity;
import com.solderex.currencyconverter.MainActivity;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.CustomCurrency;
import com.solderex.currencyconverter.model.Symbol;

import java.util.HashMap;

/**
 * Abstract holder of static dialog builders; nothing here keeps state between calls.
 */
public abstract class Dialogs
{
    /**
     * Create dialog that gives option to copy converted value to clipboard,
     * delete currently selected currency row, and view its chart.
     */
    public static void createFullCurrencyDialog(final MainActivity activity, final int position, final int id)
    {

        // Hardcoded array values for AlertDialog.
        final String[] items = {
                activity.getResources().getString(R.string.dialog_currency_chart).toUpperCase(),
                activity.getResources().getString(R.string.dialog_currency_copy).toUpperCase(),
                activity.getResources().getString(R.string.dialog_currency_remove).toUpperCase()
        };

        // Each row action below takes its data from activity, position and id, which the listener
        // captures as final values.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Click response for dialog.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
        {
            /**
             * The user has selected an option.
             *
             * @param dialog the dialog that is selected
             * @param item the corresponding Item clicked.
             **/
            public void onClick(DialogInterface dialog, int item)
            {
                // Branch numbers follow the order of the items array: 0 is chart, 1 is copy, 2 is
                // remove. Reordering the array means changing these branches too.
                if (item == 0)
                {
                    // Reads the adapter row at the position given by the caller. The chart is sent
                    // that row's "code" entry together with the current base currency.
                    HashMap<String, String> currentCurrency = (HashMap<String, String>) activity.getmAdapter().getItem(position);

                    Intent intent = new Intent(activity, ChartActivity.class);
                    intent.putExtra("intent_tag_current_currency", currentCurrency.get("code"));
                    intent.putExtra("intent_tag_base_currency", CurrencyConverterApp.getBaseCurrency());
                    activity.startActivity(intent);
                    Util.setActivityInAnimation(activity);

                }
                else if (item == 1)
                {
                    copyValueToClipboard(activity, position);
                }
                else if (item == 2)
                {
                    // Removing only clears the tracked flag. The Symbol row is loaded by id,
                    // changed and persisted, not deleted.
                    Symbol s = new Symbol(id);
                    s.load(CurrencyConverterApp.db);
                    s.setTracked(false);
                    s.persist(CurrencyConverterApp.db);

                    // If row to be deleted is the current default base currency then revert back to USD.
                    if ( s.getCurrencyCode().equals(CurrencyConverterApp.getBaseCurrency()) )
                    {
                        // The base is reset in both places, the app setting and the activity's own
                        // field, so the two stay in agreement before the refresh.
                        CurrencyConverterApp.setBaseCurrency("USD");
                        activity.setmBaseCurrency("USD");
                    }

                    // Refresh data.
                    activity.callOnResume();

                    // The toast comes after callOnResume has refreshed the activity.
                    Toast.makeText(activity, activity.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                }

                // Close dialog.
                dialog.dismiss();
            }
        };

        builder.setTitle(activity.getResources().getString(R.string.dialog_currency_title).toUpperCase());
        builder.setItems(items, dialogListener);

        AlertDialog alertDialog = builder.create();
        // show() comes before the title lookup because the dialog builds its views, including
        // alertTitle, when it is shown.
        alertDialog.show();
        TextView textViewTitleId = (TextView)alertDialog.findViewById(R.id.alertTitle);
        textViewTitleId.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

    }

    /**
     * Create dialog that gives option to copy converted value to clipboard,
     * and delete currently selected currency row.
     */
    public static void createShortCurrencyDialog(final MainActivity activity, final int position, final int id)
    {

        // Hardcoded array values for AlertDialog.
        final String[] items = {
                activity.getResources().getString(R.string.dialog_currency_copy).toUpperCase(),
                activity.getResources().getString(R.string.dialog_currency_remove).toUpperCase()
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Click response for dialog.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
        {
            /**
             * The user has selected an option.
             *
             * @param dialog the dialog that is selected
             * @param item the corresponding Item clicked.
             **/
            public void onClick(DialogInterface dialog, int item)
            {
                // Without a chart entry the indices shift: 0 is copy and 1 is remove.
                if (item == 0)
                {
                    copyValueToClipboard(activity, position);
                }
                else if (item == 1)
                {
                    Symbol s = new Symbol(id);
                    s.load(CurrencyConverterApp.db);
                    s.setTracked(false);
                    s.persist(CurrencyConverterApp.db);

                    // If row to be deleted is the current default base currency then revert back to USD.
                    if ( s.getCurrencyCode().equals(CurrencyConverterApp.getBaseCurrency()) )
                    {
                        // Same fallback as in the full dialog: base currency becomes USD in the
                        // app setting and in the activity.
                        CurrencyConverterApp.setBaseCurrency("USD");
                        activity.setmBaseCurrency("USD");
                    }

                    // Refresh data.
                    activity.callOnResume();

                    Toast.makeText(activity, activity.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                }

                // Close dialog.
                dialog.dismiss();
            }
        };

        builder.setTitle(activity.getResources().getString(R.string.dialog_currency_title).toUpperCase());
        builder.setItems(items, dialogListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView textViewTitleId = (TextView)alertDialog.findViewById(R.id.alertTitle);
        textViewTitleId.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

    }

    /**
     * Create dialog that gives option to edit custom currency, copy converted value to clipboard,
     * or delete currently selected currency row.
     */
    public static void createCustomCurrencyDialog(final MainActivity activity, final int position, final String currentCurrencyTag)
    {
        final String customCurrencyAmount = activity.getmAmountEditText().getText().toString();

        // Hardcoded array values for AlertDialog.
        final String[] items = {
                activity.getResources().getString(R.string.dialog_currency_edit).toUpperCase(),
                activity.getResources().getString(R.string.dialog_currency_copy).toUpperCase(),
                activity.getResources().getString(R.string.dialog_currency_remove).toUpperCase()
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Click response for dialog.
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
        {
            /**
             * The user has selected an option.
             *
             * @param dialog the dialog that is selected
             * @param item the corresponding Item clicked.
             **/
            public void onClick(DialogInterface dialog, int item)
            {
                // Custom currency branches: 0 is edit, 1 is copy, 2 is remove.
                if (item == 0)
                {
                    Intent i = new Intent(activity, CustomCurrencyActivity.class);
                    i.putExtra("action_custom_currency", "edit_custom_currency");
                    // Strips the suffix from the tag to get the id. For example,
                    // "7_customcurrency" becomes "7", which is passed as a string extra.
                    i.putExtra("id", currentCurrencyTag.replace("_customcurrency",""));
                    activity.startActivity(i);
                    Util.setActivityInAnimation(activity);
                }
                else if (item == 1)
                {
                    copyValueToClipboard(activity, position);
                }
                else if (item == 2)
                {
                    // Save the current scroll position of list view.
                    activity.setmListState(activity.getmListView().onSaveInstanceState());

                    // Parses the same stripped id, here as a long. Unlike a tracked currency, the
                    // custom currency row is deleted outright.
                    CustomCurrency c = new CustomCurrency(Long.parseLong(currentCurrencyTag.replace("_customcurrency", "")));
                    c.delete(CurrencyConverterApp.db);

                    // If the removed custom currency is the current base currency then revert back to USD.
                    if (currentCurrencyTag.equals(CurrencyConverterApp.getBaseCurrency()))
                    {
                        // The check compares the full tag with the base currency, so a custom base
                        // currency is stored in the same "<id>_customcurrency" form.
                        CurrencyConverterApp.setBaseCurrency("USD");
                        activity.setmBaseCurrency("USD");
                    }

                    // Refresh data.
                    activity.callOnResume();

                    Toast.makeText(activity, activity.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                }

                // Close dialog.
                dialog.dismiss();
            }
        };

        builder.setTitle(activity.getResources().getString(R.string.dialog_currency_title).toUpperCase());
        builder.setItems(items, dialogListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView textViewTitleId = (TextView)alertDialog.findViewById(R.id.alertTitle);
        textViewTitleId.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

    }

    /**
     * Converts the typed amount from the base currency into the row's currency and copies the
     * result. The formula is row price / base price * amount. Example: row price 0.9, base 1.0,
     * amount 100 gives 90.0. With 2 decimals it is copied as "90.00".
     */
    private static void copyValueToClipboard(MainActivity activity, int position)
    {
        String userInput = activity.getmAmountEditText().getText().toString();
        String defaultBaseCurrencyPrice = activity.getmRate().getPrice();
        String customCurrencyBasePrice = activity.getmCustomCurrency().getPrice();
        // Uses the row's "original_price" entry as the price of the currency being converted to.
        String candidateCurrencyPrice = ((HashMap<String, String>)activity.getmAdapter().getItem( position )).get("original_price");

        // If user didn't enter a amount this assigns as 0.
        if (userInput.length()<1){
            // An empty field becomes "0", so parseDouble succeeds and the copied value is zero.
            userInput = "0";
        }

        // If a Custom Currency is the base currency use custom currency base price.
        double basePrice = CurrencyConverterApp.getBaseCurrency().contains("customcurrency") ? Double.parseDouble(customCurrencyBasePrice) : Double.parseDouble(defaultBaseCurrencyPrice);

        // A base currency whose code contains "customcurrency" takes its price from
        // getmCustomCurrency; otherwise the price comes from getmRate.
        double priceToBeConverted = Double.parseDouble(candidateCurrencyPrice)/basePrice * Double.parseDouble(userInput);

        String copyDecimalString= String.valueOf(priceToBeConverted);

        // The format pattern is built from getDecimals, for example "%.2f". String.format uses the
        // default locale, so any comma decimal separator is replaced by a dot. In that case
        // "90,00" is copied as "90.00".
        copyDecimalString = String.format("%."+ CurrencyConverterApp.getDecimals() +"f", Double.parseDouble(copyDecimalString)).replace(",",".");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the older android.text.ClipboardManager, which stores the text as plain text.
        clipboard.setText(copyDecimalString);

        // The toast shows exactly the copied string, so the user sees the rounded value.
        Toast.makeText(activity, copyDecimalString + " : " + activity.getString(R.string.copied), Toast.LENGTH_SHORT).show();
    }

    /** Allow user to change UI theme density setting (cozy vs compact). */
    public static void createThemeDensityDialog(final MainActivity activity)
    {
        final CharSequence[] items = {
                activity.getResources().getString(R.string.dialog_theme_density_cozy).toUpperCase(),
                activity.getResources().getString(R.string.dialog_theme_density_compact).toUpperCase(),
        };

        // A stored density matching neither case leaves the first entry, cozy, pre-selected.
        int checkedItemId = 0;
        switch (CurrencyConverterApp.getApplicationThemeDensity())
        {
            case "theme_density_cozy":
                checkedItemId = 0;
                break;
            case "theme_density_compact":
                checkedItemId = 1;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.dialog_theme_density_title).toUpperCase());
        // Choosing an entry applies it at once; the dialog has no confirm button.
        builder.setSingleChoiceItems(items, checkedItemId, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Relaunch task.
                Intent i = activity.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(activity.getBaseContext().getPackageName() );
                // FLAG_ACTIVITY_CLEAR_TASK asks for the task's existing activities to be cleared,
                // so screens start again and read the saved setting.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                switch (which)
                {
                    case 0: //Cozy
                        // The setting is saved before startActivity, so the relaunched activity
                        // sees the new value.
                        CurrencyConverterApp.setApplicationThemeDensity("theme_density_cozy");
                        activity.startActivity(i);
                    break;

                    case 1: //Compact
                        CurrencyConverterApp.setApplicationThemeDensity("theme_density_compact");
                        activity.startActivity(i);
                    break;
                }

                // Close dialog.
                dialog.dismiss();

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView textViewTitleId = (TextView)alertDialog.findViewById(R.id.alertTitle);
        textViewTitleId.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

    }

    /** Allow user to change UI theme setting (material light, white, or black). */
    public static void createThemeDialog(final MainActivity activity)
    {
        final CharSequence[] items = {
                activity.getResources().getString(R.string.theme_material_light),
                activity.getResources().getString(R.string.drawer_item_white_theme),
                activity.getResources().getString(R.string.drawer_item_black_theme)
        };

        // A stored theme matching none of the three cases leaves the first entry pre-selected.
        int checkedItemId = 0;
        switch (CurrencyConverterApp.getApplicationTheme())
        {
            case "theme_material_light":
                checkedItemId = 0;
                break;
            case "theme_original_light":
                checkedItemId = 1;
                break;
            case "theme_original_dark":
                checkedItemId = 2;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.theme).toUpperCase());
        builder.setSingleChoiceItems(items, checkedItemId, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Relaunch task.
                Intent i = activity.getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(activity.getBaseContext().getPackageName() );
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // which follows the items order. Entry 1, the white theme, is stored as
                // "theme_original_light" and entry 2, the black theme, as "theme_original_dark".
                switch (which){
                case 0: //Light
                    CurrencyConverterApp.setApplicationTheme("theme_material_light");
                    activity.startActivity(i);
                    break;
                case 1: //White
                    CurrencyConverterApp.setApplicationTheme("theme_original_light");
                    activity.startActivity(i);
                    break;
                case 2: //Dark
                    CurrencyConverterApp.setApplicationTheme("theme_original_dark");
                    activity.startActivity(i);
                    break;
            }
                // Close dialog.
            dialog.dismiss();

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // As in the other dialogs, alertTitle is only found after show(), and its typeface is set
        // there.
        TextView textViewTitleId = (TextView)alertDialog.findViewById(R.id.alertTitle);
        textViewTitleId.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

    }




}
