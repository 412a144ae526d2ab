/*
 * Loads the market currencies with marketCurrencyDao().getCurrencies(false), sorts them by full
 * name ignoring case, and shows them through SearchRecyclerAdapter on an EmptyRecyclerView.
 * SearchActivity passes the search text to filter. Check-box changes return through
 * onTrackedChanged, which writes the tracked flag to the database immediately, with no separate
 * save step.
 */
package com.solderex.currencyconverter.screen.search.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.currency.MarketCurrency;
import com.solderex.currencyconverter.preferences.AppPreferences;
import com.solderex.currencyconverter.screen.search.fragment.search.adapter.SearchRecyclerAdapter;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

import java.util.List;

/**
 * Every market currency of the shared list, by name; ticking one tracks it (it joins the main
 * lists), unticking takes it off.
 */
public class SearchFragment extends Fragment implements SearchRecyclerAdapter.OnTrackedChangeListener {

    EmptyRecyclerView mRecyclerView;

    private Unbinder unbinder;
    private SearchRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<MarketCurrency> currencies = AppPreferences.getDatabase().marketCurrencyDao().getCurrencies(false);
        // The sort ignores case, so "Afghan afghani", "euro" and "Polish zloty" come out in that
        // order regardless of capitals.
        currencies.sort((a, b) -> a.getFullName().compareToIgnoreCase(b.getFullName()));
        adapter = new SearchRecyclerAdapter(getContext(), currencies);
        // Sets the adapter on the list and refreshes its empty view.
        adapter.attachTo(mRecyclerView);
        adapter.setOnTrackedChangeListener(this);
        return view;
    }

    /** Shows the currencies whose full name holds the query; an empty query shows them all. */
    public void filter(String query) {
        // Both null and "" clear the filter, so erasing the search field brings back every row.
        if (query == null || query.isEmpty()) {
            adapter.clearFilter();
        } else {
            adapter.filter(query);
        }
    }

    @Override
    public void onTrackedChanged(int position, boolean isChecked) {
        // The position is resolved through the adapter's getItem, so it has to be the position the
        // adapter itself reports for the row that changed.
        AppPreferences.getDatabase().marketCurrencyDao().setTracked(adapter.getItem(position), isChecked);
    }

    @Override
    public void onDestroyView() {
        // Released here rather than in onDestroy because the fragment can outlive its view.
        unbinder.unbind();
        super.onDestroyView();
    }
}
