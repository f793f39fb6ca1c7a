/*
 * Handles the task detail response. A successful result replaces the activity's taskInfo and
 * redraws the screen. The task is then cached as serialized bytes in the local database, keyed per
 * task. Whatever the outcome, the callback ends the refresh state and clears isLoading so another
 * load can start.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.Task;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.RefreshHelper;

// ==================== 网络请求回调 ====================
class DetailDataCallback implements ResponseCallback {

	final UKUseekDetailActivity activity;

	DetailDataCallback(UKUseekDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		Log.e("--updateTaskDetailData--", "onSuccess");
		if (json != null) {
			try {
				// Parsed into a local first, so a failed response leaves the previous task in
				// place.
				Task parsed = Task.parseJsonObj(json);

				// Success requires a non-null parse and a msgResult code of 0. Only then does the
				// activity's task change.
				if (parsed != null
						&& parsed.msgResult.code == 0) {
					activity.taskInfo = parsed;
					// bindTask runs before caching, so a failure while caching cannot stop the
					// screen from showing the new data.
					activity.bindTask();

					// 更新 缓存数据
					if (activity.taskInfo != null) {
						try {
							FileCacheBean cacheSerial = new FileCacheBean();
							// The cache key is the activity's simple class name followed by the
							// task id. For task id 42 the key is "UKUseekDetailActivity42".
							cacheSerial.key = UKUseekDetailActivity.class.getSimpleName()
									+ activity.taskInfo.id;
							// The MD5 is computed over the raw response text, not over the
							// serialized object.
							cacheSerial.md5 = Md5Utils.md5(json.toString());
							cacheSerial.byteObj = AppUtils
									.serialize(activity.taskInfo);

							// 更新数据库
							DatabaseTables dbTables = new DatabaseTables(
									activity);
							// An existing row with the same key is updated, and otherwise a new
							// row is inserted, so each task keeps a single cached entry.
							boolean isExist = DatabaseTables
									.getSerializableFromDatabases(
											dbTables.getSqlSerial(),
											new String[] { cacheSerial.key }) != null ? true
											: false;
							if (isExist) {
								// 更新
								DatabaseTables.updateTABLE_Serial(cacheSerial);
							} else {
								// 创建
								DatabaseTables.insertTABLE_Serial(cacheSerial);
							}
						} catch (Exception e) {
							// Cache errors are only printed. The screen keeps the freshly bound
							// task.
							e.printStackTrace();
						}
					}
				} else {
					LogUtils.info(UKUseekDetailActivity.TAG,
							"useekDetail load error:"
									+ parsed.msgResult.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// These two steps run after every success path, including a null body and caught
		// exceptions, so the refresh spinner always stops.
		RefreshHelper.refreshComplete(activity.refreshScrollView, true);
		activity.isLoading = false;
	}

	@Override
	public void onFailure(Throwable error, Object json) {
		LogUtils.info(UKUseekDetailActivity.TAG, "xxx-error:" + error);
		activity.isLoading = false;
		RefreshHelper.refreshComplete(activity.refreshScrollView, true);
	}
}
