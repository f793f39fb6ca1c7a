/*
 * Static helpers used across the app: reading package and screen data, converting units, sizing
 * views from the display width, caching view lookups, controlling the keyboard, URL coding, age
 * and version arithmetic, downloading an APK with progress, and Java object serialization. The
 * methods keep no fields of their own; the only stored state is the SparseArray that
 * findCachedView keeps in a view's tag. bindClearButton wires an EditText to the ClearTextWatcher
 * and FocusClearListener pair, and the watcher in turn installs ClearClickListener on the icon.
 * getScreenHeight and getScreenWidth cast their Context to Activity, so they need an Activity.
 */
package com.brametec.useek.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils {

	/**
	 * 得到版本名称
	 * 
	 * @param context
	 */

	public static String getVersionName(Context context) {
		// Stays empty if the package lookup throws, so callers get an empty string rather than an
		// exception.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 */
	public static int getScreenHeight(Context context) {
		// The Context must be an Activity; any other Context fails the cast below with
		// ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 设备独立像素转像素
	 * 
	 * @param context
	 * @param value
	 */
	public static int dpToPx(Context context, float value) {
		// The cast truncates the float result toward zero: 10.5dp at density 1.5 gives 15.75 and
		// returns 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, context.getResources().getDisplayMetrics());
	}

	/**
	 * 缩放独立像素转像素
	 * 
	 * @param context
	 * @param value
	 */
	public static int spToPx(Context context, float value) {
		// Uses the scaled density, so the result follows the user's font size setting; it is
		// truncated the same way as dpToPx.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				value, context.getResources().getDisplayMetrics());
	}

	/**
	 * 通过缓存在tag中的控件寻找控件ID，减少强制转换
	 * 
	 * @param view
	 * @param id
	 */

	public static <T extends View> T findCachedView(View view, int id) {
		// The view's tag serves as the cache, so it must be unset or a SparseArray created here;
		// any other tag object fails this cast.
		SparseArray<View> cachedView = (SparseArray<View>) view.getTag();
		if (cachedView == null) {
			cachedView = new SparseArray<View>();
			view.setTag(cachedView);
		}
		View child = cachedView.get(id);
		// A missing id stores null, so the lookup is repeated on every later call instead of being
		// cached.
		if (child == null) {
			child = view.findViewById(id);
			cachedView.put(id, child);
		}
		return (T) child;
	}

	/**
	 * 输入框绑定ClearButton
	 * 
	 * @param editText
	 * @param clearIcon
	 */
	public static void bindClearButton(EditText editText, ImageView clearIcon) {
		// The watcher shows or hides the icon as the text changes and gives it a click listener
		// that empties the field; the focus listener hides the icon whenever the field loses
		// focus.
		editText.addTextChangedListener(new ClearTextWatcher(clearIcon,
				editText));
		editText.setOnFocusChangeListener(new FocusClearListener(editText,
				clearIcon));
	}

	/**
	 * 检查存储卡是否挂载
	 * 
	 * @return true--存在 false--不存在
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 
	 * @param sourceStr
	 *            需要转换的字符串
	 * @return 转换后的字符串
	 */
	public static String urlEncode(String sourceStr) {
		// Null or empty input is logged and returns an empty string, and so does any encoding
		// failure.
		String urlEncodedStr = "";
		if ((sourceStr == null) || sourceStr.equals("")) {
			Log.d("==", "toURLEncoded error:" + sourceStr);
		} else {
			try {
				// Rebuilds the string from its bytes in the platform default charset before
				// encoding the characters as UTF-8 percent escapes.
				String tempStr = new String(sourceStr.getBytes(), "UTF-8");
				urlEncodedStr = URLEncoder.encode(tempStr, "UTF-8");
			} catch (Exception ex) {
				Log.e("==", "toURLEncoded error:" + sourceStr, ex);
			}
		}
		return urlEncodedStr;
	}

	/**
	 * 
	 * @param sourceStr
	 *            需要转换的字符串
	 * @return 转换后的字符串
	 */
	public static String urlDecode(String sourceStr) {
		// Same contract as urlEncode: an empty string for null, empty or undecodable input.
		String urlDecodedStr = "";
		if ((sourceStr == null) || sourceStr.equals("")) {
			Log.d("==", "toURLEncoded error:" + sourceStr);
		} else {
			try {
				String tempStr = new String(sourceStr.getBytes(), "UTF-8");
				urlDecodedStr = URLDecoder.decode(tempStr, "UTF-8");
			} catch (Exception ex) {
				Log.e("==", "toURLEncoded error:" + sourceStr, ex);
			}
		}
		return urlDecodedStr;
	}

	/**
	 * 获取年龄
	 */
	public static int getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();

		// A birthday later than the current moment is rejected with IllegalArgumentException.
		if (cal.getTime().before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		// Subtracts a year when this year's birthday has not come yet. For example, if today is
		// the 10th and the birthday is the 20th of the same month, the plain year difference is
		// one too high. A birthday falling on today counts as a completed year.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				// monthNow==monthBirth
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				// monthNow<monthBirth
				age--;
			}
		}
		return age;
	}

	@SuppressLint("NewApi")
	public static File downloadApk(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Returns null without any network access when external storage is not mounted.
			URL url = new URL(path);
			// 创建连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// The timeout is set before getContentLength, because that call opens the
				// connection.
				conn.setConnectTimeout(5 * 1000);
				// 按文件大小设置进度上限
				pd.setMax(conn.getContentLength() / 1024);
				// Progress is counted in whole KB: a 2,500,000 byte file gives a maximum of 2441,
				// and an unknown length of -1 gives 0.
				pd.setProgressNumberFormat("%1d /%2d KB");
				is = conn.getInputStream();

				// Writes to a fixed name in the external storage root, so each download replaces
				// the previous file.
				File file = new File(Environment.getExternalStorageDirectory(),
						"updata.apk");
				fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// Integer division drops the last partial KB, so the bar advances in whole KB
					// only.
					pd.setProgress(total / 1024);
				}
				return file;
			} finally {
				// The nested finally blocks still close the input stream and drop the connection
				// even if closing an earlier resource throws.
				try {
					if (fos != null) {
						fos.close();
					}
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} finally {
						conn.disconnect();
					}
				}
			}
		} else {
			return null;
		}
	}

	public static void setWidthOneEighth(Context context, View view) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// getLayoutParams must be non-null, so the view needs params before this call; a 1080px
		// wide display gives 135px.
		int width = wm.getDefaultDisplay().getWidth();
		view.getLayoutParams().width = width / 8;
		view.requestLayout();
	}

	public static void setWidthOneEleventh(Context context, View view) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// The width is the display width divided by 11 and the height copies it, making the view
		// square: 1080px gives 98px on each side.
		view.getLayoutParams().width = width / 11;
		view.getLayoutParams().height = view.getLayoutParams().width;
		view.requestLayout();
	}

	public static void setHalfWidth(Context context, View view) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 150px is taken off before halving: 1080px gives (1080-150)/2 = 465px.
		int width = wm.getDefaultDisplay().getWidth() - 150;
		view.getLayoutParams().width = width / 2;
		view.requestLayout();
	}

	public static void setThirdWidth(Context context, View view) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 100px is taken off before dividing by three: 1080px gives 326px.
		int width = wm.getDefaultDisplay().getWidth() - 100;
		view.getLayoutParams().width = width / 3;
		view.requestLayout();
	}

	public static int formatToInt(double value) {
		// DecimalFormat rounds half-even, so 2.5 gives 2 and 3.5 gives 4; values outside the int
		// range make parseInt throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("#####0");
		return Integer.parseInt(df.format(value));
	}

	public static String formatTwoDecimals(double value) {
		// Always two decimals with no grouping: 3.14159 gives 3.14 and 2 gives 2.00. The decimal
		// separator follows the default locale.
		DecimalFormat df = new DecimalFormat("#####0.00");
		return df.format(value);
	}

	public static void hideKeyboard(Context context, View view) {

		((InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				view.getWindowToken(), 0);
	}

	public static int compareVersions(String v1, String v2) {
		// Identical strings return at once; otherwise the dot-separated parts are compared as
		// integers, so 1.10 is greater than 1.9.
		if (v1.equals(v2)) {
			return 0;
		} else {
			String[] v1Array = v1.split("\\.");
			String[] v2Array = v2.split("\\.");

			int index = 0;
			int minLen = Math.min(v1Array.length, v2Array.length);
			int diff = 0;

			// The loop stops at the first part that differs, leaving diff non-zero so that its
			// sign decides the result.
			while (index < minLen
					&& (diff = Integer.parseInt(v1Array[index])
							- Integer.parseInt(v2Array[index])) == 0) {
				index++;
			}

			// When the shared prefix is equal, only a non-zero extra part counts: 1.0 equals 1,
			// while 1.2.1 is greater than 1.2. Any non-numeric part throws NumberFormatException.
			if (diff == 0) {
				for (int i = index; i < v1Array.length; i++) {
					if (Integer.parseInt(v1Array[i]) > 0) {
						return 1;
					}
				}

				for (int i = index; i < v2Array.length; i++) {
					if (Integer.parseInt(v2Array[i]) > 0) {
						return -1;
					}
				}

				return 0;
			} else {
				return diff > 0 ? 1 : -1;
			}
		}
	}

	/**
	 * 检查app是否被安装
	 * 
	 * @param context
	 * @param packagename
	 */
	public static boolean isAppInstalled(Context context, String packagename) {
		boolean installed = false;
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			String packageName = packages.get(i).packageName;
			// The match ignores letter case and stops at the first hit.
			if (packageName.equalsIgnoreCase(packagename)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	/**
	 * 设置TextView左边图片
	 * 
	 * @param context
	 * @param textView
	 * @param id
	 */
	public static void setLeftDrawable(Context context, TextView textView,
			int id) {
		Drawable drawable = context.getResources().getDrawable(id);
		// setCompoundDrawables draws with the bounds exactly as given, so setting the minimum size
		// here is what gives the drawable a visible size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	public static void showKeyboard(Activity activity, EditText edit) {
		// When the window's soft input mode is unspecified, the keyboard is hidden instead of
		// shown.
		if (activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			AppUtils.hideKeyboard(activity, edit);
		} else {
			((InputMethodManager) edit.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
		}
	}

	/**
	 * 序列化对象
	 * 
	 * @param obj
	 * @throws IOException
	 */
	public static byte[] serialize(Object obj) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		// The flush pushes any buffered object data into the byte array before it is copied out.
		oos.flush();
		return baos.toByteArray();
	}

	/**
	 * 反序列化对象
	 * 
	 * @param bytes
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object deserialize(byte[] bytes) throws IOException,
			ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		// The bytes must hold a complete object stream such as serialize produces; the caller
		// casts the returned Object.
		return ois.readObject();
	}

}
