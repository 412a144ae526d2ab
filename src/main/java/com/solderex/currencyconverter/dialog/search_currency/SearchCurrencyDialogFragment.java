/*
 * Dialog that lists currencies with a search box in its toolbar and posts a CurrencySelectedEvent
 * when one is tapped. onCreateDialog runs first in the DialogFragment lifecycle; it inflates the
 * layout and binds the toolbar and list. onCreateView then creates a CurrencyListPresenter, hands
 * it this fragment as its CurrencyListView and asks it to load currencies. The toolbar and adapter
 * are set up only in onCurrenciesLoaded, the CurrencyListView callback, so the search listener and
 * the adapter come into being together. Typing filters the adapter, and a tap posts the event with
 * this fragment and the currency while the dialog stays open.
 */
package com.solderex.currencyconverter.dialog.search_currency;

import com.solderex.currencyconverter.view.BaseRecyclerAdapter;

import com.solderex.currencyconverter.dialog.currencylist.CurrencyListView;
import com.solderex.currencyconverter.dialog.currencylist.CurrencyListPresenter;
import com.solderex.currencyconverter.dialog.search_currency.adapter.SimpleSearchRecyclerAdapter;
import com.solderex.currencyconverter.events.CurrencySelectedEvent;
import org.greenrobot.eventbus.EventBus;
import com.solderex.currencyconverter.preferences.AppPreferences;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

import java.util.List;

/**
 * SearchCurrency dialog fragment.
 */
public class SearchCurrencyDialogFragment extends DialogFragment implements CurrencyListView,
        SearchView.OnQueryTextListener, BaseRecyclerAdapter.ItemClickListener<Currency> {

    /**
     * Set by bindViews during onCreateDialog and used once the currencies arrive.
     */
    Toolbar toolbar;
    EmptyRecyclerView recyclerView;
    private CurrencyListPresenter presenter;
    /**
     * Null until onCurrenciesLoaded runs. onQueryTextChange relies on it, which holds because the
     * query listener is registered in that same callback.
     */
    private SimpleSearchRecyclerAdapter adapter;

    private void bindViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView(List<Currency> currencies) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each call replaces the adapter with a new one over the given list.
        adapter = new SimpleSearchRecyclerAdapter(getContext(), currencies, R.layout.list_item_search_currency, false);
        adapter.attachTo(recyclerView);
        adapter.setOnItemClickListener(this);
    }

    private void setupToolbar() {
        // Inflate menu.
        toolbar.inflateMenu(R.menu.menu_search);
        toolbar.setTitle(R.string.choose_currency);
        // The title is white only when the stored theme is exactly "theme_material_dark"; any
        // other value gets colorPrimaryDark.
        int color = AppPreferences.getInstance().getTheme().equals("theme_material_dark")
                ? android.R.color.white
                : R.color.colorPrimaryDark;
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), color));
        // Get the SearchView and set the query text listener.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
    }

    // =============================================================================================
    // Listeners

    @Override
    public boolean onQueryTextChange(String query) {
        if (query != null) {
            // An empty query restores the full list and any other text narrows it; returning true
            // marks the change as handled, while null returns false.
            if (query.length() == 0) adapter.resetFilter();
            else adapter.filterCurrencies(query);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting is consumed and does nothing, since the list already filters on every
        // keystroke.
        return true;
    }

    // =============================================================================================
    // CurrencyListView implementation

    @Override
    public void onCurrenciesLoaded(List<Currency> currencies) {
        setupToolbar();
        setupRecyclerView(currencies);
    }

    // =============================================================================================
    // ItemClickListener implementation

    @Override
    public void onItemClick(int position, Currency currency) {
        onCurrencySelected(position, currency);
    }

    // =============================================================================================
    // Currency selection

    public void onCurrencySelected(int position, Currency currency) {
        // The dialog does not dismiss itself here; the event carries this fragment along with the
        // chosen currency.
        EventBus.getDefault().post(new CurrencySelectedEvent(this, currency));
    }

    // =============================================================================================
    // Overridden methods

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set up view.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_search_currency, null);
        bindViews(view);
        // Create dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        return builder.setView(view).setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss()).create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the window title area, which must be requested before the dialog's content is set;
        // the toolbar shows the title instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A fresh presenter is made each time the view is created and is given this fragment,
        // through whose CurrencyListView methods onCurrenciesLoaded is delivered.
        presenter = new CurrencyListPresenter(this);
        presenter.loadCurrencies();

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
