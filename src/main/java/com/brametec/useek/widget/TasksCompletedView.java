/*
 * Draws the same clockwise progress ring as PlayAudioView, driven only by setProgress, but with a
 * default stroke of 10 and a radius that adds half the stroke instead of subtracting it.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brametec.useek.R;

/**
 * 带圆环进度的图片控件
 */
public class TasksCompletedView extends ImageView {

    private float radius;
    private float strokeWidth;
    private int color;
    private float progress;

    private int centerX;
    private int centerY;

    private Paint paint;

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaint();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TasksCompletedView,0,0);
        // Stroke width defaults to 10 and colour to white when the layout leaves the styleable's
        // first two attributes unset.
        strokeWidth = array.getDimension(
                0,10.0f);
        color = array.getColor(1,
                Color.WHITE);
        array.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // Width 100, top padding 10 and stroke 10 give radius 45, so the stroke spans 40 to 50 and
        // its outer edge meets the view's left and right edges.
        radius = (float) (centerX - getPaddingTop() + strokeWidth / 2);
        /**
         * 画圆弧 ，画圆环的进度
         */
        if (progress > 0) {
            // The arc starts at twelve o'clock and sweeps 360*progress degrees, e.g. 0.5 gives a
            // half ring.
            RectF rectF = new RectF();
            rectF.left = centerX - radius;
            rectF.top = centerY - radius;
            rectF.right = centerX - radius + radius * 2;
            rectF.bottom = centerY - radius + radius * 2;
            canvas.drawArc(rectF, -90, 360 * progress, false, paint);
        }
    }

    /**
     * postInvalidate allows calls from any thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
