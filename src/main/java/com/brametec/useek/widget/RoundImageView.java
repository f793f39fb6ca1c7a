package com.brametec.useek.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brametec.useek.R;

/**
 * An image cut to a circle (the middle of the image, scaled to fill it), with an optional ring:
 * the outer half of border_thickness in border_outside_color, the inner half in
 * border_inside_color.
 */
public class RoundImageView extends ImageView {
	private int borderThickness;
	private int insideColor;
	private int outsideColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		float imageRadius = radius - borderThickness;
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		float scale = 2 * imageRadius / Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		shader.setLocalMatrix(matrix);
		paint.setStyle(Paint.Style.FILL);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, imageRadius, paint);
		paint.setShader(null);
		if (borderThickness > 0) {
			float half = borderThickness / 2f;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(half);
			paint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, radius - half / 2, paint);
			paint.setColor(insideColor);
			canvas.drawCircle(cx, cy, radius - half * 1.5f, paint);
		}
	}
}
