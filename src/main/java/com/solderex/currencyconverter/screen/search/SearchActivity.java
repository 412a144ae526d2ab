/*
 * Hosts SearchFragment, found by its container id, under a toolbar whose own text view carries the
 * title instead of the action bar. The toolbar's SearchView sends each change of its text to the
 * fragment's filter, so the list narrows as the user types, and submitting adds nothing. Opening
 * the screen and pressing back play the app's in and out screen animations.
 */
package com.solderex.currencyconverter.screen.search;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.base.activity.BaseActivity;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.screen.search.fragment.search.SearchFragment;

/**
 * Every currency with a "tracked" check box (SearchFragment); the search field of the toolbar
 * filters the list.
 */
public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    Toolbar mToolbar;
    TextView mToolbarTitleTextView;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_currencies);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The stock action-bar title is hidden because mToolbarTitleTextView shows the title
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbarTitleTextView.setText(R.string.action_search);
        Util.setActivityInAnimation(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private SearchFragment searchFragment() {
        // Looked up on every query instead of being stored, so it is the fragment the manager
        // holds at that moment; it returns null if the layout has no fragment_search.
        return (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_search);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Runs on every keystroke; clearing the field sends "", which restores the full list.
        searchFragment().filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning true consumes the submit so the SearchView takes no default action; the list
        // is already filtered by the change events.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.setActivityOutAnimation(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
