/*
 * Binds a NewsBrowserActivity's toolbar, web view and progress bar fields to views found by id
 * under the given root, and nulls them again on unbind.
 */
package com.solderex.currencyconverter.screen.news_browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solderex.currencyconverter.R;

public class NewsBrowserActivity_ViewBinding implements Unbinder {

    private NewsBrowserActivity target;

    public NewsBrowserActivity_ViewBinding(NewsBrowserActivity target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type makes the lookup throw, and the quoted text
        // names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        NewsBrowserActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
