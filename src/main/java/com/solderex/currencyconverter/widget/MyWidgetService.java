/*
 * Supplies the widget's collection items through MyWidgetFactory, built with the application
 * context and the incoming intent.
 */
package com.solderex.currencyconverter.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyWidgetFactory(getApplicationContext(), intent);
    }

}
