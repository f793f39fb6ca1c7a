/*
 * Shows messages either as standard Toasts or as a TextView added straight to the WindowManager.
 * The Toast methods keep one static toast and cancel it before showing the next, so only the
 * newest is visible. The window path reuses the static toastView and windowManager, which
 * ToastDismissHandler reads to remove the view two seconds after the latest call.
 */
package com.brametec.useek.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
	
	protected static final String TAG = "CustomToast";

	/**
	 * Built at class load on the thread that first uses ToastUtils; that thread needs a Looper,
	 * and the dismiss message runs on it.
	 */
	static Handler handler = new ToastDismissHandler();

	public static Toast toast;

	static TextView toastView;
	static WindowManager windowManager;
	
	public static void showLong(Context ctx, String msg) {
		if(toast != null)
			toast.cancel();
		
		toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 * Any exception, such as an unknown resource id in getString, is logged and swallowed.
	 */
	public static void showShortRes(Context ctx, int msgId) {
		try {
			if (toast != null)
				toast.cancel();
			toast = Toast.makeText(ctx, ctx.getString(msgId),
					Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
	}
	
	public static void showShortText(Context context, CharSequence text) {
		if (toast != null)
			toast.cancel();

		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showLongRes(Context ctx, int msgId) {
		try {
			if (toast != null)
				toast.cancel();
			toast = Toast.makeText(ctx, ctx.getString(msgId),
					Toast.LENGTH_LONG);
			toast.show();
		} catch (Exception e) {
			LogUtils.error(TAG, e.getMessage());
		}
	}
	
	public static void showLongText(Context ctx, CharSequence cs) {
		if (toast != null)
			toast.cancel();

		toast = Toast.makeText(ctx, cs, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public static void showWindowToastShort(Context context, String msg) {
		showWindowToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showWindowToastShortRes(Context context, int msgId) {
		showWindowToast(context, context.getString(msgId), Toast.LENGTH_SHORT);
	}

	public static void showWindowToast(Context context, String msg, int duration) {
		// windowManager is replaced on every call, while toastView keeps the Context it was first
		// built with.
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		if (null == toastView) {
			toastView = new TextView(context);
			toastView.setTextSize(14);
			toastView.setTextColor(Color.WHITE);
			toastView.setPadding(10, 5, 10, 5);
			toastView.setGravity(Gravity.CENTER);
		}
		toastView.setText(msg);
		// A detached view is added with these params; a view already showing only gets new text,
		// and its timer restarts in the else branch.
		if (null == toastView.getParent()) {
			LayoutParams params = new LayoutParams();
			params.gravity = Gravity.BOTTOM;

			params.alpha = 1.0f;
			params.height = LayoutParams.WRAP_CONTENT;
			params.width = LayoutParams.WRAP_CONTENT;
			// NOT_FOCUSABLE and NOT_TOUCHABLE let input pass to the app beneath; verticalMargin
			// 0.15 lifts the view 15% of the screen height off the bottom.
			params.flags = LayoutParams.FLAG_KEEP_SCREEN_ON
					| LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.verticalMargin = 0.15f;

			params.windowAnimations = 0;

			windowManager.addView(toastView, params);

			// the handler removes the view again after two seconds
			handler.removeMessages(101);
			handler.sendEmptyMessageDelayed(101, 2000);
		} else {
			handler.removeMessages(101);
			handler.sendEmptyMessageDelayed(101, 2000);
		}
	}
	
	/**
	 * Removes the view at once; the pending message still fires later, finds no parent and does
	 * nothing.
	 */
	public static void dismissWindowToast(){
		if(null != toastView){
			if(null != toastView.getParent()){
				windowManager.removeView(toastView);
			}
		}
	}
}
