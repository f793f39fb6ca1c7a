/*
 * Image view that draws a clockwise progress ring over its image. The ring's value comes from
 * setProgress, either called directly or from the nested countdown timer. Styled attributes set
 * the ring width and colour, and onDraw sizes the ring from the view's width and top padding.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.util.AudioPlayer;

public class PlayAudioView extends ImageView {

    private static final int STATE_IDLE = 0x0;
    private static final int STATE_PLAYING = 0x01;

    private float radius;
    private float strokeWidth;
    private int color;
    private float progress;

    private int centerX;
    private int centerY;

    private Paint paint;

    int progressOffset = 0;

    public PlayAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads the first two attributes of the TasksCompletedView styleable: stroke width
        // defaults to 8 and colour to white. The array is recycled once read.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView,0,0);
        strokeWidth = array.getDimension(
                0,8.0f);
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

    public void bindAudio(UKAudioInfo audioInfo, AudioPlayer player) {
        this.setOnClickListener(new OrderInsertHandler(this, audioInfo, player));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth()/2;
        centerY = getHeight()/2;
        // Half the stroke is subtracted so the ring stays inside the view: width 100, top padding
        // 10 and stroke 8 give radius 50-10-4 = 36, a square from 14 to 86.
        radius = centerX - getPaddingTop() - strokeWidth/2;

        // Nothing is drawn at zero progress; the arc starts at twelve o'clock and sweeps
        // 360*progress degrees, e.g. 0.25 gives 90.
        if (progress > 0) {
            RectF rectF = new RectF();
            rectF.left = centerX - radius;
            rectF.top = centerY - radius;
            rectF.right = centerX - radius + radius * 2;
            rectF.bottom = centerY -radius + radius * 2;
            canvas.drawArc(rectF, -90, 360 * progress, false, paint);
        }
    }

    /**
     * postInvalidate lets this be called off the UI thread as well as from timer ticks.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public class ProgressCountDownTimer extends CountDownTimer {

        private long totalTime;

        public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Tenths of a second, rounded up, e.g. 3450 ms becomes 35.
            totalTime = (long) Math.ceil(millisInFuture / 100.0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time in rounded-up tenths against the total: 3450 ms total and 1720 ms
            // left gives 1 - 18/35 ≈ 0.49.
            setProgress(1 - (float) (int) Math.ceil(millisUntilFinished * 1.0 / 100) / totalTime);
        }

        @Override
        public void onFinish() {
            // Forces a full ring at the end, whatever the last tick's rounding left.
            setProgress(1);
        }
    }

    ProgressCountDownTimer countDownTimer;
}
