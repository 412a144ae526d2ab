/*
 * Applies per-widget display settings read from SharedPreferences to a widget row's RemoteViews:
 * text sizes for the code, price and change labels, and optionally an icon. Both preferences are
 * keyed by name plus widget id, so each widget instance keeps its own settings. setTextSizeAndIcon
 * is the entry point. It reads the text size first and passes it to setIcon, which looks up the
 * icon drawable by name and shows it in one of eleven size-specific image views.
 */
package com.solderex.currencyconverter.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.solderex.currencyconverter.R;

public abstract class MyWidgetHelper {

    /**
     * The icon argument is a drawable resource name. The RemoteViews is only modified here, so the
     * caller still has to apply or return it.
     */
    public static void setTextSizeAndIcon(final Context context, SharedPreferences sp, final RemoteViews rView, final int widgetId, String icon) {
        // WIDGET TEXT SIZE
        int firstTextSizeInSp = sp.getInt("widget_text_size" + widgetId, 20);
        // The change label is drawn 5 sp smaller than the other two labels; with the default of 20
        // it gets 15.
        int secondTextSizeInSp = firstTextSizeInSp - 5;
        // setFloat calls TextView.setTextSize(float) by reflection, which reads the value as sp.
        // The int is widened to float.
        rView.setFloat(R.id.widget_entry_code_textView, "setTextSize", firstTextSizeInSp);
        rView.setFloat(R.id.widget_entry_price_textView, "setTextSize", firstTextSizeInSp);
        rView.setFloat(R.id.widget_entry_change_textView, "setTextSize", secondTextSizeInSp);
        // WIDGET IS SHOW ICONS
        boolean isShowIcon = sp.getBoolean("widget_is_show_flags" + widgetId, true);
        // When icons are turned off, setIcon is skipped and none of the icon views are touched
        // here.
        if (isShowIcon) {
            setIcon(context, rView, icon, firstTextSizeInSp);
        }
    }

    /**
     * Resolves the drawable id from its name at runtime through Resources.getIdentifier in the
     * app's own package. That lookup returns 0 when no such drawable exists.
     */
    private static void setIcon(Context context, RemoteViews rView, String icon, int firstTextSizeInSp) {
        int srcId = context.getResources().getIdentifier(
                icon,
                "drawable",
                context.getPackageName());
        // All eleven icon views are hidden first, so when the same layout is reused after a size
        // change, only the view matching the current size stays visible.
        rView.setViewVisibility(R.id.widgetEntryIcon15ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon16ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon17ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon18ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon19ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon20ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon21ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon22ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon23ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon24ImageView, View.GONE);
        rView.setViewVisibility(R.id.widgetEntryIcon25ImageView, View.GONE);

        // Each size from 15 to 25 sp has its own image view; the matching one receives the
        // drawable and is made visible.
        switch (firstTextSizeInSp) {
            case 15: {
                rView.setImageViewResource(R.id.widgetEntryIcon15ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon15ImageView, View.VISIBLE);
                break;
            }
            case 16: {
                rView.setImageViewResource(R.id.widgetEntryIcon16ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon16ImageView, View.VISIBLE);
                break;
            }
            case 17: {
                rView.setImageViewResource(R.id.widgetEntryIcon17ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon17ImageView, View.VISIBLE);
                break;
            }
            case 18: {
                rView.setImageViewResource(R.id.widgetEntryIcon18ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon18ImageView, View.VISIBLE);
                break;
            }
            case 19: {
                rView.setImageViewResource(R.id.widgetEntryIcon19ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon19ImageView, View.VISIBLE);
                break;
            }
            case 20: {
                rView.setImageViewResource(R.id.widgetEntryIcon20ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon20ImageView, View.VISIBLE);
                break;
            }
            case 21: {
                rView.setImageViewResource(R.id.widgetEntryIcon21ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon21ImageView, View.VISIBLE);
                break;
            }
            case 22: {
                rView.setImageViewResource(R.id.widgetEntryIcon22ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon22ImageView, View.VISIBLE);
                break;
            }
            case 23: {
                rView.setImageViewResource(R.id.widgetEntryIcon23ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon23ImageView, View.VISIBLE);
                break;
            }
            case 24: {
                rView.setImageViewResource(R.id.widgetEntryIcon24ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon24ImageView, View.VISIBLE);
                break;
            }
            case 25: {
                rView.setImageViewResource(R.id.widgetEntryIcon25ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon25ImageView, View.VISIBLE);
                break;
            }
            // Any size outside 15 to 25, for example 30, falls back to the view used for the
            // default size of 20.
            default: {
                rView.setImageViewResource(R.id.widgetEntryIcon20ImageView, srcId);
                rView.setViewVisibility(R.id.widgetEntryIcon20ImageView, View.VISIBLE);
                break;
            }
        }
    }

}
