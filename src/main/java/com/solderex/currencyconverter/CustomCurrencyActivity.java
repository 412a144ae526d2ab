/*
 * Form screen that creates or edits one user-defined currency. onCreate reads the action extra
 * from the intent; in edit mode it loads the CustomCurrency by id from the shared database and
 * fills the fields. The flag is picked in a dialog that lists the flag name and file resource
 * arrays, and filterTextWatcher filters that list. Submit copies the fields into the same
 * CustomCurrency, then updates or saves it depending on the mode and leaves the screen.
 */
package com.solderex.currencyconverter;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solderex.currencyconverter.common.Util;
import com.solderex.currencyconverter.controller.adapter.ListViewArrayAdapter;
import com.solderex.currencyconverter.model.CustomCurrency;
import com.solderex.currencyconverter.model.ListViewItem;

import java.util.ArrayList;
import java.util.Collections;

public class CustomCurrencyActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    public static final String ACTION_CUSTOM_CURRENCY_TAG = "action_custom_currency";
    public static final String EDIT_CUSTOM_CURRENCY_TAG = "edit_custom_currency";
    public static final String CREATE_CUSTOM_CURRENCY_TAG = "create_custom_currency";
    public static final String ID_CUSTOM_CURRENCY_TAG = "id";
    public static final String FLAGS_NAMES_TAG = "flags_names";
    public static final String FLAGS_FILES_TAG = "flags_files";

    /**
     * Replaced each time the flag dialog opens; it is null until the first open, which is why
     * filterTextWatcher checks it.
     */
    ArrayAdapter<ListViewItem> mAdapter;
    private SQLiteDatabase mDb;

    /**
     * Decides whether submit calls update or save on mEditableCustomCurrency.
     */
    private boolean mIsEdit;
    private CustomCurrency mEditableCustomCurrency;

    private EditText mCurrencyEditText;
    private EditText mCountryEditText;
    private EditText mCodeEditText;
    private EditText mSymbolEditText;
    private EditText mPriceEditText;
    private ImageView mFlagImageView;
    private TextView mSubmitBtnTextView;

    /**
     * Drawable resource name of the flag, resolved with getIdentifier. In create mode it is used
     * when the user never picks a flag; in edit mode it becomes the loaded flag.
     */
    private String mDefaultChosenFlagName = "unitedkingdom";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies before the layout is inflated.
        Util.setActivityTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_currency);

        mToolbar = (Toolbar) findViewById(R.id.includeToolBar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDb = CurrencyConverterApp.db;

        mEditableCustomCurrency = new CustomCurrency();

        mIsEdit = false;

        mCurrencyEditText = (EditText) findViewById(R.id.currency_editText);
        mCountryEditText = (EditText) findViewById(R.id.country_editText);
        mCodeEditText = (EditText) findViewById(R.id.code_editText);
        mSymbolEditText = (EditText) findViewById(R.id.symbol_editText);
        mPriceEditText = (EditText) findViewById(R.id.price_editText);
        mFlagImageView = (ImageView) findViewById(R.id.choose_flag_imageView);
        mSubmitBtnTextView = (TextView) findViewById(R.id.submit_button_textView);

        Intent intent = getIntent();
        // Callers must always send this extra, because a missing one makes equals throw. Any value
        // other than the edit tag means create mode.
        if (intent.getStringExtra(ACTION_CUSTOM_CURRENCY_TAG).equals(EDIT_CUSTOM_CURRENCY_TAG)) {
            mSubmitBtnTextView.setText(getString(R.string.apply));
            mIsEdit = true;
            // The id travels as a string extra and is parsed here; a non-numeric value throws
            // NumberFormatException.
            mEditableCustomCurrency.setId(Long.parseLong(intent.getStringExtra(ID_CUSTOM_CURRENCY_TAG)));
            mEditableCustomCurrency.load(mDb);
            mCurrencyEditText.setText(mEditableCustomCurrency.getCurrency());
            mCountryEditText.setText(mEditableCustomCurrency.getCountry());
            mCodeEditText.setText(mEditableCustomCurrency.getCode());
            // The field shows the stored hex form of the symbol, and submit writes the text back
            // unchanged.
            mSymbolEditText.setText(mEditableCustomCurrency.getSymbolHex());
            mPriceEditText.setText(mEditableCustomCurrency.getPrice());
            mFlagImageView.setImageResource(getResources().getIdentifier(mEditableCustomCurrency.getFlag(), "drawable", getPackageName()));
            // Keeping the loaded flag name means that submitting without opening the flag dialog
            // preserves the existing flag.
            mDefaultChosenFlagName = mEditableCustomCurrency.getFlag();
        }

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
        switch (id) {
            case android.R.id.home: {
                finish();
                // The out animation runs after finish, the same as in onBackPressed.
                Util.setActivityOutAnimation(this);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Util.setActivityOutAnimation(this);
    }

    public void onClickChooseFlag(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LinearLayout dialogLayoutView = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_search_listview, null);
        final EditText searchEditText = (EditText) dialogLayoutView.findViewById(R.id.searchEditText);
        ListView dialogListView = (ListView) dialogLayoutView.findViewById(R.id.dialogListView);
        ArrayList<ListViewItem> allFlags = new ArrayList<>();

        String[] flagsNames = getResources().getStringArray(R.array.flags_names);
        String[] flagsFiles = getResources().getStringArray(R.array.flags_files);

        // The two arrays are parallel, so index i pairs a display name with its drawable file.
        // flags_files must be at least as long as flags_names, or the read throws.
        for (int i = 0; i < flagsNames.length; i++) {
            ListViewItem listViewItem = new ListViewItem(i, flagsNames[i], flagsFiles[i]);
            allFlags.add(listViewItem);
        }

        // Sorted by ListViewItem's own ordering, so the display order does not follow the resource
        // array order.
        Collections.sort(allFlags);

        mAdapter = new ListViewArrayAdapter(this, R.layout.dialog_search_listview_entry, allFlags);
        dialogListView.setAdapter(mAdapter);

        // A fresh search field is inflated on each open, and the shared watcher filters whichever
        // adapter was created last.
        searchEditText.addTextChangedListener(filterTextWatcher);
        dialogListView.setTextFilterEnabled(true);

        alert.setView(dialogLayoutView);
        alert.setTitle(getString(R.string.choose_flag_title_custom_currency).toUpperCase());
        alert.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog alertDialog = alert.create();

        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag file name is read from the tag on the tapped row's icon instead of the
                // position, so the choice is correct whatever filter is active.
                mDefaultChosenFlagName = (String) view.findViewById(R.id.iconImageView).getTag();
                mFlagImageView.setImageResource(getResources().getIdentifier(mDefaultChosenFlagName, "drawable", getPackageName()));
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        // The title view can only be found after show(), because the dialog builds its views when
        // it is shown.
        TextView alertTitle = (TextView) alertDialog.findViewById(R.id.alertTitle);
        alertTitle.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

        Util.hideKeyboard(this, getCurrentFocus());
    }

    public void onClickSubmitCreateCurrency(View view) {
        // Texts are stored exactly as typed, but for a comma decimal separator in the price, stored
        // as a dot. An empty field becomes an empty string.
        mEditableCustomCurrency.setCurrency(mCurrencyEditText.getText().toString());
        mEditableCustomCurrency.setCountry(mCountryEditText.getText().toString());
        mEditableCustomCurrency.setCode(mCodeEditText.getText().toString());
        mEditableCustomCurrency.setSymbolHex(mSymbolEditText.getText().toString());
        // A comma typed as the decimal separator becomes a dot, so "12,5" is stored as "12.5".
        mEditableCustomCurrency.setPrice(mPriceEditText.getText().toString().replace(",", "."));
        mEditableCustomCurrency.setFlag(mDefaultChosenFlagName);

        // Edit mode updates the loaded row by its id; create mode saves a new one.
        if (mIsEdit)
            mEditableCustomCurrency.update(mDb); else
            mEditableCustomCurrency.save(mDb);

        // Goes through onBackPressed so the out animation plays the same way as for a normal back
        // press.
        onBackPressed();
    }

    public void onClickCancelCreateCurrency(View view) {
        onBackPressed();
    }

    /**
     * Created together with the activity, before any dialog exists, so it reaches the adapter only
     * through the mAdapter field.
     */
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mAdapter != null) {
                mAdapter.getFilter().filter(s);
            }
        }
    };
}
