/*
 * Keypad layout inflated into itself, with every key sent through one click handler to the
 * registered listeners. Digit and decimal keys pass their text, clear and back pass null, and done
 * hides the pad instead of reporting a key. show and hide play an animation, set visibility and
 * then notify listeners, so listeners always see the new visibility. The key code passed on is the
 * clicked view's resource id, not an Android KeyEvent code.
 */
package com.solderex.currencyconverter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.solderex.currencyconverter.R;

import java.util.ArrayList;
import java.util.List;

public class NumpadView extends RelativeLayout implements View.OnClickListener {

    /** Only addListener fills it. There is no removal, and a listener added twice is called twice. */
    private List<NumpadListener> listeners;

    public NumpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after the superclass constructor so getContext is ready for inflating.
        init();
    }

    private void init() {
        listeners = new ArrayList<>();
        // Inflating with this as the root adds the layout's views as children, which is what lets
        // the findViewById calls below find the buttons; each id must exist in that layout or a
        // NullPointerException is thrown.
        inflate(getContext(), 2131558486, this);

        findViewById(R.id.zero_button).setOnClickListener(this);
        findViewById(R.id.zero_zero_button).setOnClickListener(this);
        findViewById(R.id.zero_zero_zero_button).setOnClickListener(this);
        findViewById(R.id.one_button).setOnClickListener(this);
        findViewById(R.id.two_button).setOnClickListener(this);
        findViewById(R.id.three_button).setOnClickListener(this);
        findViewById(R.id.four_button).setOnClickListener(this);
        findViewById(R.id.five_button).setOnClickListener(this);
        findViewById(R.id.six_button).setOnClickListener(this);
        findViewById(R.id.seven_button).setOnClickListener(this);
        findViewById(R.id.eight_button).setOnClickListener(this);
        findViewById(R.id.nine_button).setOnClickListener(this);
        findViewById(R.id.comma_button).setOnClickListener(this);
        findViewById(R.id.clear_button).setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);
        findViewById(R.id.done_button).setOnClickListener(this);
    }

    public boolean addListener(NumpadListener listener) {
        // ArrayList.add always returns true, so the result carries no information.
        return listeners.add(listener);
    }

    private void notifyKeyPress(int keyCode, String keyValue) {
        // Listeners are called in the order they were added; adding a listener from inside a
        // callback throws ConcurrentModificationException, because the list is being iterated.
        for (NumpadListener listener : listeners) {
            listener.onKeyPress(keyCode, keyValue);
        }
    }

    private void notifyHide() {
        for (NumpadListener listener : listeners) {
            listener.onHide();
        }
    }

    private void notifyShow() {
        for (NumpadListener listener : listeners) {
            listener.onShow();
        }
    }

    public void show() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.numpad_show);
        this.startAnimation(anim);
        this.setVisibility(VISIBLE);
        // There is no visibility check, so calling show twice notifies listeners twice.
        notifyShow();
    }

    public void hide() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.numpad_hide);
        this.startAnimation(anim);
        this.setVisibility(GONE);
        // Listeners are notified after visibility is set to GONE.
        notifyHide();
    }

    @Override
    public void onClick(View v) {
        int keyCode = v.getId();
        switch (keyCode) {
            case R.id.zero_button:
                notifyKeyPress(keyCode, "0");
                break;
            case R.id.zero_zero_button:
                notifyKeyPress(keyCode, "00");
                break;
            case R.id.zero_zero_zero_button:
                notifyKeyPress(keyCode, "000");
                break;
            case R.id.one_button:
                notifyKeyPress(keyCode, "1");
                break;
            case R.id.two_button:
                notifyKeyPress(keyCode, "2");
                break;
            case R.id.three_button:
                notifyKeyPress(keyCode, "3");
                break;
            case R.id.four_button:
                notifyKeyPress(keyCode, "4");
                break;
            case R.id.five_button:
                notifyKeyPress(keyCode, "5");
                break;
            case R.id.six_button:
                notifyKeyPress(keyCode, "6");
                break;
            case R.id.seven_button:
                notifyKeyPress(keyCode, "7");
                break;
            case R.id.eight_button:
                notifyKeyPress(keyCode, "8");
                break;
            case R.id.nine_button:
                notifyKeyPress(keyCode, "9");
                break;
            case R.id.comma_button:
                // The decimal key sends a period, not a comma, whatever its label.
                notifyKeyPress(keyCode, ".");
                break;
            case R.id.clear_button:
                // Clear and back both send null, so listeners can tell them apart only by keyCode.
                notifyKeyPress(keyCode, null);
                break;
            case R.id.back_button:
                notifyKeyPress(keyCode, null);
                break;
            case R.id.done_button:
                // Done never reaches onKeyPress; listeners learn of it only through onHide.
                this.hide();
                break;
        }
    }

    public interface NumpadListener {

        /**
         * keyValue is null for the clear and back keys and holds one to three digits or a period
         * for the others.
         */
        void onKeyPress(int keyCode, String keyValue);

        void onHide();

        void onShow();
    }
}
