package com.brametec.useek.activity.skill.ui;

import android.content.Intent;

import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

/**
 * 提交订单: the new order goes straight on to payment.
 */
class OrderInsertHandler implements JsonHttpClient.ResponseCallback {
	final UKOrderSkillActivity activity;

	OrderInsertHandler(UKOrderSkillActivity orderSkillActivity) {
		activity = orderSkillActivity;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		activity.hideLoading();
		UKSkillOrderInfo order = UKSkillOrderInfo.parseJsonObj(content);
		if (order.msgResult.code == 0) {
			Intent intent = new Intent(activity, UKOrderPayActivity.class);
			intent.putExtra("orderinfo", order);
			intent.putExtra("entype", 1);
			activity.startActivity(intent);
			activity.finish();
		} else {
			ToastUtils.showShortText(activity, order.msgResult.msg);
		}
	}

	@Override
	public void onFailure(Throwable e, Object content) {
		activity.hideLoading();
		JsonHttpClient.checkFailureResponse(activity);
	}
}
