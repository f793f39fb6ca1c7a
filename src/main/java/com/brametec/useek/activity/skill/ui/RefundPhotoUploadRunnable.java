package com.brametec.useek.activity.skill.ui;

import java.io.File;

import org.apache.http.Header;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.bean.UKUploadPhoneInfo;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

/**
 * 上传所选图片 (on a worker thread, one after another), then posts the refund with them on the UI
 * thread. A photo that fails to upload is left out.
 */
class RefundPhotoUploadRunnable implements Runnable {
	final UKOrderEditRefundActivity activity;

	RefundPhotoUploadRunnable(UKOrderEditRefundActivity orderEditRefundActivity) {
		activity = orderEditRefundActivity;
	}

	@Override
	public void run() {
		SyncHttpClient client = new SyncHttpClient();
		for (String path : activity.photoPaths) {
			RequestParams params = ApiUrls.geturlParamsList(activity);
			params.put("biz", "order");
			params = ApiUrls.getSorturlParams(params);
			try {
				params.put("upload", new File(path));
			} catch (java.io.FileNotFoundException e) {
				continue;
			}
			client.post(activity, ApiUrls.getUKuploadImageUrl(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					activity.uploadInfo = UKUploadPhoneInfo.parseJsonObj(new String(responseBody));
					if (activity.uploadInfo.msgResult != null && activity.uploadInfo.msgResult.code == 0) {
						activity.buildUploadParams();
					}
				}
			});
		}
		activity.uploadedPhoto = new Gson().toJson(activity.uploadParams);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.submitRefundWithText(activity.reasonInput);
			}
		});
	}
}
