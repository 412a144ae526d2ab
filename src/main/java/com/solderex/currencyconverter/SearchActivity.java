/*
 * Shows every currency row from the shared database in a list that narrows as the user types.
 * onCreate reads all rates through DbHelper.getAllRates, turns each cursor row into a SearchItem
 * and hands the list to a SearchArrayAdapter. Each text change in the search field is passed to
 * the adapter's filter. Leaving by the toolbar's up arrow or by back calls
 * Util.setActivityOutAnimation after the activity finishes.
 */
package com.solderex.currencyconverter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.adapter.SearchArrayAdapter;
import com.solderex.currencyconverter.model.DbHelper;
import com.solderex.currencyconverter.model.SearchItem;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity
{

    // view variables
    private ListView            mListView;
    private EditText            mSearchEditText;
    private Toolbar             mToolbar;
    /**
     * Full, unfiltered list built once in onCreate; the adapter is given this list and filters
     * from it.
     */
    private ArrayList<SearchItem> mAllRatesList;
    private ArrayAdapter<SearchItem> mAdapter;

    // database variables
    private DbHelper            mDbHelper;
    /**
     * Shared handle taken from CurrencyConverterApp; this activity neither opens nor closes it.
     */
    private SQLiteDatabase      mDb;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Theme
        Util.setActivityTheme(this);

        // Util.setActivityTheme runs before super.onCreate and setContentView; a theme set on an
        // activity only affects views inflated after it is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // ActionBar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Database
        mDbHelper   = CurrencyConverterApp.dbHelper;
        mDb         = CurrencyConverterApp.db;

        // View variables
        mListView = (ListView) findViewById(R.id.searchListView);
        mSearchEditText  = (EditText) findViewById(R.id.searchEditText);

        // List of All currencies populated from database.
        mAllRatesList = getAllRatesList(mDbHelper.getAllRates(mDb));

        // Filterable adapter.
        mAdapter = new SearchArrayAdapter(this, R.layout.search_entry, mAllRatesList);

        // The adapter is in place before the watcher is attached, so the first keystroke already
        // has an adapter to filter.
        mListView.setAdapter(mAdapter);
        mSearchEditText.addTextChangedListener(filterTextWatcher);
        // Lets the ListView's own text filtering go through the same adapter filter as the search
        // field.
        mListView.setTextFilterEnabled(true);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so returning to this screen also leaves the
        // search field without focus.
        super.onResume();

        // Removing focus from any EditText view.
        mSearchEditText.clearFocus();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            // The up arrow takes the same exit as back: finish, then Util.setActivityOutAnimation.
            // Returning true consumes the event; any other item goes to the superclass.
            case android.R.id.home:
                finish();
                Util.setActivityOutAnimation(this);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Util.setActivityOutAnimation(this);
    }

    // Populate list with database results.
    private ArrayList<SearchItem> getAllRatesList(Cursor cursor)
    {
        ArrayList<SearchItem> list = new ArrayList<>();

        // moveToFirst is false for an empty result, which skips the loop and returns an empty
        // list. The cursor is still closed afterwards.
        if (cursor.moveToFirst())
        {
            do
            {

                // _id is read as text and parsed with Long.parseLong. tracked is true only when
                // the column text is exactly "1"; "0" or any other text gives false.
                SearchItem item = new SearchItem(Long.parseLong(cursor.getString(cursor.getColumnIndex("_id"))),
                        cursor.getString(cursor.getColumnIndex("currency_full_name")),
                        cursor.getString(cursor.getColumnIndex("country")),
                        cursor.getString(cursor.getColumnIndex("currency")),
                        cursor.getString(cursor.getColumnIndex("currency_code")),
                        cursor.getString(cursor.getColumnIndex("flag")),
                        cursor.getString(cursor.getColumnIndex("tracked")).equals("1") ? true : false);

                // Rows are appended in cursor order, so the list starts out in the order the query
                // returned.
                list.add(item);

            } while (cursor.moveToNext());
        }

        // always close the cursor!
        cursor.close();

        // The cursor was closed just above, so only the built list leaves this method.
        return list;

    }

    // Filter TextWatcher.
    private TextWatcher filterTextWatcher = new TextWatcher() {

        // Only onTextChanged does work; this callback and beforeTextChanged are left empty.
        @Override
        public void afterTextChanged(Editable s) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Filter.filter runs asynchronously, so the list refreshes after the filter finishes, not
        // within this call. Each change filters on the field's whole current text, not just the
        // added characters.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The watcher is attached only after mAdapter is set in onCreate; the check guards any
            // call that arrives while the field is still null.
            if (mAdapter != null) {
                mAdapter.getFilter().filter(s);
            }
        }

    };


}
