/*
 * Runs the two-step setup screen for a currencies home-screen widget and saves the chosen settings
 * under that widget's id. onCreate reads the widget id, sets a canceled result, wires every view
 * through the setup methods and then applies defaults. Defaults must come last because they fire
 * the listeners those setups attach. The first step builds a currency list from a search dialog,
 * whose picks arrive as EventBus events while the activity is started. The second step edits base
 * currency, amount, flags, theme, text size and opacity against light and dark previews, and
 * onClickCreate saves them, refreshes the widget and returns RESULT_OK.
 */
package com.solderex.currencyconverter.widget.currencies;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.dialog.search_currency.SearchCurrencyDialogFragment;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.model.currency.CurrencyDatabase;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.view.FlagView;
import com.solderex.currencyconverter.worker.UpdateRatesWorker;

import com.solderex.currencyconverter.widget.currencies.adapter.CurrencyListAdapter;
import com.solderex.currencyconverter.events.CurrencySelectedEvent;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.utils.FlagResourceResolver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the list adapter's listener, so both kinds of row request from the adapter end up
 * in showCurrencyActionDialog.
 */
public class CurrenciesWidgetConfigActivity extends BaseActivity
        implements CurrencyListAdapter.CurrencyListListener {

    /**
     * Id of the widget being configured, taken from the launching intent; it suffixes every
     * preference key written in onClickCreate and is passed to the repository and the provider.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Result carrying the widget id, returned as RESULT_CANCELED until onClickCreate switches it
     * to RESULT_OK.
     */
    private Intent resultIntent;

    /**
     * Alpha for the previews and the saved setting, derived as progress / 100 from the seek bar;
     * this starting 1 is replaced once setDefaults moves the bar.
     */
    private float opacity = 1;
    // 0 = light theme, 1 = dark theme
    private int theme = 0;

    private Toolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * Holds the currencies picked on the first step; onEvent scans these items for duplicates and
     * onClickCreate stores them.
     */
    private CurrencyListAdapter adapter;

    private CheckBox flagsCheckBox;
    private RadioGroup themeGroup;

    TextView textSizeText;
    private View textSizeContainer;
    private EditText amountEditText;
    private TextView baseCurrencyText;
    /** The base currency shown in baseCurrencyText, as CurrencyDatabase.keyOf names it. */
    private String baseCurrencyKey = "USD";
    private CheckBox baseCurrencyCheckBox;

    /**
     * The six preview flags are shown or hidden together by flagsCheckBox and resized together in
     * updateTextSizes.
     */
    private FlagView primaryFlagOne;
    private FlagView primaryFlagTwo;
    private FlagView primaryFlagThree;

    private FlagView secondaryFlagOne;
    private FlagView secondaryFlagTwo;
    private FlagView secondaryFlagThree;

    private SeekBar opacitySeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras may be absent, in which case widgetId keeps its invalid default.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a valid id there is no widget to configure, so the activity asks to close.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        resultIntent = new Intent();
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // The canceled result is set before any UI, so leaving by back or cancel tells the widget
        // host that configuration did not finish and the widget is not kept.
        setResult(RESULT_CANCELED, resultIntent);
        setContentView(R.layout.activity_currencies_widget_config);

        // Order matters here: setupFlagViews must run before setupTextSizeSelector, whose
        // updateTextSizes call resizes the flag views, and setDefaults must run last so its
        // changes reach the listeners attached above.
        setupClickListeners();
        setupToolbar();
        setupCurrencyList();
        setupFlagViews();
        setupThemeGroup();
        setupTextSizeSelector();
        setupBaseCurrency();
        setupOpacitySeekBar();
        setDefaults();
    }

    /**
     * Receives picks from SearchCurrencyDialogFragment on the main thread. The tag given when that
     * dialog was shown decides whether the pick is a new list entry or the base currency.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrencySelectedEvent event) {
        String tag = event.getDialog().getTag();
        Currency currency = event.getCurrency();

        switch (tag) {
            case "FRAGMENT_TAG_SEARCH_CURRENCY":
                // Duplicates are matched by currency code. On a match the method returns before
                // the dismiss below, so the search dialog stays open for another choice.
                for (Currency c : adapter.getItems()) {
                    if (c.getCode().equals(currency.getCode())) {
                        Toast.makeText(this, getString(R.string.currency_has_already_been_selected),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Appends at the end and scrolls there so the new row is visible. For example,
                // with 3 rows the new item goes in at index 3 and the view scrolls to position 3.
                adapter.addItem(adapter.getItemCount(), currency);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                break;
            case "FRAGMENT_TAG_SEARCH_BASE_CURRENCY":
                baseCurrencyText.setText(currency.getCode());
                // The label shows the code, but the key kept here is the value onClickCreate saves
                // as the base currency.
                baseCurrencyKey = CurrencyDatabase.keyOf(currency);
                break;
        }

        // Tags other than the two handled cases also reach this line, so their dialog is dismissed
        // too.
        event.getDialog().dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow uses the same back handling as the system back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop, so picks made while it is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBackPressed() {
        // On the first step, back closes the activity with the canceled result set in onCreate. On
        // the second step it returns to the first step instead.
        if (findViewById(R.id.widget_first_step_layout).getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            onClickBack(null);
        }
    }

    @Override
    public void onCurrencyOptionsRequested(int position) {
        showCurrencyActionDialog(position);
    }

    /**
     * Both adapter callbacks open the same action dialog for the given row.
     */
    @Override
    public void onCurrencyMenuRequested(int position) {
        showCurrencyActionDialog(position);
    }

    @SuppressWarnings("unused")
    public void onClickAddCurrency(View view) {
        new SearchCurrencyDialogFragment().show(getSupportFragmentManager(), "FRAGMENT_TAG_SEARCH_CURRENCY");
    }

    @SuppressWarnings("unused")
    public void onClickBack(View view) {
        // Switching steps only flips the visibility of the two layouts with an animation. No
        // settings are reset, so values chosen on the second step survive going back.
        findViewById(R.id.widget_first_step_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.widget_first_step_layout).startAnimation(AnimationUtils
                .loadAnimation(this, R.anim.fade_in));
        findViewById(R.id.widget_second_step_layout).setVisibility(View.GONE);
        findViewById(R.id.widget_second_step_layout).startAnimation(AnimationUtils
                .loadAnimation(this, R.anim.fade_out));
    }

    @SuppressWarnings("unused")
    public void onClickCancel(View view) {
        // Cancel behaves like back, so on the second step it returns to the first step rather than
        // closing.
        onBackPressed();
    }

    @SuppressWarnings("unused")
    public void onClickCreate(View view) {
        // An empty list blocks creation and shows a message instead.
        if (adapter.getItems().size() > 0) {
            final SharedPreferences prefs = getSharedPreferences(
                    CurrenciesWidgetProvider.PREFS, MODE_PRIVATE);
            // Every key ends with the widget id, for example widget_theme7 for widget 7, so
            // several widgets keep separate settings in one preferences file.
            SharedPreferences.Editor editor = prefs.edit();

            // Base currency settings
            editor.putString("widget_base_currency_code" + widgetId,
                    baseCurrencyKey);
            // Saved as a string after getValidatedAmount has turned commas into dots and replaced
            // unusable input with 1.0000.
            editor.putString("widget_base_currency_amount" + widgetId,
                    getValidatedAmount());
            editor.putBoolean("widget_display_base_currency" + widgetId,
                    baseCurrencyCheckBox.isChecked());

            // Flags and theme settings
            editor.putBoolean("widget_display_flags" + widgetId,
                    flagsCheckBox.isChecked());
            editor.putInt("widget_theme" + widgetId, theme);
            // The size is parsed back from the label last set by showTextSizeDialog or
            // setDefaults.
            editor.putInt("widget_text_size" + widgetId,
                    Integer.valueOf(textSizeText.getText().toString()));
            editor.putFloat("widget_opacity" + widgetId, opacity);
            // commit writes synchronously before the same prefs object is handed to the provider
            // below, so updateWidget sees the new values.
            editor.commit();

            final List<Currency> currencyList = adapter.getItems();
            // Sort values count down from the current time, so the first market currency in the
            // list gets the largest value. For example, three market currencies get t, t-1 and
            // t-2. Non-market entries are skipped and use up no value.
            long sort = System.currentTimeMillis();

            for (int i = 0; i < currencyList.size(); i++) {
                // only market currencies are stored for the widget
                if (currencyList.get(i).getType() == Currency.TYPE_MARKET) {
                    MarketCurrency currency = (MarketCurrency) currencyList.get(i);
                    currency.setSort(sort);
                    AppPreferences.getInstance().getRepository().addWidgetCurrency(currency, widgetId);
                    sort--;
                }
            }

            // Draws the widget once now from the saved settings, then schedules periodic rate
            // updates on the application context.
            CurrenciesWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), prefs, widgetId);
            UpdateRatesWorker.schedulePeriodicUpdate(getApplicationContext());

            // RESULT_OK together with the widget id tells the host the widget can stay.
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.please_select_at_least_one_currency),
                    Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("unused")
    public void onClickNext(View view) {
        findViewById(R.id.widget_first_step_layout).setVisibility(View.GONE);
        findViewById(R.id.widget_first_step_layout).startAnimation(AnimationUtils
                .loadAnimation(this, R.anim.fade_out_left));
        findViewById(R.id.widget_second_step_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.widget_second_step_layout).startAnimation(AnimationUtils
                .loadAnimation(this, R.anim.fade_in_right));
    }

    @SuppressWarnings("unused")
    public void onClickSelectBaseCurrency(View view) {
        new SearchCurrencyDialogFragment().show(getSupportFragmentManager(), "FRAGMENT_TAG_SEARCH_BASE_CURRENCY");
    }

    /**
     * Returns the typed amount, a comma read as the decimal dot, or "1.0000" when the amount is
     * empty, a lone "." or ",", or not greater than zero.
     */
    private String getValidatedAmount() {
        // For example, 2,5 becomes 2.5 and is kept, while 0 or -3 fail the positive check and
        // become 1.0000. The empty and lone-dot checks come first, so parseDouble is never called
        // on them.
        String amount = amountEditText.getText().toString().replace(",", ".");

        if (amount.isEmpty() || amount.equals(".") || amount.equals(",")
                || Double.parseDouble(amount) <= 0) {
            amount = "1.0000";
        }

        return amount;
    }

    /**
     * Each step here that changes current state fires a listener attached earlier. check selects
     * the dark preview and sets theme to 1. setProgress reports 60, which sets opacity to 0.6 and
     * the label to 60%.
     */
    private void setDefaults() {
        baseCurrencyText.setText("USD");
        // The label is set before updateTextSizes parses it: 16 gives text sizes 16 and 11 and the
        // flag_ratio_16 width.
        textSizeText.setText(String.valueOf(16));
        updateTextSizes();
        opacitySeekBar.setProgress(60);
        themeGroup.check(R.id.dark_theme_button);
    }

    private void setupOpacitySeekBar() {
        opacitySeekBar = findViewById(R.id.opacity_seek_bar);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress becomes alpha by dividing by 100, so 60 gives 0.6. Both the light and
                // dark previews get it, so switching theme keeps the same transparency.
                opacity = progress / 100f;
                ((TextView) findViewById(R.id.opacity_seek_bar_progress)).setText(progress + "%");
                findViewById(R.id.widget_container).setAlpha(opacity);
                findViewById(R.id.dark_widget_container).setAlpha(opacity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void setupCurrencyList() {
        recyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The list starts empty, and rows are added only through onEvent.
        adapter = new CurrencyListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // This listener is what routes row requests back to showCurrencyActionDialog.
        adapter.setListener(this);
    }

    private void setupBaseCurrency() {
        baseCurrencyText = findViewById(R.id.base_currency_text);
        amountEditText = findViewById(R.id.base_currency_edit_text);
        baseCurrencyCheckBox = findViewById(R.id.base_currency_check_box);
        // The checkbox here only toggles the two dividers in the preview. Whether the base
        // currency is displayed is read from its checked state in onClickCreate.
        baseCurrencyCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            View divider = findViewById(R.id.divider);
            View divider2 = findViewById(R.id.divider_2);
            if (isChecked) {
                divider.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }
        });
    }

    private void setupFlagViews() {
        primaryFlagOne = findViewById(R.id.primary_flag_one);
        primaryFlagTwo = findViewById(R.id.primary_flag_two);
        primaryFlagThree = findViewById(R.id.primary_flag_three);
        secondaryFlagOne = findViewById(R.id.secondary_flag_one);
        secondaryFlagTwo = findViewById(R.id.secondary_flag_two);
        secondaryFlagThree = findViewById(R.id.secondary_flag_three);

        flagsCheckBox = findViewById(R.id.flags_check_box);
        // All six flags share one visibility. The saved flag setting is read from the checkbox
        // when the widget is created.
        flagsCheckBox.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
            if (isChecked) {
                primaryFlagOne.setVisibility(View.VISIBLE);
                primaryFlagTwo.setVisibility(View.VISIBLE);
                primaryFlagThree.setVisibility(View.VISIBLE);
                secondaryFlagOne.setVisibility(View.VISIBLE);
                secondaryFlagTwo.setVisibility(View.VISIBLE);
                secondaryFlagThree.setVisibility(View.VISIBLE);
            } else {
                primaryFlagOne.setVisibility(View.GONE);
                primaryFlagTwo.setVisibility(View.GONE);
                primaryFlagThree.setVisibility(View.GONE);
                secondaryFlagOne.setVisibility(View.GONE);
                secondaryFlagTwo.setVisibility(View.GONE);
                secondaryFlagThree.setVisibility(View.GONE);
            }
        });
    }

    private void setupThemeGroup() {
        View lightTheme = findViewById(R.id.light_theme_layout);
        View darkTheme = findViewById(R.id.dark_theme_layout);
        themeGroup = findViewById(R.id.theme_group);
        // The lambda captures both preview layouts so onThemeChecked can swap them.
        themeGroup.setOnCheckedChangeListener((group, checkedId) ->
                onThemeChecked(lightTheme, darkTheme, group, checkedId));
    }

    private void setupTextSizeSelector() {
        textSizeContainer = findViewById(R.id.text_size_container);
        textSizeText = findViewById(R.id.text_size_text);
        // This first updateTextSizes call sizes the previews from whatever the label holds in the
        // layout. setDefaults later sets 16 and resizes again.
        textSizeContainer.setOnClickListener(this::showTextSizeDialog);
        updateTextSizes();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, since getSupportActionBar returns the bar installed
        // there.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @SuppressLint("NonConstantResourceId")
    private void onThemeChecked(View lightTheme,
                                View darkTheme, RadioGroup radioGroup, int checkedId) {
        // Only the two known buttons change the theme. Any other id leaves both the previews and
        // the saved value unchanged.
        if (checkedId == R.id.light_theme_button) {
            lightTheme.setVisibility(View.VISIBLE);
            darkTheme.setVisibility(View.GONE);
            theme = 0;
        } else if (checkedId == R.id.dark_theme_button) {
            lightTheme.setVisibility(View.GONE);
            darkTheme.setVisibility(View.VISIBLE);
            theme = 1;
        }
    }

    private void showTextSizeDialog(View view) {
        // The labels are the resource's integers turned into strings, so a chosen label can go
        // back into textSizeText and be parsed by updateTextSizes.
        int[] textSizes = getResources().getIntArray(R.array.text_size_array);

        final CharSequence[] sequences = new CharSequence[textSizes.length];
        for (int i = 0; i < textSizes.length; i++) {
            sequences[i] = String.valueOf(textSizes[i]);
        }

        // Index 5 is preselected when the current label matches no entry; a match is found by
        // comparing strings.
        int currentTextSizeIndex = 5;
        for (int i = 0; i < textSizes.length; i++) {
            if (textSizeText.getText().toString().equals(String.valueOf(textSizes[i]))) {
                currentTextSizeIndex = i;
                break;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.text_size));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // which indexes the same array as the labels, so the label always becomes one of
                // the resource's sizes.
                textSizeText.setText(sequences[which]);
                updateTextSizes();
                dialogInterface.dismiss();
            }
        };
        builder.setSingleChoiceItems(sequences, currentTextSizeIndex, listener);
        // Cancel closes the dialog with no change, since the label is only set in the item
        // listener.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * which is the index of the tapped row in showCurrencyActionDialog's items. Case 0 makes the
     * currency at position the base currency, and case 1 removes only the row at position.
     */
    private void onActionSelected(final int position, @NonNull DialogInterface dialog, int which) {
        // A row made the base currency also stays in the list. Values of which other than 0 and 1
        // only dismiss the dialog.
        switch (which) {
            case 0:
                baseCurrencyText.setText(adapter.getItems().get(position).getCode());
                baseCurrencyKey = CurrencyDatabase.keyOf(adapter.getItems().get(position));
                break;
            case 1:
                adapter.removeItem(position);
                break;
        }
        dialog.dismiss();
    }

    /**
     * Each button gets its click handler here in code, through method references to the onClick
     * methods.
     */
    private void setupClickListeners() {
        findViewById(R.id.add_currency_button).setOnClickListener(this::onClickAddCurrency);
        findViewById(R.id.create_widget_button).setOnClickListener(this::onClickCreate);
        findViewById(R.id.next_button).setOnClickListener(this::onClickNext);
        findViewById(R.id.back_button).setOnClickListener(this::onClickBack);
        findViewById(R.id.cancel_button).setOnClickListener(this::onClickCancel);
        findViewById(R.id.base_currency_select_button).setOnClickListener(this::onClickSelectBaseCurrency);
    }

    /**
     * Called from setup, setDefaults and the size dialog. It restyles both previews from the
     * current label so they match the size that will be saved.
     */
    final void updateTextSizes() {
        int textSize;
        int smallerTextSize;

        try {
            textSize = Integer.valueOf(textSizeText.getText().toString());
            // The third text in each row is drawn 5 smaller, so 16 gives 11.
            smallerTextSize = textSize - 5;
        } catch (NumberFormatException e) {
            // A label that is not an integer is logged and replaced by 20 and 15 for this call
            // only; the label text itself is not changed.
            Log.e(CurrenciesWidgetConfigActivity.class.getSimpleName(), e.getMessage(), e);
            textSize = 20;
            smallerTextSize = 15;
        }

        TextView textPrimary1 = findViewById(R.id.primary_text_one);
        TextView textPrimary2 = findViewById(R.id.primary_text_two);
        TextView textPrimary3 = findViewById(R.id.primary_text_three);
        TextView textSecondary1 = findViewById(R.id.secondary_text_one);
        TextView textSecondary2 = findViewById(R.id.secondary_text_two);
        TextView textSecondary3 = findViewById(R.id.secondary_text_three);
        TextView textTertiary1 = findViewById(R.id.tertiary_text_one);
        TextView textTertiary2 = findViewById(R.id.tertiary_text_two);
        TextView textTertiary3 = findViewById(R.id.tertiary_text_three);
        textPrimary1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textPrimary2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textPrimary3.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallerTextSize);
        textSecondary1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textSecondary2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textSecondary3.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallerTextSize);
        textTertiary1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textTertiary2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textTertiary3.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallerTextSize);

        TextView textPrimaryDark1 = findViewById(R.id.primary_dark_text_one);
        TextView textPrimaryDark2 = findViewById(R.id.primary_dark_text_two);
        TextView textPrimaryDark3 = findViewById(R.id.primary_dark_text_three);
        TextView textSecondaryDark1 = findViewById(R.id.secondary_dark_text_one);
        TextView textSecondaryDark2 = findViewById(R.id.secondary_dark_text_two);
        TextView textSecondaryDark3 = findViewById(R.id.secondary_dark_text_three);
        TextView textTertiaryDark1 = findViewById(R.id.tertiary_dark_text_one);
        TextView textTertiaryDark2 = findViewById(R.id.tertiary_dark_text_two);
        TextView textTertiaryDark3 = findViewById(R.id.tertiary_dark_text_three);
        textPrimaryDark1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textPrimaryDark2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textPrimaryDark3.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallerTextSize);
        textSecondaryDark1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textSecondaryDark2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textSecondaryDark3.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallerTextSize);
        textTertiaryDark1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textTertiaryDark2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textTertiaryDark3.setTextSize(TypedValue.COMPLEX_UNIT_SP, smallerTextSize);

        int flagWidth;

        // Sizes 13 to 25 each have their own width dimension. Any other value, including the 20
        // fallback above, uses flag_ratio_20.
        switch (textSize) {
            case 13:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_13);
                break;
            case 14:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_14);
                break;
            case 15:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_15);
                break;
            case 16:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_16);
                break;
            case 17:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_17);
                break;
            case 18:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_18);
                break;
            case 19:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_19);
                break;
            case 20:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_20);
                break;
            case 21:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_21);
                break;
            case 22:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_22);
                break;
            case 23:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_23);
                break;
            case 24:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_24);
                break;
            case 25:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_25);
                break;
            default:
                flagWidth = getResources().getDimensionPixelSize(R.dimen.flag_ratio_20);
                break;
        }

        // All six flags share one width, written into their existing layout params and passed to
        // setFlag below as both size arguments.
        primaryFlagOne.getLayoutParams().width = flagWidth;
        primaryFlagTwo.getLayoutParams().width = flagWidth;
        primaryFlagThree.getLayoutParams().width = flagWidth;
        secondaryFlagOne.getLayoutParams().width = flagWidth;
        secondaryFlagTwo.getLayoutParams().width = flagWidth;
        secondaryFlagThree.getLayoutParams().width = flagWidth;

        // The preview always shows the same three flags, looked up by name through
        // FlagResourceResolver, whatever currencies were picked.
        int flagResourceOne = FlagResourceResolver.getFlagResId(this, "unitedstates");
        int flagResourceTwo = FlagResourceResolver.getFlagResId(this, "unitedkingdom");
        int flagResourceThree = FlagResourceResolver.getFlagResId(this, "euro");

        primaryFlagOne.setFlag(flagResourceOne, flagWidth, flagWidth);
        primaryFlagTwo.setFlag(flagResourceTwo, flagWidth, flagWidth);
        primaryFlagThree.setFlag(flagResourceThree, flagWidth, flagWidth);
        secondaryFlagOne.setFlag(flagResourceOne, flagWidth, flagWidth);
        secondaryFlagTwo.setFlag(flagResourceTwo, flagWidth, flagWidth);
        secondaryFlagThree.setFlag(flagResourceThree, flagWidth, flagWidth);
    }

    private void showCurrencyActionDialog(final int position) {
        // The order of these labels has to match the cases in onActionSelected.
        final String[] items = new String[]{getString(R.string.select_base_currency),
                getString(R.string.delete)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The row position is captured when the dialog opens and used unchanged when an item is
        // tapped.
        builder.setItems(items, (dialog, which) -> onActionSelected(position, dialog, which));
        builder.show();
    }
}
