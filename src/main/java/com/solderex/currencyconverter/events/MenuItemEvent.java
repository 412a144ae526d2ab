package com.solderex.currencyconverter.events;

/** An item of a screen's options menu, passed on to its fragment. */
public class MenuItemEvent {

    private final int itemId;

    public MenuItemEvent(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }
}
