/*
 * Binds a list of News items to rows showing title, author and date, and uses positions as ids.
 * Rows are inflated from news_entry only when no recycled view is given. At that point the bold
 * typeface is set on the three text views, and every later bind only refreshes the texts and the
 * title's tag.
 */
package com.solderex.currencyconverter.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solderex.currencyconverter.CurrencyConverterApp;
import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.News;

import java.util.List;

public class NewsArrayAdapter extends ArrayAdapter<News> {
    private Context context;
    /**
     * getCount and getItem read this list directly, so the rows follow its current contents.
     */
    private List<News> newsList;

    private LayoutInflater layoutInflater;

    public NewsArrayAdapter(Context context, int resource, List<News> newsList) {
        super(context, resource, newsList);
        this.context = context;
        this.newsList = newsList;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public News getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based ids shift whenever news items are inserted or removed ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        TextView titleTextView;
        TextView authorTextView;
        TextView dateTextView;

        News news = getItem(position);

        if (view == null) {
            view = layoutInflater.inflate(R.layout.news_entry, null);

            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            authorTextView = (TextView) view.findViewById(R.id.authorTextView);
            dateTextView = (TextView) view.findViewById(R.id.dateTextView);

            // Typefaces are set only on first inflation, and recycled rows keep them, so the bind
            // step never repeats this.
            titleTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
            authorTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());
            dateTextView.setTypeface(CurrencyConverterApp.fonts.getRobotoBoldTypeface());

            holder = new ViewHolder(titleTextView, authorTextView, dateTextView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            titleTextView = holder.titleTextView;
            authorTextView = holder.authorTextView;
            dateTextView = holder.dateTextView;
        }

        // The title view carries its News object, so code holding that view can tell which article
        // the row shows; it is reset on every bind so recycled rows never keep a stale article.
        titleTextView.setTag(news);

        titleTextView.setText(news.getTitle());
        authorTextView.setText(news.getAuthor());
        dateTextView.setText(news.getDate());

        return view;
    }

    /**
     * Keeps the three text views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView titleTextView;
        private TextView authorTextView;
        private TextView dateTextView;

        public ViewHolder(TextView titleTV, TextView authorTV, TextView dateTV) {
            this.titleTextView = titleTV;
            this.authorTextView = authorTV;
            this.dateTextView = dateTV;
        }
    }
}
