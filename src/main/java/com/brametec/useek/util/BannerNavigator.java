/*
 * Routes a tapped banner to a screen by its numeric biz code, and holds related session helpers: a
 * login gate, the forced-logout dialog and a once-per-version flag. Most banner targets first go
 * through redirectToLoginIfNeeded, which opens the login screen instead when no user info is
 * loaded. bannerTag.comm carries the per-banner argument, such as a URL, task id, user id or tag
 * name. showConflictDialog keeps its builder in a static field, which ConflictDialogListener
 * clears when the user confirms.
 */
package com.brametec.useek.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;
import com.brametec.useek.activity.CreditActivity;
import com.brametec.useek.activity.UKAboutActivity;
import com.brametec.useek.activity.UKAboutWechatActivity;
import com.brametec.useek.activity.UKAccountboundActivity;
import com.brametec.useek.activity.UKAllTagActivity;
import com.brametec.useek.activity.UKFeedbackActivity;
import com.brametec.useek.activity.UKLoginActivity;
import com.brametec.useek.activity.UKMyselfFriendActivity;
import com.brametec.useek.activity.UKMyselfTaskActivity;
import com.brametec.useek.activity.UKReceiveListActivity;
import com.brametec.useek.activity.UKSearchTagActivity;
import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.model.AppConfig;
import com.brametec.useek.model.Banner;
import com.brametec.useek.api.ApiUrls;
import com.loopj.android.http.RequestParams;

/**
 * banner调度中心
 */
public class BannerNavigator {
	/**
	 * Set by showConflictDialog and reset to null by ConflictDialogListener; a single value shared
	 * by every caller.
	 */
	static AlertDialog.Builder conflictDialog;

	/**
	 * Uses the same tag-based SparseArray cache as AppUtils.findCachedView, so the view's tag must
	 * likewise be unset or a SparseArray.
	 */
	public static <T extends View> T findCachedView(View view, int id) {
		SparseArray<View> cachedView = (SparseArray<View>) view.getTag();
		if (cachedView == null) {
			cachedView = new SparseArray<View>();
			view.setTag(cachedView);
		}
		View child = cachedView.get(id);
		if (child == null) {
			child = view.findViewById(id);
			cachedView.put(id, child);
		}
		return (T) child;
	}

	public static boolean redirectToLoginIfNeeded(Context context) {
		// A null user info means no signed-in user: the login screen is started, and true tells
		// the caller to abandon its own navigation.
		if (ApiUrls.mUserInfo == null) {
			context.startActivity(new Intent(context, UKLoginActivity.class));
			return true;
		}
		return false;
	}

	public static void showConflictDialog(final Activity activity) {
		// The session ends before the dialog is built, so logout happens even when the activity is
		// finishing and no dialog appears.
		UseekApplication.getInstance().logout((com.easemob.EMCallBack) null);
		// 显示帐号在别处登录的dialog
		String st = activity.getResources().getString(
				R.string.Logoff_notification);
		if (!activity.isFinishing()) {
			try {
				conflictDialog = new AlertDialog.Builder(activity);
				conflictDialog.setTitle(st);
				conflictDialog.setMessage(R.string.connect_conflict);
				conflictDialog.setPositiveButton(R.string.ok,
						new ConflictDialogListener(activity));
				// The dialog cannot be cancelled, so it closes only through the positive button
				// and its path to the login screen.
				conflictDialog.setCancelable(false);
				conflictDialog.create().show();
			} catch (Exception e) {
				Log.e("BannerNavigator", "showConflictDialog failed", e);
			}

		}

	}

	public static boolean consumeFirstRunFlag(Context context, String key) {
		boolean firstRun = false;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return firstRun;
		}
		// The preferences file is named after the version name, so each new version starts with
		// fresh flags. The first call for a key returns true and later calls return false. A
		// failed package lookup returns false without touching storage.
		SharedPreferences prefs = context.getSharedPreferences(pi.versionName,
				0);
		firstRun = prefs.getBoolean(key, true);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, false);
		editor.commit();

		return firstRun;
	}

	public static void handleBanner(Context context, Banner item) {
		// Code 1 opens bannerTag.comm in the web view without a login check, and does nothing when
		// comm is null.
		if (item.biz == 1) {
			if (item.bannerTag.comm != null) {
				Intent mIntent = new Intent(context, UKWebViewActivity.class);
				mIntent.putExtra("mUrlTitle", "\u8be6\u60c5");
				mIntent.putExtra("url", item.bannerTag.comm);
				context.startActivity(mIntent);
			}
		} else if (item.biz == 2) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}
			Intent mIntent = new Intent(context, UKWebViewActivity.class);
			mIntent.putExtra("url", ApiUrls.getUKMyselfWalletUrl(context));
			mIntent.putExtra("mUrlTitle", "\u6211\u7684\u94b1\u5305");
			context.startActivity(mIntent);

		} else if (item.biz == 4) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}
			Intent intent = new Intent(context, UKReceiveListActivity.class);
			intent.putExtra("taskid", item.bannerTag.comm);
			intent.putExtra("type", 0);
			context.startActivity(intent);
		} else if (item.biz == 3) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}
			Intent intent = new Intent(context, UKUseekDetailActivity.class);
			intent.putExtra("task_id", item.bannerTag.comm);
			context.startActivity(intent);
		} else if (item.biz == 5) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}

			Intent intent = new Intent(context, UKUserInfoActivity.class);
			// An empty comm falls back to the signed-in user's own uid, which is non-null here
			// because of the login check above.
			if (!TextUtils.isEmpty(item.bannerTag.comm)) {
				intent.putExtra("uid", item.bannerTag.comm);
			} else {
				intent.putExtra("uid", ApiUrls.mUserInfo.uid);
			}

			context.startActivity(intent);
		} else if (item.biz == 6) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}
			Intent intent = new Intent(context, UKMyselfTaskActivity.class);
			context.startActivity(intent);
		} else if (item.biz == 7) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}
			Intent intent = new Intent(context, UKMyselfFriendActivity.class);
			context.startActivity(intent);
		} else if (item.biz == 8) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}
			Intent intent = new Intent(context, CreditActivity.class);
			// The params object is appended to the shop URL by string concatenation.
			RequestParams params = ApiUrls.getSorturlParams(ApiUrls
					.geturlParamsList(context));
			intent.putExtra("url", ApiUrls.getUKMyselfShopUrl() + params);
			context.startActivity(intent);
		} else if (item.biz == 9) {
			// Codes 9, 11, 12, 13 and 14, like code 1, open their screens without a login check.
			Intent intent = new Intent(context, UKFeedbackActivity.class);
			context.startActivity(intent);
		} else if (item.biz == 10) {
			if (redirectToLoginIfNeeded(context)) {
				return;
			}
			context.startActivity(new Intent(context, UKAccountboundActivity.class));
		} else if (item.biz == 11) {
		context.startActivity(new Intent(context, UKAboutActivity.class));
		} else if (item.biz == 12) {
		context.startActivity(new Intent(context, UKAboutWechatActivity.class));
		} else if (item.biz == 14) {
			Intent intent = new Intent(context, UKSearchTagActivity.class);
			intent.putExtra("tagname", item.bannerTag.comm);
			intent.putExtra("entertype", 0);
			context.startActivity(intent);
		} else if (item.biz == 13) {
			context.startActivity(new Intent(context, UKAllTagActivity.class));
		}else {
			// Any other code is looked up in the configured map, and codes below its size launch
			// the class named by mapBiz.get(biz). With 20 entries, code 15 is looked up while code
			// 25 does nothing; a null config also does nothing.
			AppConfig appConfig = ApiUrls.mAppConfig;
			if (appConfig != null && item.biz < appConfig.mapBiz.size()) {
				Intent intent = new Intent();
				intent.setClassName(context, appConfig.mapBiz.get(item.biz));
				context.startActivity(intent);
			}
		}
	}

}
