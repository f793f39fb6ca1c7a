/*
 * Receives the user-info response requested for each conversation by ChatHistoryFragment, saves
 * the user in the local database and redraws the history list.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.api.JsonHttpClient;

class UserInfoCallback implements JsonHttpClient.ResponseCallback {

	final ChatHistoryFragment fragment;

	UserInfoCallback(ChatHistoryFragment fragment) {
		this.fragment = fragment;
	}

	public void onSuccess(int statusCode, Object responseObject) {
		if (null == responseObject) {
			return;
		}

		MyselfInfo bean = MyselfInfo.parseJsonObj(responseObject);

		if (bean == null) {
			return;
		}

		// Only code 0 is stored; other codes and unparseable responses are ignored.
		if (bean.msgResult.code == 0) {
			DatabaseTables dbTables = new DatabaseTables(fragment.getActivity());
			MyselfInfo localInfo = DatabaseTables.getUserFromDatabases(dbTables.getSqlUser(), new String[] { bean.uid });
			// A stored row with a uid is updated; otherwise the user is inserted as a new row.
			if ((localInfo != null) && (localInfo.uid != null)) {
				DatabaseTables.updateTABLE_USER(bean);
			} else {
				DatabaseTables.insertTABLE_USER(bean);
			}
			fragment.adapter.notifyDataSetChanged();
		} 
	}

	@Override
	public void onFailure(Throwable throwable, Object error) {
		Log.i(fragment.tag, "xxx-error:" + error + "  --:" + throwable);
	}
}
