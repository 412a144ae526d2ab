/*
 * RecyclerView that swaps visibility with a separate empty-state view according to the adapter's
 * item count. Nothing here watches the adapter, so callers must call updateEmptyState after the
 * data changes.
 */
package com.solderex.currencyconverter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void updateEmptyState() {
        // getAdapter is used without a null check, so an adapter must be set before this is
        // called.
        if (getAdapter().getItemCount() > 0) {
            showRecyclerView();
        } else {
            showEmptyView();
        }
    }

    void showRecyclerView() {
        // With no empty view set, both methods do nothing and the list keeps its current
        // visibility even when empty.
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
            this.setVisibility(VISIBLE);
        }
    }

    void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
            this.setVisibility(GONE);
        }
    }
}
