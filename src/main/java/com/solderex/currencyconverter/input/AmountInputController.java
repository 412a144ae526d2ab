package com.solderex.currencyconverter.input;

import android.text.Editable;
import android.widget.EditText;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.NumpadView;

/**
 * Types the numpad's keys into the amount field at its cursor: a second decimal point is ignored,
 * clear empties the field and back deletes the character before the cursor. The cursor shows while
 * the numpad does.
 */
public class AmountInputController implements NumpadView.NumpadListener {

    private final EditText amountEditText;

    public AmountInputController(NumpadView numpadView, EditText amountEditText) {
        this.amountEditText = amountEditText;
        numpadView.addListener(this);
    }

    @Override
    public void onKeyPress(int keyCode, String keyValue) {
        Editable text = amountEditText.getText();
        int cursor = Math.max(amountEditText.getSelectionStart(), 0);
        if (keyCode == R.id.clear_button) {
            text.clear();
        } else if (keyCode == R.id.back_button) {
            if (cursor > 0) {
                text.delete(cursor - 1, cursor);
            }
        } else if (!(".".equals(keyValue) && text.toString().contains("."))) {
            text.insert(cursor, keyValue);
        }
    }

    @Override
    public void onHide() {
        amountEditText.setCursorVisible(false);
    }

    @Override
    public void onShow() {
        amountEditText.setCursorVisible(true);
        amountEditText.setSelection(amountEditText.getText().length());
    }
}
