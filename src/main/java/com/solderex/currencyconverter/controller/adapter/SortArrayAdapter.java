/*
 * Feeds tracked currency maps into a list-animations ArrayAdapter for a sortable list, showing
 * each entry's currency code and flag. The constructor adds the maps one by one in list order. Ids
 * come from each map's hashCode and are declared stable, so an entry keeps its id while it moves.
 */
package com.solderex.currencyconverter.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SortArrayAdapter extends ArrayAdapter<HashMap<String, String>> {
    private Context context;
    private ArrayList<HashMap<String, String>> mTrackedRatesList;
    private Typeface mRobotoMediumTypeface;

    public SortArrayAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.mTrackedRatesList = data;

        for (HashMap<String, String> hashMap : mTrackedRatesList) {
            add(hashMap);
        }

        mRobotoMediumTypeface = CurrencyConverterApp.fonts.getRobotoMediumTypeface();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the map's contents, so two maps with equal entries share an id and
        // editing a map changes its id.
        return getItem(position).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            // Inflating against parent without attaching gives the row layout params that suit the
            // parent.
            view = LayoutInflater.from(context).inflate(R.layout.sort_entry, parent, false);
        }

        // No holder is kept, so both child views are looked up again on every bind, and the
        // typeface is set on each bind too.
        TextView sortCodeTextView = (TextView) view.findViewById(R.id.sort_code_textView);
        ImageView sortFlagImageView = (ImageView) view.findViewById(R.id.sort_flag_imageView);

        sortCodeTextView.setText(getItem(position).get("currency_code"));
        sortCodeTextView.setTypeface(mRobotoMediumTypeface);

        // The flag value is a drawable name here, not a numeric id; an unknown name gives 0.
        int resId = context.getResources().getIdentifier(
                getItem(position).get("flag"), "drawable", context.getPackageName());

        sortFlagImageView.setImageResource(resId);

        return view;
    }
}
