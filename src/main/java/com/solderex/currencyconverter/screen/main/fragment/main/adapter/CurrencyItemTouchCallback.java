package com.solderex.currencyconverter.screen.main.fragment.main.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.solderex.currencyconverter.events.MoveCurrencyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Drags a row up or down the list in edit mode; the drag starts from the row's handle, not from a
 * long press. Each step moves the row in the adapter and posts the move for the presenter to store.
 */
public class CurrencyItemTouchCallback extends ItemTouchHelper.Callback {

    private final CurrencyRecyclerAdapter adapter;

    public CurrencyItemTouchCallback(CurrencyRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int fromPosition = from.getAdapterPosition();
        int toPosition = to.getAdapterPosition();
        adapter.moveItem(fromPosition, toPosition);
        EventBus.getDefault().post(new MoveCurrencyEvent(fromPosition, toPosition));
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
