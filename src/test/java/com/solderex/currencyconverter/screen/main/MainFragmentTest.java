/*
 * Runs MainFragment inside Host, a BaseActivity that gives it its container. start builds Host,
 * finds the fragment and its rates list, and calls settle. settle idles the main looper and lays
 * out the list so view holders exist. Helpers read codes in adapter order and the text a bound row
 * shows. The tests cover the base display, converted prices, numpad input, the currency menu
 * actions, edit-mode reordering kept across a restart, the splash launch and the bottom menu
 * sheet. Base currency, the database and AppPreferences are shared application state that the
 * tests set or read.
 */
package com.solderex.currencyconverter.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.events.EditModeEvent;
import com.solderex.currencyconverter.model.CustomCurrency;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.chart.ChartActivity;
import com.solderex.currencyconverter.screen.cheat_sheet.CheatSheetActivity;
import com.solderex.currencyconverter.screen.custom_currency.CustomCurrencyActivity;
import com.solderex.currencyconverter.screen.main.fragment.main.MainFragment;
import com.solderex.currencyconverter.screen.main.fragment.menu.MainMenuBottomSheetFragment;
import com.solderex.currencyconverter.screen.settings.SettingsActivity;
import com.solderex.currencyconverter.screen.main.fragment.main.adapter.CurrencyItemTouchCallback;
import com.solderex.currencyconverter.screen.main.fragment.main.adapter.CurrencyRecyclerAdapter;
import com.solderex.currencyconverter.screen.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The later converter screen. Its MainActivity stops at its package check, so MainFragment runs
 * in a host made here, as MainActivity would hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * A bare host that only supplies the container MainFragment is placed in.
     */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // The container id must match the id that start passes to findFragmentById.
            container.setId(R.id.fragment_main);
            setContentView(container);
            // The fragment is added only on a fresh create, so a recreation does not add a second
            // one.
            if (savedInstanceState == null) {
                // commitNow makes the fragment's view exist as soon as setup returns.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_main, new MainFragment()).commitNow();
            }
        }
    }

    private Host host;
    private MainFragment fragment;
    private RecyclerView rates;

    @Before
    public void setUp() {
        // The US locale makes prices format with a point, as in "1.0493".
        Locale.setDefault(Locale.US);
    }

    private void start() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = (MainFragment) host.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        rates = fragment.getView().findViewById(R.id.rates);
        settle();
    }

    private void settle() {
        // Pending posts run first, then a fixed 1080×3000 layout makes the list create and bind
        // holders; without it, position lookups return null.
        ShadowLooper.idleMainLooper();
        rates.measure(0, 0);
        rates.layout(0, 0, 1080, 3000);
    }

    private CurrencyRecyclerAdapter adapter() {
        return (CurrencyRecyclerAdapter) rates.getAdapter();
    }

    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (Currency currency : adapter().getItems()) {
            codes.add(currency.getCode());
        }
        return codes;
    }

    /** The row as the list draws it: code, price. */
    private String row(String code) {
        // A fresh holder is created and bound at the row's position instead of reading a laid-out
        // one, so any row can be read whether or not it was laid out.
        int position = codes().indexOf(code);
        RecyclerView.ViewHolder holder = adapter().createViewHolder(rates, adapter().getItemViewType(position));
        ((RecyclerView.Adapter) adapter()).bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.codeTextView)).getText() + " "
                + ((TextView) holder.itemView.findViewById(R.id.priceTextView)).getText();
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBaseAndTheSharedListConverted() {
        // The base is set before start, because the fragment reads it when it builds its view.
        CurrencyConverterApp.setBaseCurrency("EUR");
        start();
        assertEquals("EUR", text(R.id.code));
        assertEquals("Euro", text(R.id.name));
        // The rows follow the tracked order from the database.
        assertEquals(List.of("EUR", "GBP", "USD", "CHF", "JPY"), codes());
        // With EUR at 0.953 per dollar: USD is 1 / 0.953 ≈ 1.0493 and JPY is 153.6 / 0.953 ≈
        // 161.1752.
        assertEquals("USD 1.0493", row("USD"));
        assertEquals("JPY 161.1752", row("JPY"));
    }

    @Test
    public void numpadTypingConverts() {
        start();
        fragment.numpadView.show();
        // Clear comes first so earlier input does not prefix the digits; 2 and then 00 give "200".
        for (int key : new int[]{R.id.clear_button, R.id.two_button, R.id.zero_zero_button}) {
            fragment.numpadView.findViewById(key).performClick();
        }
        assertEquals("200", ((EditText) fragment.getView().findViewById(R.id.base_currency_amount)).getText().toString());
        // The typed amount is also saved in AppPreferences.
        assertEquals("200", AppPreferences.getInstance().getAmountText());
        // With the USD base, EUR is 200 × 0.953 = 190.6.
        assertEquals("EUR 190.6000", row("EUR"));
    }

    private void menuAction(String code, int option) {
        // Clicking a row opens CurrencyMenuDialogFragment; idling the looper lets it attach before
        // the option is clicked.
        rates.findViewHolderForAdapterPosition(codes().indexOf(code)).itemView.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("CurrencyMenuDialogFragment");
        menu.getDialog().findViewById(option).performClick();
        settle();
    }

    private Intent opened() {
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void currencyMenuActionsDoTheirWork() {
        // The custom currency is saved before start so it appears in the list with its database
        // id.
        CustomCurrency gold = new CustomCurrency();
        gold.setCurrency("Gold");
        gold.setCode("GLD");
        gold.setPrice("0.5");
        gold.setFlag("japan");
        long goldId = gold.save(CurrencyConverterApp.db);
        start();

        // The second option opens the chart, passing the row's code and the current base, USD.
        menuAction("JPY", R.id.second_option);
        Intent chart = opened();
        assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("JPY", chart.getStringExtra("extra_currency_code"));
        assertEquals("USD", chart.getStringExtra("extra_base_currency_code"));

        // The third option opens the cheat sheet, passing the market type.
        menuAction("GBP", R.id.third_option);
        Intent cheatSheet = opened();
        assertEquals(CheatSheetActivity.class.getName(), cheatSheet.getComponent().getClassName());
        assertEquals(Currency.TYPE_MARKET, cheatSheet.getIntExtra("EXTRA_CURRENCY_TYPE", 0));

        // On a custom row, the first option opens the editor with the row's database id.
        menuAction("GLD", R.id.first_option);
        Intent edit = opened();
        assertEquals(CustomCurrencyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(goldId, edit.getLongExtra("currency_id", -1));

        // first_action makes the row the base, which updates the header and the stored base.
        menuAction("CHF", R.id.first_action);
        assertEquals("CHF", text(R.id.code));
        assertEquals("CHF", CurrencyConverterApp.getBaseCurrency());

        // The fourth option removes the row from the list.
        menuAction("GBP", R.id.fourth_option);
        assertTrue(!codes().contains("GBP"));
    }

    @Test
    public void editModeReordersAndTheOrderStays() {
        start();
        // The event goes through EventBus to switch the fragment into edit mode.
        EventBus.getDefault().post(new EditModeEvent(true));
        settle();
        // onMove is called directly instead of simulating a touch drag.
        CurrencyItemTouchCallback drag = new CurrencyItemTouchCallback(adapter());
        // Each step moves the row at position at down one place, so EUR, which starts first, ends
        // last after four moves.
        for (int at = 0; at < 4; at++) {
            drag.onMove(rates, rates.findViewHolderForAdapterPosition(at), rates.findViewHolderForAdapterPosition(at + 1));
            settle();
        }
        assertEquals(List.of("GBP", "USD", "CHF", "JPY", "EUR"), codes());
        // Leaving edit mode and then starting a new host shows the same order, so the reordering
        // was saved.
        EventBus.getDefault().post(new EditModeEvent(false));

        start();
        assertEquals(List.of("GBP", "USD", "CHF", "JPY", "EUR"), codes());
    }

    @Test
    public void splashStartsTheConverterWhichStopsAtItsCheck() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts MainActivity and finishes itself.
        Intent main = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building MainActivity from that intent throws a RuntimeException, whose message is
        // checked.
        RuntimeException stop = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(MainActivity.class, main).setup());
        assertEquals("Ho-Ho-Ho!!!", stop.getMessage());
    }

    @Test
    public void menuSheetOpensWhatTheLaterVersionHas() {
        start();
        String[] opened = new String[2];
        int[] items = {R.id.menu_settings, R.id.menu_new_custom_currency};
        // A new sheet is shown for each item, and the started activity is recorded by class name.
        for (int i = 0; i < items.length; i++) {
            MainMenuBottomSheetFragment.newInstance().show(host.getSupportFragmentManager(), "menu");
            ShadowLooper.idleMainLooper();
            menuSheet().getDialog().findViewById(items[i]).performClick();
            opened[i] = opened().getComponent().getClassName();
        }
        assertEquals(SettingsActivity.class.getName(), opened[0]);
        assertEquals(CustomCurrencyActivity.class.getName(), opened[1]);

        MainMenuBottomSheetFragment.newInstance().show(host.getSupportFragmentManager(), "menu");
        ShadowLooper.idleMainLooper();
        // The base-currency item opens BaseCurrencyDialogFragment; the looper is idled so it
        // attaches.
        menuSheet().getDialog().findViewById(R.id.menu_base_currency).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("BaseCurrencyDialogFragment") != null);

        MainMenuBottomSheetFragment.newInstance().show(host.getSupportFragmentManager(), "menu");
        ShadowLooper.idleMainLooper();
        menuSheet().getDialog().findViewById(R.id.menu_rate_us).performClick();
        AlertDialog rateUs = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the rate dialog opens the store page for the app's package and turns the rate
        // prompt off in AppPreferences.
        rateUs.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("market://details?id=com.solderex.currencyconverter", opened().getData().toString());
        assertTrue(!AppPreferences.getInstance().isRateUsEnabled());
    }

    private DialogFragment menuSheet() {
        // Finds the sheet by the "menu" tag it was shown under.
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("menu");
    }
}
