/*
 * A Button that, in each of its three constructors, applies the typeface held by the
 * UseekApplication singleton. Buttons from XML and from code therefore share one font.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.brametec.useek.UseekApplication;

public class MyButton extends Button {
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }

    public MyButton(Context context) {
        super(context);
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }

    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }
}
