/*
 * Runs a two-page setup screen for one home-screen widget instance, identified by the widget id
 * taken from the launching intent. The first page collects a base currency, an amount and a list
 * of target currencies, each chosen from a searchable dialog filled from the rates cursor. The
 * second page offers theme, compact header, flags, base-row and text-size options, and each choice
 * is shown at once on both the white and black preview layouts. onClickCreate writes every choice
 * into one SharedPreferences file under keys ending in the widget id, asks MyWidget to draw the
 * widget and returns RESULT_OK; every other exit keeps the RESULT_CANCELED set in onCreate. Back
 * and the cancel button first step from page two to page one, and only close the screen from page
 * one.
 */
package com.solderex.currencyconverter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.adapter.ListViewArrayAdapter;
import com.solderex.currencyconverter.controller.adapter.WidgetConfigArrayAdapter;
import com.solderex.currencyconverter.model.ListViewItem;
import com.solderex.currencyconverter.model.Symbol;
import com.solderex.currencyconverter.widget.MyWidget;

import java.util.ArrayList;

public class WidgetConfigActivity extends AppCompatActivity {

    // Widget prefs constants
    public static final String TAG = WidgetConfigActivity.class.getSimpleName();
    /**
     * Name of the shared preferences file that holds the settings of every widget. onClickCreate
     * appends a widget id to each key constant below (widget_theme with id 7 becomes
     * widget_theme7), so several widgets share the file without overwriting each other.
     */
    public static final String WIDGET_PREF = "com.solderex.currencyconverter_widget_pref";
    /**
     * The stored value is the base currency code and the amount joined by "*", as built in
     * createBaseCurrencyPrefValue.
     */
    public static final String WIDGET_BASE_CURRENCY_AND_AMOUNT = "widget_base_currency_and_amount";
    /**
     * The stored value is the chosen currency codes joined by "*", as built in
     * createSelectedCurrenciesPrefValue.
     */
    public static final String WIDGET_SELECTED_CURRENCIES = "widget_selected_currencies";
    public static final String WIDGET_IS_SHOW_BASE_CURRENCY = "widget_is_show_base_currency";
    public static final String WIDGET_IS_SHOW_FLAGS = "widget_is_show_flags";
    /**
     * Stored as an int: 0 for the white theme and 1 for the black one, as set by the theme radio
     * group listener.
     */
    public static final String WIDGET_THEME = "widget_theme";
    public static final String WIDGET_COMPACT_HEADER = "widget_compact_header";
    /**
     * Stored as the sp value picked in the text size dialog, which is always one of the entries of
     * the font_size_values array.
     */
    public static final String WIDGET_TEXT_SIZE = "widget_text_size";

    // UI components
    private RadioGroup mThemeRadioGroup;
    /**
     * Target currencies the user has added, in the order they were added. Each new pick is checked
     * against this list for duplicates, and the list must be non-empty for onClickCreate to save
     * anything.
     */
    private ArrayList<Symbol> mCurrenciesList;
    /**
     * Adapter built over mCurrenciesList and attached to mCurrenciesListView; it must be notified
     * after each addition to the list.
     */
    private WidgetConfigArrayAdapter mAdapter;
    /**
     * Holds the base currency code picked in onClickSelectBaseCurrency; this text is saved as it
     * stands.
     */
    private TextView mBaseCurrencyValueTextView;
    private EditText mAmountEditText;
    private CheckBox mDisplayBaseCurrencyCheckBox;
    private CheckBox mDisplayIconsCheckBox;
    private ListView mCurrenciesListView;
    private CheckBox mCompactHeaderCheckBox;
    private TextView mTextSizeTitleTextView;
    /**
     * The text of this view, not mTextSize, is what setWidgetEntriesText parses and what the
     * dialog uses to preselect an entry.
     */
    private TextView mTextSizeValueTextView;
    private Toolbar mToolbar;
    /**
     * The six preview flags, three per theme. The flags checkbox shows or hides all six together,
     * and setWidgetEntriesText gives all six the same width.
     */
    private ImageView mWhiteIcon0ImageView;
    private ImageView mWhiteIcon1ImageView;
    private ImageView mWhiteIcon2ImageView;
    private ImageView mBlackIcon0ImageView;
    private ImageView mBlackIcon1ImageView;
    private ImageView mBlackIcon2ImageView;
    
    // Widget vars
    private int mTextSize = 20;
    /**
     * Theme written to WIDGET_THEME. It starts at 0, the white value, and only the theme radio
     * group changes it.
     */
    private int mWidgetThemeId = 0;
    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or the extras hold no widget id.
     */
    private int mWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Result intent carrying the widget id; the same instance is returned with RESULT_CANCELED and
     * with RESULT_OK.
     */
    private Intent mResultValue;

	@Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called to change app theme
        Util.setActivityTheme(this);

        super.onCreate(savedInstanceState);

        // Get widget ID from intent
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If get invalid widget id, error
        if (mWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        // Result value
        mResultValue = new Intent();
        mResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
        // From here on the result is cancelled, so leaving by Back or cancel tells the host that
        // no widget was configured; only onClickCreate replaces it with RESULT_OK.
        setResult(RESULT_CANCELED, mResultValue);

        setContentView(R.layout.activity_widget_config);

        // Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        Util.setActionBarTitle(this,
                getString(R.string.title_activity_widget_config));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Get list and more
        mCurrenciesListView = (ListView) findViewById(R.id.stocksListView);
        // Must run after mCurrenciesListView is assigned on the line above, because the new
        // adapter is attached to that view.
        initCurrenciesList();
        
        mWhiteIcon0ImageView = (ImageView)findViewById(R.id.whiteWidgetIcon0ImageView);
        mWhiteIcon1ImageView = (ImageView)findViewById(R.id.whiteWidgetIcon1ImageView);
        mWhiteIcon2ImageView = (ImageView)findViewById(R.id.whiteWidgetIcon2ImageView);
        
        mBlackIcon0ImageView = (ImageView)findViewById(R.id.blackWidgetIcon0ImageView);
        mBlackIcon1ImageView = (ImageView)findViewById(R.id.blackWidgetIcon1ImageView);
        mBlackIcon2ImageView = (ImageView)findViewById(R.id.blackWidgetIcon2ImageView);

        // Display icons check box
        mDisplayIconsCheckBox = (CheckBox) findViewById(R.id.widgetDisplayIconsCheckBox);
        // Flags are shown or hidden on both previews together, so whichever theme preview is
        // visible matches the checkbox.
        mDisplayIconsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mWhiteIcon0ImageView.setVisibility(View.VISIBLE);
					mWhiteIcon1ImageView.setVisibility(View.VISIBLE);
					mWhiteIcon2ImageView.setVisibility(View.VISIBLE);
					mBlackIcon0ImageView.setVisibility(View.VISIBLE);
					mBlackIcon1ImageView.setVisibility(View.VISIBLE);
					mBlackIcon2ImageView.setVisibility(View.VISIBLE);
				} else {
					mWhiteIcon0ImageView.setVisibility(View.GONE);
					mWhiteIcon1ImageView.setVisibility(View.GONE);
					mWhiteIcon2ImageView.setVisibility(View.GONE);
					mBlackIcon0ImageView.setVisibility(View.GONE);
					mBlackIcon1ImageView.setVisibility(View.GONE);
					mBlackIcon2ImageView.setVisibility(View.GONE);
				}
			}
		});

        // Compact header check box
        final View whiteLogoLinearLayout = findViewById(R.id.widgetWhiteLogoLinearLayout);
        final View whiteRefreshImageButton = findViewById(R.id.widgetWhiteRefreshImageButton);
        final View whitePopUpMenuImageButton = findViewById(R.id.widgetWhitePopupMenuImageButton);
        
        final View blackLogoLinearLayout = findViewById(R.id.widgetBlackLogoLinearLayout);
        final View blackRefreshImageButton = findViewById(R.id.widgetBlackRefreshImageButton);
        final View blackPopUpMenuImageButton = findViewById(R.id.widgetBlackPopupMenuImageButton);
        
        mCompactHeaderCheckBox = (CheckBox) findViewById(R.id.widgetCompactHeaderCheckBox);
        // Compact mode swaps the logo and refresh button for the pop-up menu button. The two
        // branches are exact opposites, so after each toggle every preview shows exactly one of
        // the two header styles.
        mCompactHeaderCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            // We don't want to display logo
                            whiteLogoLinearLayout.setVisibility(View.GONE);
                            // We don't want to display refresh button
                            whiteRefreshImageButton.setVisibility(View.GONE);
                            // We want to display pop up menu button
                            whitePopUpMenuImageButton.setVisibility(View.VISIBLE);
                            
                            // We don't want to display logo
                            blackLogoLinearLayout.setVisibility(View.GONE);
                            // We don't want to display refresh button
                            blackRefreshImageButton.setVisibility(View.GONE);
                            // We want to display pop up menu button
                            blackPopUpMenuImageButton.setVisibility(View.VISIBLE);
                        } else {
                            // We want to display logo
                            whiteLogoLinearLayout.setVisibility(View.VISIBLE);
                            // We want to display refresh button
                            whiteRefreshImageButton.setVisibility(View.VISIBLE);
                            // We don't want to display pop up menu button
                            whitePopUpMenuImageButton.setVisibility(View.GONE);
                            
                            // We want to display logo
                            blackLogoLinearLayout.setVisibility(View.VISIBLE);
                            // We want to display refresh button
                            blackRefreshImageButton.setVisibility(View.VISIBLE);
                            // We don't want to display pop up menu button
                            blackPopUpMenuImageButton.setVisibility(View.GONE);
                        }
                    }
                });

        final View whiteExampleRelativeLayout = findViewById(R.id.whiteWidgetRelativeLayout);
        final View blackExampleRelativeLayout = findViewById(R.id.blackWidgetRelativeLayout);

        // Theme radio group
        mThemeRadioGroup = (RadioGroup) findViewById(R.id.widgetThemeRadioGroup);
        // Keeps only one preview visible and records the choice in mWidgetThemeId; a checked id
        // that matches neither button changes nothing.
        mThemeRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.whiteThemeRadioButton) {
                            whiteExampleRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            blackExampleRelativeLayout.setVisibility(View.GONE);
                            mWidgetThemeId = 0;

                        } else if (checkedId == R.id.blackThemeRadioButton) {
                            whiteExampleRelativeLayout.setVisibility(View.GONE);
                            blackExampleRelativeLayout
                                    .setVisibility(View.VISIBLE);
                            mWidgetThemeId = 1;
                        }
                    }
                });

        // Text size
        mTextSizeTitleTextView = (TextView) findViewById(R.id.widgetTextSizeBtTextView);
        mTextSizeValueTextView = (TextView) findViewById(R.id.widgetTextSizeValueTextView);

        // Click listener that shows alert dialog
        mTextSizeTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialize array and charSequenceItems
                final int[] fontSizeValues = getResources().getIntArray(
                        R.array.font_size_values);
                // The dialog labels are the array's numbers as text (18 becomes "18"), so they can
                // be compared with the text of the value view below.
                final CharSequence[] items = new CharSequence[fontSizeValues.length];
                for (int i = 0; i < fontSizeValues.length; i++) {
                    items[i] = String.valueOf(fontSizeValues[i]);
                }

                // Set checked item
                int checkedItemId = 5;
                // Preselects the entry whose label equals the text currently shown; when no label
                // matches, index 5 stays selected.
                for (int i = 0; i < fontSizeValues.length; i++) {
                    if (mTextSizeValueTextView.getText().toString()
                            .equals(String.valueOf(fontSizeValues[i]))) {
                        checkedItemId = i;
                        break;
                    }
                }

                // Build and show dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        WidgetConfigActivity.this);

                builder.setTitle(getResources().getString(
                        R.string.pref_title_text_size).toUpperCase());

                // Tapping an item applies it and closes the dialog at once, so the dialog has no
                // OK button; cancel leaves every value unchanged.
                builder.setSingleChoiceItems(items, checkedItemId,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // mTextSize is the value that gets saved. The value view is
                                // updated before setWidgetEntriesText because that method parses
                                // the size from the view's text, not from mTextSize.
                                mTextSize = fontSizeValues[item];
                                mTextSizeValueTextView.setText(items[item]);

                                setWidgetEntriesText();

                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(android.R.string.cancel, null);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // Change alertTitle typeface
                TextView alertTitle = (TextView) alertDialog
                        .findViewById(R.id.alertTitle);
                // The title view is looked up after show(), when the dialog's views have been
                // created.
                alertTitle.setTypeface(CurrencyConverterApp.fonts
                        .getRobotoBoldTypeface());

            }
        });

        // Base currency and amount
        mBaseCurrencyValueTextView = (TextView) findViewById(R.id.widgetBaseCurrencyTextView);

        // Amount
        mAmountEditText = (EditText) findViewById(R.id.widgetAmountEditText);

        // Display base currency check box
        mDisplayBaseCurrencyCheckBox = (CheckBox) findViewById(R.id.widgetDisplayBaseCurrencyCheckBox);
        // Entry 0 of each preview is the base currency row, so this checkbox shows or hides that
        // row in both previews.
        mDisplayBaseCurrencyCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {

                        View whiteBaseCurrencyLayout = findViewById(R.id.whiteWidgetEntry0RelativeLayout);
                        View blackBaseCurrencyLayout = findViewById(R.id.blackWidgetEntry0RelativeLayout);
                        
                        if (isChecked) {
                            // We want to display base currency
                        	whiteBaseCurrencyLayout.setVisibility(View.VISIBLE);
                        	blackBaseCurrencyLayout.setVisibility(View.VISIBLE);
                            
                        } else {
                        	// We don't want to display base currency
                        	whiteBaseCurrencyLayout.setVisibility(View.GONE);
                        	blackBaseCurrencyLayout.setVisibility(View.GONE);
                            
                        }
                    }
                });

    }

    /**
     * Resizes the preview texts and flags to the size shown in mTextSizeValueTextView. Columns 0
     * and 1 of every entry get the chosen size and column 2 gets that size minus 5, so 18 sp gives
     * 18, 18 and 13. Text that does not parse as an integer keeps the sizes 20 and 15. A flag
     * width is then chosen for the size and applied to all six preview flags.
     */
    private void setWidgetEntriesText() {

        // Initial text size
        int textSize0 = 20;
        int textSize1 = 15;

        try {
            // Trying to convert text size value to integer
            textSize0 = Integer.valueOf(mTextSizeValueTextView.getText()
                    .toString());
            // And get text size 1 as text size 0 minus 5 sp
            textSize1 = textSize0 - 5;
        } catch (NumberFormatException e) {
            // If we get an exception, use initial values
        }

        // White
        // Text views
        TextView whiteWidgetEntry0Text0TextView = (TextView) findViewById(R.id.whiteWidgetEntry0Text0TextView);
        TextView whiteWidgetEntry0Text1TextView = (TextView) findViewById(R.id.whiteWidgetEntry0Text1TextView);
        TextView whiteWidgetEntry0Text2TextView = (TextView) findViewById(R.id.whiteWidgetEntry0Text2TextView);

        TextView whiteWidgetEntry1Text0TextView = (TextView) findViewById(R.id.whiteWidgetEntry1Text0TextView);
        TextView whiteWidgetEntry1Text1TextView = (TextView) findViewById(R.id.whiteWidgetEntry1Text1TextView);
        TextView whiteWidgetEntry1Text2TextView = (TextView) findViewById(R.id.whiteWidgetEntry1Text2TextView);

        TextView whiteWidgetEntry2Text0TextView = (TextView) findViewById(R.id.whiteWidgetEntry2Text0TextView);
        TextView whiteWidgetEntry2Text1TextView = (TextView) findViewById(R.id.whiteWidgetEntry2Text1TextView);
        TextView whiteWidgetEntry2Text2TextView = (TextView) findViewById(R.id.whiteWidgetEntry2Text2TextView);

        // Set text sizes
        whiteWidgetEntry0Text0TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        whiteWidgetEntry0Text1TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        whiteWidgetEntry0Text2TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);

        whiteWidgetEntry1Text0TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        whiteWidgetEntry1Text1TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        whiteWidgetEntry1Text2TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);

        whiteWidgetEntry2Text0TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        whiteWidgetEntry2Text1TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        whiteWidgetEntry2Text2TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);
        
        // Black
        // Text views
        TextView blackWidgetEntry0Text0TextView = (TextView) findViewById(R.id.blackWidgetEntry0Text0TextView);
        TextView blackWidgetEntry0Text1TextView = (TextView) findViewById(R.id.blackWidgetEntry0Text1TextView);
        TextView blackWidgetEntry0Text2TextView = (TextView) findViewById(R.id.blackWidgetEntry0Text2TextView);

        TextView blackWidgetEntry1Text0TextView = (TextView) findViewById(R.id.blackWidgetEntry1Text0TextView);
        TextView blackWidgetEntry1Text1TextView = (TextView) findViewById(R.id.blackWidgetEntry1Text1TextView);
        TextView blackWidgetEntry1Text2TextView = (TextView) findViewById(R.id.blackWidgetEntry1Text2TextView);

        TextView blackWidgetEntry2Text0TextView = (TextView) findViewById(R.id.blackWidgetEntry2Text0TextView);
        TextView blackWidgetEntry2Text1TextView = (TextView) findViewById(R.id.blackWidgetEntry2Text1TextView);
        TextView blackWidgetEntry2Text2TextView = (TextView) findViewById(R.id.blackWidgetEntry2Text2TextView);

        // Set text sizes
        blackWidgetEntry0Text0TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        blackWidgetEntry0Text1TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        blackWidgetEntry0Text2TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);

        blackWidgetEntry1Text0TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        blackWidgetEntry1Text1TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        blackWidgetEntry1Text2TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);

        blackWidgetEntry2Text0TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        blackWidgetEntry2Text1TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize0);
        blackWidgetEntry2Text2TextView
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize1);

        // Set icons
        int flagSize = getResources().getDimensionPixelSize(
                R.dimen.widget_simple_flag_size_20);
        // Sizes 15 through 25 each have their own flag dimension. Any other size, including 20
        // after a failed parse, uses the size 20 dimension.
        switch (textSize0) {
            case 15:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_15);
                break;
            case 16:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_16);
                break;
            case 17:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_17);
                break;
            case 18:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_18);
                break;
            case 19:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_19);
                break;
            case 20:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_20);
                break;
            case 21:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_21);
                break;
            case 22:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_22);
                break;
            case 23:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_23);
                break;
            case 24:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_24);
                break;
            case 25:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_25);
                break;
            default:
                flagSize = getResources().getDimensionPixelSize(
                        R.dimen.widget_simple_flag_size_20);
        }

        // And set icons in widget config as text
        mWhiteIcon0ImageView.getLayoutParams().width = flagSize;
        // Only the width in each flag's layout params is set; the heights are left as they are.
        mWhiteIcon1ImageView.getLayoutParams().width = flagSize;
        mWhiteIcon2ImageView.getLayoutParams().width = flagSize;
        
        mBlackIcon0ImageView.getLayoutParams().width = flagSize;
        mBlackIcon1ImageView.getLayoutParams().width = flagSize;
        mBlackIcon2ImageView.getLayoutParams().width = flagSize;
    }

    /**
     * The list starts empty; rows are added only through onClickAddCurrency.
     */
    protected void initCurrenciesList() {
        mCurrenciesList = new ArrayList<Symbol>();

        mAdapter = new WidgetConfigArrayAdapter(this,
                R.layout.widget_config_entry, mCurrenciesList);
        mCurrenciesListView.setAdapter(mAdapter);

    }

    /**
     * Opens a searchable dialog that lists every currency from the rates cursor and appends the
     * chosen one to mCurrenciesList. A new adapter and item list are built on each call, so the
     * dialog shows the table as it is at that moment.
     */
    public void onClickAddCurrency(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.dialog_search_listview, null);
        EditText editText = (EditText) linearLayout
                .findViewById(R.id.searchEditText);
        final ListView listView = (ListView) linearLayout
                .findViewById(R.id.dialogListView);

        // getCurrenciesList reads the whole rates cursor into items and closes it, so the cursor
        // is not used again here.
        final ListViewArrayAdapter adapter = new ListViewArrayAdapter(this,
                R.layout.dialog_search_listview_entry,
                getCurrenciesList(CurrencyConverterApp.dbHelper
                        .getAllRates(CurrencyConverterApp.db)));
        listView.setAdapter(adapter);

        // EditText text changed listener. Makes that filtering actually working
        TextWatcher filterTextWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (adapter != null) {
                    // Each keystroke filters the dialog's adapter again, using the full text of
                    // the search field.
                    adapter.getFilter().filter(s);
                }

            }
        };

        editText.addTextChangedListener(filterTextWatcher);
        listView.setTextFilterEnabled(true);

        builder.setView(linearLayout);
        builder.setTitle(getString(R.string.dialog_select_currency_title)
                .toUpperCase());
        builder.setNegativeButton(android.R.string.cancel, null);

        // The dialog is created before the item listener is attached, because the listener uses
        // this reference to dismiss it.
        final AlertDialog alertDialog = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The chosen currency's code and flag come from the tag on the row's nameTextView,
                // cast to ListViewItem; position and id are not used.
                ListViewItem listViewItem = (ListViewItem) view
                        .findViewById(R.id.nameTextView).getTag();

                Symbol symbol = new Symbol();
                symbol.setCurrencyCode(listViewItem.getCode());
                symbol.setFlag(listViewItem.getFile());

                // We don't want to add same items to currencies list
                for (Symbol s : mCurrenciesList) {
                    // Codes are compared without regard to case, so "eur" and "EUR" count as the
                    // same. On a match a toast is shown and the method returns, leaving the dialog
                    // open and the list unchanged.
                    if (s.getCurrencyCode().toLowerCase()
                            .equals(symbol.getCurrencyCode().toLowerCase())) {
                        // Tell that
                        Toast.makeText(
                                WidgetConfigActivity.this,
                                symbol.getCurrencyCode()
                                        + " "
                                        + getResources()
                                                .getString(
                                                        R.string.dialog_select_currency_already_added),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The row appears because the symbol is added to mCurrenciesList and then
                // notifyDataSetChanged is called on mAdapter, which was built over this list.
                mCurrenciesList.add(symbol);

                // Notify that data has been changed
                mAdapter.notifyDataSetChanged();

                Toast.makeText(WidgetConfigActivity.this,
                        getResources().getString(R.string.added),
                        Toast.LENGTH_SHORT).show();

                // and dismiss the dialog
                alertDialog.dismiss();

            }
        });

        alertDialog.show();

        // Change alertTitle typeface
        TextView alertTitle = (TextView) alertDialog
                .findViewById(R.id.alertTitle);
        alertTitle.setTypeface(CurrencyConverterApp.fonts
                .getRobotoBoldTypeface());

        // Hide keyboard
        Util.hideKeyboard(this, getCurrentFocus());

    }

    /**
     * Uses the same searchable dialog as onClickAddCurrency, but a pick only replaces the base
     * currency text. There is no duplicate check, because each pick overwrites the single value
     * held.
     */
    public void onClickSelectBaseCurrency(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LinearLayout linearLayout = (LinearLayout) getLayoutInflater()
                .inflate(R.layout.dialog_search_listview, null);
        EditText editText = (EditText) linearLayout
                .findViewById(R.id.searchEditText);
        final ListView listView = (ListView) linearLayout
                .findViewById(R.id.dialogListView);

        final ListViewArrayAdapter adapter = new ListViewArrayAdapter(this,
                R.layout.dialog_search_listview_entry,
                getCurrenciesList(CurrencyConverterApp.dbHelper
                        .getAllRates(CurrencyConverterApp.db)));
        listView.setAdapter(adapter);

        // EditText text changed listener. Makes that filtering actually working
        TextWatcher filterTextWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }

            }
        };

        editText.addTextChangedListener(filterTextWatcher);
        listView.setTextFilterEnabled(true);

        builder.setView(linearLayout);
        builder.setTitle(getString(R.string.dialog_select_currency_title)
                .toUpperCase());
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog alertDialog = builder.create();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                ListViewItem listViewItem = (ListViewItem) view
                        .findViewById(R.id.nameTextView).getTag();

                // Set it as base currency
                mBaseCurrencyValueTextView.setText(listViewItem.getCode());

                // Dismiss the dialog
                alertDialog.dismiss();
            }
        });

        // The dialog is shown before the title lookup below, which needs the dialog's views to
        // exist.
        alertDialog.show();

        // Change alertTitle typeface
        TextView alertTitle = (TextView) alertDialog
                .findViewById(R.id.alertTitle);
        alertTitle.setTypeface(CurrencyConverterApp.fonts
                .getRobotoBoldTypeface());

        // Hide keyboard
        Util.hideKeyboard(this, getCurrentFocus());

    }

    /**
     * Turns each cursor row into a ListViewItem of id, code, full name and flag. Columns are found
     * by name, so their order in the query does not matter. An empty cursor gives an empty list.
     * The cursor is closed before returning in every case, so callers must not use it afterwards.
     */
    private ArrayList<ListViewItem> getCurrenciesList(Cursor cursor) {
        ArrayList<ListViewItem> currenciesList = new ArrayList<ListViewItem>();

        if (cursor.moveToFirst()) {
            do {
                // The id is read as a string and converted with Long.parseLong.
                ListViewItem currencySelectionItem = new ListViewItem(
                        Long.parseLong(cursor.getString(cursor
                                .getColumnIndex("_id"))),
                        cursor.getString(cursor
                                .getColumnIndex("currency_code")),
                        cursor.getString(cursor
                                .getColumnIndex("currency_full_name")),
                        cursor.getString(cursor
                                .getColumnIndex("flag")));
                currenciesList.add(currencySelectionItem);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return currenciesList;
    }

    /**
     * Page one slides out to the left and page two slides in from the right.
     */
    public void onClickNext(View view) {
        // Hide first view, show second and set animations
        findViewById(R.id.config1RelativeLayout).setVisibility(View.GONE);
        findViewById(R.id.config1RelativeLayout).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        findViewById(R.id.config2RelativeLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.config2RelativeLayout).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
    }

    /**
     * Does the reverse of onClickNext, with the opposite slide directions. onBackPressed also
     * calls this with a null view, which the method never reads.
     */
    public void onClickBack(View view) {
        // Hide second view, show first and set animations
        findViewById(R.id.config1RelativeLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.config1RelativeLayout).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
        findViewById(R.id.config2RelativeLayout).setVisibility(View.GONE);
        findViewById(R.id.config2RelativeLayout).startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
    }

    public void onClickCancel(View view) {
        // Going through onBackPressed means cancel on page two returns to page one instead of
        // closing the screen.
        onBackPressed();
    }

    /**
     * Saves only when at least one target currency has been added. Otherwise a long toast is shown
     * and the screen stays open with the result still cancelled.
     */
    public void onClickCreate(View view) {
        if (mCurrenciesList.size() > 0) {
            // Store all values in widget sharedPreferences
            SharedPreferences sp = getSharedPreferences(WIDGET_PREF,
                    Context.MODE_PRIVATE);
            // Every key below has mWidgetId appended, so the values belong to this widget only.
            SharedPreferences.Editor editor = sp.edit();
            // Save base currency and amount preference value
            editor.putString(WIDGET_BASE_CURRENCY_AND_AMOUNT + mWidgetId,
                    createBaseCurrencyPrefValue());
            // Save selected currencies preference value
            editor.putString(WIDGET_SELECTED_CURRENCIES + mWidgetId,
                    createSelectedCurrenciesPrefValue());
            // Save is show base currency preference value
            editor.putBoolean(WIDGET_IS_SHOW_BASE_CURRENCY + mWidgetId,
                    mDisplayBaseCurrencyCheckBox.isChecked());
            // Save is show icons preference value
            editor.putBoolean(WIDGET_IS_SHOW_FLAGS + mWidgetId,
                    mDisplayIconsCheckBox.isChecked());
            // Save themeId preference value
            editor.putInt(WIDGET_THEME + mWidgetId, mWidgetThemeId);
            // Save compact header preference value
            editor.putBoolean(WIDGET_COMPACT_HEADER + mWidgetId,
                    mCompactHeaderCheckBox.isChecked());
            // Save textSize preference value
            editor.putInt(WIDGET_TEXT_SIZE + mWidgetId, mTextSize);

            // commit() writes synchronously, so the values are stored before updateWidget is given
            // the same preferences to draw from.
            editor.commit();

            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(this);

            MyWidget.updateWidget(this, appWidgetManager, sp, mWidgetId);

            // RESULT_OK with the widget id tells the host to keep the widget; it is set only after
            // the widget has been drawn.
            setResult(Activity.RESULT_OK, mResultValue);

            finish();
        } else {
            Toast.makeText(this,
                    getString(R.string.widget_currency_list_is_empty),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds "code*amount" from the base currency text and the amount field. Empty input, a lone
     * separator, or an amount that parses to zero or less is stored as 1.0000, so base EUR with
     * amount "0" gives "EUR*1.0000". The base code is taken from mBaseCurrencyValueTextView as it
     * stands.
     */
    private String createBaseCurrencyPrefValue() {

        // A comma typed as the decimal separator is stored as a dot, the form the widget parses.
        String amount = mAmountEditText.getText().toString().replace(",", ".");
        String baseCurrencyCode = mBaseCurrencyValueTextView.getText()
                .toString();

        // If amount is null, invalid, less than 0 or equals to 0, guard
        if (amount == null || amount.length() < 1 || amount.equals(".")
                || amount.equals(",")
                || Double.parseDouble(amount) <= 0.0) {

            // it and save it as 1.0000
            return baseCurrencyCode + "*" + "1.0000";

        } else {
            // An accepted amount is stored as typed after the comma replacement, not padded to
            // four decimals, so "12,5" gives "EUR*12.5".
            return baseCurrencyCode + "*" + amount;
        }
    }

    /**
     * Joins the codes with "*" by adding a separator after each code and then cutting the last
     * character, so EUR and GBP give "EUR*GBP*" and then "EUR*GBP". An empty list returns ""
     * without the cut, since substring with end index -1 would throw on an empty string.
     */
    private String createSelectedCurrenciesPrefValue() {
        String result = "";
        if (mCurrenciesList.size() > 0) {
            for (Symbol symbol : mCurrenciesList) {
                result += symbol.getCurrencyCode() + "*";
            }
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Page two counts as showing whenever page one is not VISIBLE; in that case Back returns to
     * page one. Otherwise the default handling finishes the activity, which still holds the
     * cancelled result.
     */
    @Override
    public void onBackPressed() {

        // If second config activity is visible
        if (findViewById(R.id.config1RelativeLayout).getVisibility() != View.VISIBLE) {
            // Go back to the first layout
            onClickBack(null);

        } else {
            // Else finish the activity
            super.onBackPressed();
        }
    }
}
