/*
 * Binds a list of string maps, one per tracked currency rate, to list rows that come in two
 * layouts, chosen by whether the entry's id contains "customcurrency". The constructor reads the
 * app-wide currency font once into mPriceTypeface. getView applies that font, together with the
 * density and flag-visibility settings, only when a row is first inflated; recycled rows keep the
 * look they were built with and only have their texts, images and tags rebound from the map. Each
 * map must hold the keys price, flag, one_equal_one, id, code, change and change_backbround, with
 * flag and change_backbround given as integer resource ids in string form.
 */
package com.solderex.currencyconverter.controller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CurrencySimpleAdapter extends SimpleAdapter {
    private Context context;
    /**
     * This is the same list object the constructor receives, and getCount, getItemViewType and
     * getView all read it directly, so the row count and contents follow whatever that list holds
     * when the list view asks.
     */
    private ArrayList<HashMap<String, String>> mTrackedRatesList;
    private LayoutInflater mLayoutInflater;

    /**
     * Chosen once by loadTypeface at construction, so a later change to the font setting only
     * shows in a new adapter.
     */
    private Typeface mPriceTypeface;
    private Typeface mRobotoCondensedBoldTypeface;

    /**
     * These values also serve as indexes into the list view's recycling pools, so they must stay
     * within 0 to LAYOUT_TYPE_COUNT - 1.
     */
    private static final int DEFAULT_CURRENCY_LAYOUT_TYPE = 0;
    private static final int CUSTOM_CURRENCY_LAYOUT_TYPE = 1;

    /**
     * Must equal the number of distinct values getItemViewType can return, here two.
     */
    private static final int LAYOUT_TYPE_COUNT = 2;

    @SuppressWarnings("unchecked")
    public CurrencySimpleAdapter(Context context, ArrayList<HashMap<String, String>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.mTrackedRatesList = data;

        mLayoutInflater = LayoutInflater.from(context);

        // Must run before any getView call, since setCurrencyFont reads mPriceTypeface.
        loadTypeface();
        mRobotoCondensedBoldTypeface = CurrencyConverterApp.fonts.getRobotoCondensedBoldTypeface();
    }

    /**
     * Styles a price or code text view for the current font setting, where typeface style, line
     * spacing and top padding differ per font. For example, "digital" gets bold, a 1.2
     * line-spacing multiplier and a top padding of digital_font_top_padding, while "default" gets
     * normal style and no padding. A setting outside the three names leaves the view as inflated.
     */
    private void setCurrencyFont(final Context context, final TextView currencyTextView) {
        switch (CurrencyConverterApp.getCurrencyFont()) {
            case "default":
                currencyTextView.setTypeface(mPriceTypeface, Typeface.NORMAL);
                currencyTextView.setLineSpacing(0f, 1f);
                currencyTextView.setPadding(0, 0, 0, 0);
                break;
            case "digital":
                currencyTextView.setTypeface(mPriceTypeface, Typeface.BOLD);
                currencyTextView.setLineSpacing(0f, 1.2f);
                currencyTextView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.digital_font_top_padding), 0, 0);
                break;
            case "modern":
                currencyTextView.setTypeface(mPriceTypeface, Typeface.BOLD);
                currencyTextView.setLineSpacing(0f, 1f);
                currencyTextView.setPadding(0, 0, 0, 0);
                break;
        }
    }

    /**
     * Picks the typeface that matches the font setting; a setting outside the three names leaves
     * mPriceTypeface unassigned.
     */
    private void loadTypeface() {
        switch (CurrencyConverterApp.getCurrencyFont()) {
            case "default":
                mPriceTypeface = CurrencyConverterApp.fonts.getRobotoMediumTypeface();
                break;
            case "digital":
                mPriceTypeface = CurrencyConverterApp.fonts.getDigitalTypeface();
                break;
            case "modern":
                mPriceTypeface = CurrencyConverterApp.fonts.getModernTypeface();
                break;
        }
    }

    /**
     * Every entry needs an "id" value, since its contains call runs for each position the list
     * asks about.
     */
    @Override
    public int getItemViewType(int position) {
        // Entries whose id marks them as user-defined use the custom layout
        return mTrackedRatesList.get(position).get("id").contains("customcurrency")
                ? CUSTOM_CURRENCY_LAYOUT_TYPE
                : DEFAULT_CURRENCY_LAYOUT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUT_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return mTrackedRatesList.size();
    }

    /**
     * Ids are just row positions, so an entry's id changes when entries are inserted, removed or
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HashMap<String, String> currentCurrency = mTrackedRatesList.get(position);

        // The type decides which layout gets inflated. Because getViewTypeCount reports two types,
        // the list view only hands back a recycled view of the same type, which keeps the holder
        // cast below valid.
        int type = getItemViewType(position);
        ViewHolder holder;

        if (view == null) {
            switch (type) {
                // default falls through to the standard layout, so any unexpected type still gets
                // a row.
                default:
                case DEFAULT_CURRENCY_LAYOUT_TYPE:
                    view = mLayoutInflater.inflate(R.layout.currency_entry, null);
                    break;
                case CUSTOM_CURRENCY_LAYOUT_TYPE:
                    view = mLayoutInflater.inflate(R.layout.custom_currency_entry, null);
                    break;
            }
            TextView currencyTextView = (TextView) view.findViewById(R.id.entry_currency_textView);
            ImageView flagImageView = (ImageView) view.findViewById(R.id.entry_flag_imageView);
            ImageView compactFlagImageView = (ImageView) view.findViewById(R.id.entry_compact_flag_imageView);
            TextView oneEqualOneTextView = (TextView) view.findViewById(R.id.entry_one_equal_one_textView);
            TextView idTextView = (TextView) view.findViewById(R.id.entry_id_textView);
            TextView currencyCodeTextView = (TextView) view.findViewById(R.id.entry_currency_code_textView);
            TextView changeTextView = (TextView) view.findViewById(R.id.entry_change_textView);

            // Fonts and layout changes are applied only here, on creation; the steps after the
            // if/else only set content.
            setCurrencyFont(context, currencyTextView);
            setCurrencyFont(context, currencyCodeTextView);

            changeTextView.setTypeface(mRobotoCondensedBoldTypeface);

            oneEqualOneTextView.setTypeface(mRobotoCondensedBoldTypeface);

            // Compact density hides both indicator panels and swaps the large flag for the compact
            // one. It also gives the code view new wrap-content params placed right of the compact
            // flag, and these replace any rules the layout file gave that view.
            if (CurrencyConverterApp.getApplicationThemeDensity().equals("theme_density_compact")) {
                view.findViewById(R.id.indicators_relativeLayout).setVisibility(View.GONE);

                flagImageView.setVisibility(View.GONE);
                compactFlagImageView.setVisibility(View.VISIBLE);

                view.findViewById(R.id.dummy_indicators_relativeLayout).setVisibility(View.GONE);

                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp1.addRule(RelativeLayout.RIGHT_OF, compactFlagImageView.getId());
                currencyCodeTextView.setLayoutParams(lp1);
            }

            // This runs after the compact branch, so with flags turned off the compact flag made
            // visible above is hidden again: compact density plus no flags leaves both flags GONE.
            if (!CurrencyConverterApp.isShowCurrenciesFlags()) {
                flagImageView.setVisibility(View.GONE);
                compactFlagImageView.setVisibility(View.GONE);
            }

            // Without flags, the row uses currency_entry_horizontal_right_padding on both its left
            // and right sides.
            if (!CurrencyConverterApp.isShowCurrenciesFlags()) {
                View currencyEntryRelativeLayout = view.findViewById(R.id.currency_entry_bd_relativeLayout);
                currencyEntryRelativeLayout.setPadding(
                        context.getResources().getDimensionPixelSize(R.dimen.currency_entry_horizontal_right_padding),
                        context.getResources().getDimensionPixelSize(R.dimen.currency_entry_top_padding),
                        context.getResources().getDimensionPixelSize(R.dimen.currency_entry_horizontal_right_padding),
                        context.getResources().getDimensionPixelSize(R.dimen.currency_entry_bottom_padding));
            }

            holder = new ViewHolder(
                    currencyTextView, flagImageView, compactFlagImageView, oneEqualOneTextView,
                    idTextView, currencyCodeTextView, changeTextView);

            // The else branch reads this holder back from the tag for recycled views.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.currencyTextView.setText(currentCurrency.get("price"));
        // The flag value is parsed as a drawable resource id and set on both flag views whatever
        // their visibility; a missing or non-numeric value throws NumberFormatException.
        holder.flagImageView.setImageResource(Integer.parseInt(currentCurrency.get("flag")));
        holder.compactFlagImageView.setImageResource(Integer.parseInt(currentCurrency.get("flag")));
        holder.oneEqualOneTextView.setText(currentCurrency.get("one_equal_one"));
        holder.idTextView.setText(currentCurrency.get("id"));
        holder.currencyCodeTextView.setText(currentCurrency.get("code"));
        holder.changeTextView.setText(currentCurrency.get("change"));
        holder.changeTextView.setBackgroundResource(Integer.parseInt(currentCurrency.get("change_backbround")));

        // The id view carries the whole entry map and the code view carries the id string, so code
        // holding either view can get back to the entry.
        holder.idTextView.setTag(currentCurrency);
        holder.currencyCodeTextView.setTag(currentCurrency.get("id"));

        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        private TextView currencyTextView;
        private ImageView flagImageView;
        private ImageView compactFlagImageView;
        private TextView oneEqualOneTextView;
        private TextView idTextView;
        private TextView currencyCodeTextView;
        private TextView changeTextView;

        ViewHolder(
                TextView currencyTextView, ImageView flagImageView, ImageView compactFlagImageView,
                TextView oneEqualOneTextView, TextView idTextView, TextView currencyCodeTextView,
                TextView changeTextView) {
            this.currencyTextView = currencyTextView;
            this.flagImageView = flagImageView;
            this.compactFlagImageView = compactFlagImageView;
            this.oneEqualOneTextView = oneEqualOneTextView;
            this.idTextView = idTextView;
            this.currencyCodeTextView = currencyCodeTextView;
            this.changeTextView = changeTextView;
        }
    }
}
