/*
 * Checks that AmountInputController, tied to a NumpadView and an EditText, types each key at the
 * cursor and allows only one decimal point. It also checks that backspace removes the character
 * before the cursor, that clear empties the field and that done hides the numpad.
 */
package com.solderex.currencyconverter.input;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.solderex.currencyconverter.R;
import com.solderex.currencyconverter.view.NumpadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The later converter's numpad typing into the amount field. */
@RunWith(RobolectricTestRunner.class)
public class AmountInputControllerTest {

    @Test
    public void keysTypeAtTheCursorWithOneDecimalPoint() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the NumpadView is created, because the view is built against the
        // host's theme.
        host.setTheme(R.style.MaterialLightTheme);
        NumpadView numpad = new NumpadView(host, null);
        EditText amount = new EditText(host);
        // The controller is not kept in a variable, so the test relies on its constructor hooking
        // itself to the numpad and the field.
        new AmountInputController(numpad, amount);

        numpad.show();
        // Trace: 1 gives "1", the double-zero key gives "100", the comma key gives "100.", 5 gives
        // "100.5", the second comma is ignored, and 2 gives "100.52".
        for (int key : new int[]{R.id.one_button, R.id.zero_zero_button, R.id.comma_button, R.id.five_button,
                R.id.comma_button, R.id.two_button}) {
            numpad.findViewById(key).performClick();
        }
        assertEquals("100.52", amount.getText().toString());

        // The cursor sits at 3, after "100", so back removes the second 0 to give "10.52", and
        // nine is then typed at the new cursor (2) to give "109.52".
        amount.setSelection(3);
        numpad.findViewById(R.id.back_button).performClick();
        assertEquals("10.52", amount.getText().toString());
        numpad.findViewById(R.id.nine_button).performClick();
        assertEquals("109.52", amount.getText().toString());

        numpad.findViewById(R.id.clear_button).performClick();
        assertEquals("", amount.getText().toString());
        // Back on an empty field leaves it empty and does not fail.
        numpad.findViewById(R.id.back_button).performClick();
        assertEquals("", amount.getText().toString());

        numpad.findViewById(R.id.done_button).performClick();
        assertEquals(View.GONE, numpad.getVisibility());
    }
}
