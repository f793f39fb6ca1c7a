package com.brametec.useek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Grows to the full height of all items instead of scrolling, so it can sit inside a scrolling
 * parent. MAX_VALUE >> 2 keeps the size within the bits a MeasureSpec leaves beside its mode.
 */
public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large height so every item is laid out inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
