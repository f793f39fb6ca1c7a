/*
 * A TextView that applies the typeface from the UseekApplication singleton in every constructor.
 * Text from XML layouts or from code therefore renders in the app-wide font.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brametec.useek.UseekApplication;

public class TypefaceTextView extends TextView {
    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }

    public TypefaceTextView(Context context) {
        super(context);
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }
}
