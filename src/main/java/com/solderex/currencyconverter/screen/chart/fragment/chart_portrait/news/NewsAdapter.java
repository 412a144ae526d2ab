/*
 * Shows each News item in a news_entry row. onCreateViewHolder inflates the row, and its
 * ViewHolder looks up the three text views once. onBindViewHolder then fills them from the item at
 * that position. The items are the list handed to BaseRecyclerAdapter.
 */
package com.solderex.currencyconverter.screen.chart.fragment.chart_portrait.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.model.News;
import com.solderex.currencyconverter.view.BaseRecyclerAdapter;

import java.util.List;

/** The news of the chart screen: title, site and date of each article. */
public class NewsAdapter extends BaseRecyclerAdapter<NewsAdapter.ViewHolder, News> {

    public NewsAdapter(List<News> items) {
        super(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        News news = getItem(position);
        holder.title.setText(news.getTitle());
        holder.author.setText(news.getAuthor());
        holder.date.setText(news.getDate());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView author;
        final TextView date;

        /**
         * Views are found once per holder, not on every bind, so binding only sets text.
         */
        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTextView);
            author = view.findViewById(R.id.authorTextView);
            date = view.findViewById(R.id.dateTextView);
        }
    }
}
