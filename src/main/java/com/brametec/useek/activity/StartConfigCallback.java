/*
 * Handles the app-config response received on the start screen. A successful result becomes the
 * global ApiUrls.mAppConfig and is saved to the local database by its id, overwriting any stored
 * row.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.model.AppConfig;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;

// ==================== 启动配置回调 ====================
class StartConfigCallback implements ResponseCallback {

	final UKStartActivity activity;

	StartConfigCallback(UKStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		if (json != null) {
			Log.i("", "xxx-config:" + json);

			AppConfig appConfig = AppConfig.parseJsonObj(json);
			// A non-zero code, a null body or a failure leaves both mAppConfig and the database
			// unchanged.
			if (appConfig.mResult.code == 0) {
				ApiUrls.mAppConfig = appConfig;

				// 更新数据库
				boolean isExist = DatabaseTables.getAppConfigFromDatabases(
						new DatabaseTables(activity).getSqlAppConfig(),
						new String[] { appConfig.id }) != null ? true : false;
				if (isExist) {
					// 更新
					DatabaseTables.updateTABLE_AppCofig(appConfig);
				} else {
					// 创建
					DatabaseTables.insertTABLE_AppCongif(appConfig);
				}
			}
		}
	}

	@Override
	public void onFailure(Throwable error, Object json) {
	}
}
