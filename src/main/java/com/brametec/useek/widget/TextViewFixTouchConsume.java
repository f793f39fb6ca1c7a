/*
 * A TextView in the application typeface whose onTouchEvent, when consumeTouch is set, reports a
 * touch as handled only if TouchLinkMovementMethod found a ClickableSpan under it. Touches on
 * plain text therefore go on to parent views. The two share the consumed flag: the view resets it,
 * the movement method sets it, and the view returns it.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brametec.useek.UseekApplication;

public class TextViewFixTouchConsume extends TextView {
    public TextViewFixTouchConsume(Context context) {
        super(context);
        this.context=context;
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        this.setTypeface(UseekApplication.getInstance().getTypeface());
    }

    private Context context;

    /**
     * Always reports that it holds no focusable views, so a parent such as a list row does not
     * treat it as focusable content.
     */
    public boolean hasFocusable() {
        return false;
    }
    boolean consumeTouch = true;
    boolean consumed;

    public boolean onTouchEvent(MotionEvent event) {
        // Cleared before super runs, because the movement method sets it during super.onTouchEvent
        // only when a link was hit.
        consumed = false;
        boolean superResult = super.onTouchEvent(event);
        if (consumeTouch) {
            return consumed;
        }
        return superResult;
    }

    public static class TouchLinkMovementMethod extends LinkMovementMethod {
        private static Context context;

        public static TouchLinkMovementMethod instance;

        /**
         * Each call stores the application context, and the single shared instance is created
         * lazily on the first call.
         */
        public static TouchLinkMovementMethod getInstance(Context c) {
            context = c.getApplicationContext();
            if (instance == null)
                instance = new TouchLinkMovementMethod();
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Maps the touch into text coordinates by removing padding and adding scroll: a
                // tap at x=120 with 20 px of left padding and scrollX 0 gives x=100.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);
                if (link.length != 0) {
                    // A tap's down event selects the span's range, which highlights the link, and
                    // its up event fires the first span's onClick.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    // A link handled the touch, so the text view reports it as consumed
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).consumed = true;
                    }
                    return true;
                } else {
                    // Without a link, the selection is cleared and the event still goes to Touch
                    // so the text can scroll, but false is returned so parent views can handle it.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);

                    return false;

                }
            }
            // Events other than down and up, such as move, go straight to Touch scroll handling.
            return Touch.onTouchEvent(widget, buffer, event);
        }

    }
}
