/*
 * Lets the user drag tracked currencies into a new order and save it. onCreate loads the tracked
 * rates through DbHelper.getAllTrackedRates into maps holding only currency_code and flag. These
 * maps feed a SortArrayAdapter on a DynamicListView. A drag starts either from the row's drag
 * handle or from a long press. Submit writes each currency's position back through
 * Symbol.updateOrder inside one transaction guarded by DbHelper.accessMutex. Cancel, back and up
 * all leave without writing.
 */
package com.solderex.currencyconverter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;
import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.adapter.SortArrayAdapter;
import com.solderex.currencyconverter.model.DbHelper;
import com.solderex.currencyconverter.model.Symbol;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for both the submit and the cancel button; onClick tells them apart
 * by view id.
 */
public class SortActivity extends AppCompatActivity implements View.OnClickListener
{

    // view variables
    private DynamicListView mDynamicListView;
    private Toolbar mToolbar;
    private SortArrayAdapter mAdapter;

    // database variables
    private DbHelper mDbHelper;
    /**
     * Shared database handle taken from CurrencyConverterApp; writes to it in onClickSubmitSort
     * are wrapped in a transaction.
     */
    private SQLiteDatabase mDb;

    // private array variables
    private ArrayList<HashMap<String, String>> mTrackedRatesList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Theme
        Util.setActivityTheme(this);

        // The theme call comes before super.onCreate and setContentView, for the same reason as in
        // SearchActivity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);

        // ActionBar
        mToolbar = (Toolbar) findViewById(R.id.includeToolBar);
        setSupportActionBar(mToolbar);
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Database
        mDbHelper   = CurrencyConverterApp.dbHelper;
        mDb         = CurrencyConverterApp.db;

        // View variables
        mDynamicListView = (DynamicListView) findViewById(R.id.dynamicListView);

        // List of tracked currencies populated from database.
        mTrackedRatesList = getTrackedRatesList(mDbHelper.getAllTrackedRates(mDb));

        // Dynamic listview + mAdapter
        mAdapter = new SortArrayAdapter(this, mTrackedRatesList);

        // The adapter is set before drag and drop is turned on, so the list's rows are in place
        // when dragging is enabled.
        mDynamicListView.setAdapter(mAdapter);
        mDynamicListView.enableDragAndDrop();
        // A drag can begin by touching the view with id sort_trigger_imageView inside a row.
        mDynamicListView.setDraggableManager(new TouchViewDraggableManager(R.id.sort_trigger_imageView));
        mDynamicListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press anywhere on a row also starts a drag at that row's position.
                // Returning true consumes the long press.
                mDynamicListView.startDragging(position);
                return true;
            }
        });

        // Both buttons route to onClick on this activity.
        findViewById(R.id.sort_submit_btn_textView).setOnClickListener(this);
        findViewById(R.id.sort_cancel_btn_textView).setOnClickListener(this);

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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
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
    private ArrayList<HashMap<String, String>> getTrackedRatesList(Cursor cursor)
    {
        ArrayList<HashMap<String, String>> trackedRatesList = new ArrayList<>();

        // An empty cursor leaves the list empty, and the cursor is closed either way.
        if (cursor.moveToFirst())
        {
            do
            {
                // Each row keeps only currency_code and flag. currency_code is the key
                // onClickSubmitSort later uses to write the order.
                HashMap<String, String> rate = new HashMap<>();
                rate.put("currency_code", cursor.getString(cursor.getColumnIndex("currency_code")));
                rate.put("flag", cursor.getString(cursor.getColumnIndex("flag")));

                trackedRatesList.add(rate);

            } while (cursor.moveToNext());
        }

        // always close the cursor!
        cursor.close();

        return trackedRatesList;
    }

    @Override
    public void onClick(View v)
    {

        // Each case looks its button up again with findViewById and passes that view on; neither
        // handler reads its argument.
        switch (v.getId())
        {
            case R.id.sort_submit_btn_textView:
                onClickSubmitSort(findViewById(R.id.sort_submit_btn_textView));
                break;

            case R.id.sort_cancel_btn_textView:
                onClickCancelSort(findViewById(R.id.sort_cancel_btn_textView));
                break;

            default:
                break;
        }

    }

    public void onClickSubmitSort(View v)
    {

        // Holds DbHelper.accessMutex for the whole transaction, so other code that locks the same
        // object cannot run its database work in between.
        synchronized (DbHelper.accessMutex)
        {
            mDb.beginTransaction();

            try
            {
                // Positions are read from the adapter at submit time, so they reflect the order
                // after any drags.
                for (int i = 0; i < mAdapter.getItems().size(); i++)
                {
                    HashMap<String, String> rate = (HashMap<String, String>) mAdapter.getItem(i);
                    // The order value counts down from the top of the list. With 3 rows, row 0
                    // gets 3-1-0 = 2, row 1 gets 1 and row 2 gets 0, so a higher value means
                    // nearer the top.
                    Symbol.updateOrder(mDb, rate.get("currency_code"), mAdapter.getItems().size() - 1 - i);
                }
                // Reached only if every update completed. If any update throws, the catch skips
                // this line and endTransaction rolls all of the updates back.
                mDb.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                // Error so don't do anything.
            }
            finally
            {
                // Ends the transaction on both paths: it commits when marked successful and rolls
                // back otherwise.
                mDb.endTransaction();
            }

        }

        // The screen closes whether or not the save succeeded. onBackPressed also plays the exit
        // animation.
        onBackPressed();

    }

    public void onClickCancelSort(View v)
    {
        // Nothing is written, so the stored order stays as it was.
        onBackPressed();
    }

}
