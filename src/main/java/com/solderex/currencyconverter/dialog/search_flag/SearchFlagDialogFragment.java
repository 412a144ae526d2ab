/*
 * Dialog that lists country flags with a search box in its toolbar, posts a FlagSelectedEvent for
 * the tapped flag and then dismisses itself. Flags come from two parallel string resource arrays,
 * one of names and one of file names, paired by index. onCreateDialog runs first; it inflates the
 * same dialog_search_currency layout used for currency search and binds the toolbar and list.
 * onCreateView then sets up the toolbar and the adapter right away, so both exist before any query
 * or tap.
 */
package com.solderex.currencyconverter.dialog.search_flag;

import com.solderex.currencyconverter.view.BaseRecyclerAdapter;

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
import com.solderex.currencyconverter.model.Flag;
import com.solderex.currencyconverter.view.EmptyRecyclerView;

import com.solderex.currencyconverter.dialog.search_flag.adapter.FlagRecyclerAdapter;
import org.greenrobot.eventbus.EventBus;
import com.solderex.currencyconverter.events.FlagSelectedEvent;
import com.solderex.currencyconverter.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchFlag dialog fragment.
 */
public class SearchFlagDialogFragment extends DialogFragment implements SearchView.OnQueryTextListener,
        BaseRecyclerAdapter.ItemClickListener<Flag> {

    /**
     * Set by bindViews in onCreateDialog. setupToolbar and setupRecyclerView read them in
     * onCreateView, so that order must hold.
     */
    Toolbar toolbar;
    EmptyRecyclerView recyclerView;
    private FlagRecyclerAdapter adapter;

    private void bindViews(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Pairs names[i] with filenames[i], looping over names. flags_files therefore needs at least
     * as many entries, or indexing throws ArrayIndexOutOfBoundsException, and any extra file names
     * are ignored. Two names give a two-item list.
     */
    private List<Flag> getFlags() {
        List<Flag> flags = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.flags_names);
        String[] filenames = getResources().getStringArray(R.array.flags_files);
        for (int i = 0; i < names.length; i++) {
            flags.add(new Flag(names[i], filenames[i]));
        }
        return flags;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FlagRecyclerAdapter(getContext(), getFlags());
        adapter.attachTo(recyclerView);
        adapter.setOnItemClickListener(this);
    }

    private void setupToolbar() {
        // Inflate menu.
        toolbar.inflateMenu(R.menu.menu_search);
        toolbar.setTitle(R.string.choose_flag);
        // Any theme other than exactly "theme_material_dark" gets colorPrimaryDark for the title.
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
            // An empty query restores every flag and other text filters; null is reported as
            // unhandled by returning false.
            if (query.length() == 0) adapter.resetFilter();
            else adapter.filterFlags(query);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is consumed with no action, because filtering already follows each change.
        return true;
    }

    // =============================================================================================
    // ItemClickListener implementation

    @Override
    public void onItemClick(int position, Flag flag) {
        onFlagSelected(position, flag);
    }

    // =============================================================================================
    // Flag selection

    public void onFlagSelected(int position, Flag flag) {
        // Posting comes before dismiss(), so the choice is sent even though the dialog closes
        // right after.
        EventBus.getDefault().post(new FlagSelectedEvent(flag));
        dismiss();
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
        // Cancel just dismisses without posting any event.
        return builder.setView(view).setNegativeButton(R.string.cancel,
                (dialog, which) -> dialog.dismiss()).create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the window content is set; the toolbar carries the title instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The toolbar comes first because it registers this fragment as the query listener, and
        // setupRecyclerView then creates the adapter that listener filters; both run before the
        // dialog can take input.
        setupToolbar();
        setupRecyclerView();

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
