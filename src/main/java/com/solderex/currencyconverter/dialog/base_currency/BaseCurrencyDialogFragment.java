/*
 * Dialog that lists currencies so the user can pick a base currency. onCreateDialog inflates the
 * layout and binds the recycler view. onCreateView then builds a CurrencyListPresenter and asks it
 * to load, and the presenter calls back onCurrenciesLoaded, which builds the adapter. A tap posts
 * a CurrencyPickedEvent on the default EventBus and dismisses the dialog, leaving the change to
 * whichever subscriber handles that event.
 */
package com.solderex.currencyconverter.dialog.base_currency;

import com.solderex.currencyconverter.view.BaseRecyclerAdapter;

import com.solderex.currencyconverter.dialog.currencylist.CurrencyListPresenter;
import com.solderex.currencyconverter.dialog.currencylist.CurrencyListView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solderex.currencyconverter.dialog.search_currency.adapter.SimpleSearchRecyclerAdapter;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.Currency;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.solderex.currencyconverter.events.CurrencyPickedEvent;

import java.util.List;

public class BaseCurrencyDialogFragment extends DialogFragment implements CurrencyListView, BaseRecyclerAdapter.ItemClickListener<Currency> {

    /**
     * Package-private field set in bindViews; it is null until onCreateDialog has run.
     */
    EmptyRecyclerView recyclerView;
    private SimpleSearchRecyclerAdapter listAdapter;
    private CurrencyListPresenter presenter;

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    /**
     * Each call replaces both the layout manager and the adapter, so a repeated load rebuilds the
     * list instead of adding to it.
     */
    private void showCurrencies(List<Currency> currencies) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new SimpleSearchRecyclerAdapter(getContext(), currencies, R.layout.item_currency_fullscreen, true);
        listAdapter.attachTo(recyclerView);
        listAdapter.setOnItemClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The parent is null because the view is handed to the AlertDialog rather than attached to
        // a container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_base_currency, null);
        bindViews(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.base_currency_select);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onCurrenciesLoaded(List<Currency> currencies) {
        showCurrencies(currencies);
    }

    public void selectCurrency(int position, Currency currency) {
        // The event is posted before dismiss, so subscribers receive it while the dialog is still
        // attached.
        EventBus.getDefault().post(new CurrencyPickedEvent(currency));
        dismiss();
    }

    @Override
    public void onItemClick(int position, Currency currency) {
        selectCurrency(position, currency);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog, and with it recyclerView, is created before this callback, so the presenter
        // can deliver currencies straight away.
        presenter = new CurrencyListPresenter(this);
        presenter.loadCurrencies();
        // For a dialog fragment without its own layout, the super call returns no view, so the
        // AlertDialog's content view stays in use.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
