/*
 * Handles the app configuration response for MainActivity. A parsed config with result code 0
 * becomes the shared ApiUrls.mAppConfig and is also saved to the local database: an existing row
 * is updated, otherwise a new one is inserted. Any other code, a null response or a failure leaves
 * both untouched.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.AppConfig;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;

class MainAppConfigCallback implements JsonHttpClient.ResponseCallback {
    final MainActivity activity;

    MainAppConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        if (response != null) {
            Log.i("", "xxx-config:" + response.toString());
            AppConfig appConfig = AppConfig.parseJsonObj(response);
            if (appConfig.mResult.code == 0) {
                ApiUrls.mAppConfig = appConfig;
                // Looks up a stored config by the new config's id; finding one decides between
                // update and insert.
                AppConfig appconfig = DatabaseTables.getAppConfigFromDatabases(
                        new DatabaseTables(activity).getSqlAppConfig(),
                        new String[] {
                            appConfig.id
                        });
                if (appconfig != null) {
                    DatabaseTables.updateTABLE_AppCofig(appConfig);
                } else {
                    DatabaseTables.insertTABLE_AppCongif(appConfig);
                }
            }
        }

    }

    @Override
    public void onFailure(Throwable error, Object response) {

    }
}
