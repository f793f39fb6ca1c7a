/*
 * Handles the reply to EnlistAdapter.sendWeiboInvite by parsing it into a SimpleResultBean and
 * toasting the server's message.
 */
package com.brametec.useek.adapter;

import android.util.Log;

import com.brametec.useek.model.SimpleResultBean;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

class WeiboInviteCallback implements JsonHttpClient.ResponseCallback {
	final EnlistAdapter adapter;

	WeiboInviteCallback(EnlistAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		LogUtils.info("==--sendWeibo--", "--onSuccess--");
		LogUtils.info("==--sendWeibo--", "--sendWeibo.data--" + content.toString());

		// A code of 0 shows the message only when the adapter's sendType is 1. Any other parsed
		// code always shows it, and a null bean shows nothing.
		if (content != null) {
			final SimpleResultBean bean = JsonHttpClient.getObject(content.toString(),new SimpleResultBean());
			Log.i("==--sendWeibo--", "==ukVerifycodeBean==" + bean);
			if (bean != null && bean.code == 0) {
				if (adapter.sendType == 1) {
					ToastUtils.showShortText(adapter.context, bean.msg);
				}
			} else if (bean != null) {
				ToastUtils.showShortText(adapter.context, bean.msg);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, Object content) {
		Log.i("==--adapter--", "xxx-error:" + content + "  --:"
				+ error);

	}
}
