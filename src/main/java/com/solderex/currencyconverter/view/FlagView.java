/*
 * Image view that builds its own bitmap: a filled circle in the border colour with a flag
 * resource, scaled to a square, drawn inside it inset by the border width. The colour and width
 * come from XML attributes and default to black and 0; setFlag builds the bitmap and sets it as
 * the image.
 */
package com.solderex.currencyconverter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.solderex.currencyconverter.R;

public class FlagView extends AppCompatImageView {

    private int color;
    private int borderWidth;

    public FlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0, 0);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle, int themeResId) {
        // The fill colour and the border width are read. recycle in finally always releases the
        // array.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FlagView,
                0, 0);
        try {
            color = a.getColor(R.styleable.FlagView_borderColor,
                    ContextCompat.getColor(context, android.R.color.black));
            borderWidth = a.getDimensionPixelSize(R.styleable.FlagView_borderWidth, 0);
        } finally {
            a.recycle();
        }
    }

    public Bitmap createFlagBitmap(int flagResId, int width, int height) {
        // Example: width 100 and borderWidth 4 give size 100 - 8 - 2 = 90, drawn at offset 5, so
        // the flag spans 5 to 95 inside a circle of radius 49 spanning 1 to 99. If size is 0 or
        // less, createScaledBitmap throws IllegalArgumentException.
        int size = width - borderWidth * 2 - 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        // The radius comes from width alone, so a height smaller than width cuts the circle off at
        // top and bottom.
        canvas.drawCircle(width / 2f, height / 2f, (width - 2) / 2f, paint);

        Bitmap flag = BitmapFactory.decodeResource(getResources(), flagResId);
        // The flag is decoded on every call and stretched to a square whatever its own aspect
        // ratio.
        Bitmap scaledFlag = Bitmap.createScaledBitmap(flag, size, size, true);
        // The same paint is used here, so the alpha of the border colour also applies to the flag.
        canvas.drawBitmap(scaledFlag, 1 + borderWidth, 1 + borderWidth, paint);

        return bitmap;
    }

    public void setFlag(int flagResId, int width, int height) {
        setImageBitmap(createFlagBitmap(flagResId, width, height));
    }
}
