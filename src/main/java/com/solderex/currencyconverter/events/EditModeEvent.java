package com.solderex.currencyconverter.events;

/** The converter's list enters or leaves edit mode (rows dragged into a new order). */
public class EditModeEvent {

    private final boolean enabled;

    public EditModeEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
