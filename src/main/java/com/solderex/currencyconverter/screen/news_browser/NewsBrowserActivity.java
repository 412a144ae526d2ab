/*
 * Loads one page from the intent's URL in a WebView and uses the site name as the screen's title.
 * The plain WebViewClient keeps followed links inside this WebView, and the WebChromeClient drives
 * a progress bar that disappears at 100. Back, whether from the up arrow or the device button,
 * first steps through the WebView's history and leaves the screen only when there is nothing left
 * to go back to.
 */
package com.solderex.currencyconverter.screen.news_browser;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solderex.currencyconverter.R;

/**
 * Shows a news article (extra_url) in a WebView, titled with its site (extra_site_name). Both
 * versions' chart screens open it.
 */
public class NewsBrowserActivity extends AppCompatActivity {

    /**
     * Intent extra keys under which callers put the article's URL and the site's name.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_SITE_NAME = "extra_site_name";

    Toolbar mToolbar;
    WebView mWebView;
    ProgressBar mProgressBar;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_browser);
        mUnbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra(EXTRA_SITE_NAME));

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar is visible while loading and is removed from layout (GONE) at 100; a
                // later load that reports less than 100 shows it again.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the up arrow through onBackPressed, so it also goes back through the page
            // history before closing the screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, the first two backs return through those pages
        // and only the third closes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mUnbinder.unbind();
        super.onDestroy();
    }
}
