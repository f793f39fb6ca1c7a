/*
 * Handles the reply to the reward submit. On success it takes the spent coins off the cached user
 * and saves that user to the database. It then opens the publish-finished screen with the new
 * task's id, content and share image URL.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brametec.useek.model.ProfileBean;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient.ResponseCallback;

class RewardSubmitCallback implements ResponseCallback {

	final SetRewardFragment outer;

	RewardSubmitCallback(SetRewardFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onSuccess(int statusCode, Object json) {
		// The loading view is hidden and mIsNotCoin is reset before the body is checked, so both
		// happen even for a null body.
		outer.hideLoading();
		ApiUrls.mIsNotCoin = false;
		if (json != null) {
			Log.i("==UKSetRewardUzuanFragment", "==rewardurl==" + json.toString());
			ProfileBean profileBean = ProfileBean.parseJsonObj(json);
			if (profileBean.msgResult.code == 0) {
				// Coins are deducted only when the task offers coins. The server-reported
				// total_coin is subtracted, so a balance of 100 with total_coin 30 becomes 70.
				if (outer.taskInfo.coin > 0)
					ApiUrls.mUserInfo.coin -= profileBean.total_coin;
				DatabaseTables.updateTABLE_USERLogin(ApiUrls.mUserInfo);
				Intent intent = new Intent();
				// The share image URL is built from the name of the first uploaded photo. With no
				// photos, or no "name" entry, the extra is left out.
				if (outer.uploadedPhotos != null && outer.uploadedPhotos.size() > 0) {
					String photoName = outer.uploadedPhotos.get(0).get("name");
					if (photoName != null) {
						intent.putExtra("imgurl",
								ApiUrls.getUKSharePublishUrl() + photoName);
					}
				}
				intent.setClass(outer.getActivity(), UKPublishFinishedActivity.class);
				intent.putExtra("id", profileBean.id);
				intent.putExtra("content", profileBean.content);
				outer.getActivity().startActivity(intent);
			} else {
				Toast.makeText(outer.getActivity(), profileBean.msgResult.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure(Throwable error, Object json) {
		outer.hideLoading();
		Log.i("==UKSetRewardUzuanFragment", "xxx-error:" + String.valueOf(json) + "  --:" + error);
	}
}
