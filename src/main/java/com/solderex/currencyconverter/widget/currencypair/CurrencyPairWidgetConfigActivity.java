/*
 * Setup screen for a new currency-pair widget. It reads the widget id from its launch intent, sets
 * a cancelled result first, and keeps the choices in fields that showChoices copies to the screen
 * after each change. Currency pickers report back through EventBus as CurrencySelectedEvent, told
 * apart by the dialog's fragment tag; colours come from a list dialog. onClickCreate writes the
 * four settings under the pair provider's keys, draws the widget at once, schedules rate updates
 * and returns an OK result.
 */
package com.solderex.currencyconverter.widget.currencypair;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.dialog.search_currency.SearchCurrencyDialogFragment;
import com.solderex.currencyconverter.events.CurrencySelectedEvent;
import com.solderex.currencyconverter.model.currency.CurrencyDatabase;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.widget.currencies.CurrenciesWidgetProvider;
import com.solderex.currencyconverter.worker.UpdateRatesWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.function.IntConsumer;

/**
 * Sets a currency-pair widget up: the two currencies (picked from the full list), its background
 * and text colours; create draws the widget and keeps its rates updated.
 */
public class CurrencyPairWidgetConfigActivity extends BaseActivity {

    /**
     * The dialog tag tells onEvent which of the two currencies a pick replaces.
     */
    private static final String TAG_FROM = "FRAGMENT_TAG_PAIR_FROM";
    private static final String TAG_TO = "FRAGMENT_TAG_PAIR_TO";
    /** The colours to choose from, and their names in the same order (R.array.widget_color_names). */
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF212121, 0xFF1976D2, 0xFF2E7D32, 0xFFC62828};

    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Carries the widget id in both the cancelled and the OK result.
     */
    private final Intent resultIntent = new Intent();
    /** The picked currencies, as CurrencyDatabase.keyOf names them. */
    private String from = "USD";
    private String to = "EUR";
    /**
     * The defaults are the first two entries of COLORS; as stored values they are ARGB ints.
     */
    private int background = COLORS[0];
    private int textColor = COLORS[1];
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // If the screen is left without create, the host gets RESULT_CANCELED for this id.
        setResult(RESULT_CANCELED, resultIntent);
        setContentView(R.layout.activity_currency_pair_widget_config);
        // The binding is released in onDestroy through this unbinder.
        unbinder = ButterKnife.bind(this);
        showChoices();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so picks are handled while the screen is
        // visible; EventBus requires the @Subscribe method onEvent for this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Copies all four choices to the screen; each change calls it again.
     */
    private void showChoices() {
        ((TextView) findViewById(R.id.fromCurrencyTextView)).setText(AppPreferences.getDatabase().getByKey(from).getCode());
        ((TextView) findViewById(R.id.toCurrencyTextView)).setText(AppPreferences.getDatabase().getByKey(to).getCode());
        findViewById(R.id.bgColorView).setBackgroundColor(background);
        findViewById(R.id.textColorView).setBackgroundColor(textColor);
    }

    public void onClickFromCurrency(View view) {
        new SearchCurrencyDialogFragment().show(getSupportFragmentManager(), TAG_FROM);
    }

    public void onClickToCurrency(View view) {
        new SearchCurrencyDialogFragment().show(getSupportFragmentManager(), TAG_TO);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrencySelectedEvent event) {
        if (TAG_FROM.equals(event.getDialog().getTag())) {
            // keyOf gives the key form that getByKey in showChoices and in the provider look up.
            from = CurrencyDatabase.keyOf(event.getCurrency());
        } else if (TAG_TO.equals(event.getDialog().getTag())) {
            to = CurrencyDatabase.keyOf(event.getCurrency());
        }
        // The dialog is dismissed here even when its tag matches neither field.
        event.getDialog().dismiss();
        showChoices();
    }

    public void onClickBackgroundColor(View view) {
        // The lambda says which field the picked colour goes to, so one dialog serves both
        // choices.
        chooseColor(color -> background = color);
    }

    public void onClickTextColor(View view) {
        chooseColor(color -> textColor = color);
    }

    private void chooseColor(IntConsumer choice) {
        new AlertDialog.Builder(this)
                .setItems(R.array.widget_color_names, (dialog, which) -> {
                    // which is the index of the tapped name: the third name gives COLORS[2].
                    choice.accept(COLORS[which]);
                    showChoices();
                })
                .show();
    }

    public void onClickCreate(View view) {
        // The same file as the currencies widget; the pair keys have their own prefixes, so the
        // two kinds never collide.
        SharedPreferences prefs = getSharedPreferences(CurrenciesWidgetProvider.PREFS, MODE_PRIVATE);
        // commit is synchronous, so the keys are in place before updateWidget reads them through
        // the same preferences object.
        prefs.edit()
                .putString(CurrencyPairWidgetProvider.FROM + widgetId, from)
                .putString(CurrencyPairWidgetProvider.TO + widgetId, to)
                .putInt(CurrencyPairWidgetProvider.BACKGROUND + widgetId, background)
                .putInt(CurrencyPairWidgetProvider.TEXT_COLOR + widgetId, textColor)
                .commit();
        // Draws the widget now, with the values just stored, instead of waiting for the host's
        // next update.
        CurrencyPairWidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), prefs, widgetId);
        UpdateRatesWorker.schedulePeriodicUpdate(getApplicationContext());
        // An OK result carrying the id lets the host keep the widget.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
