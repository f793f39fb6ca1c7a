package com.brametec.useek.activity.reward.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brametec.useek.R;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.PayParams;
import com.brametec.useek.pay.PayManager;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.wxapi.WXPayEntryActivity;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 打赏TA: the amount and a message, paid with Alipay or WeChat for a bill the server makes. The
 * payment's answer goes to the detail screen as its request 100 (result code: the channel;
 * extras messge, cash, status), which records the tip when the payment went through.
 */
class ConfirmDialog2 {

	static void showRewardDialog(final Context context, UKRewardInfo rewardInfo) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.uk_reward_pay_dialog, null);
		dialog.setContentView(view);
		final EditText cashEdit = (EditText) view.findViewById(R.id.reward_cash_et);
		final EditText messageEdit = (EditText) view.findViewById(R.id.reward_message_et);
		View.OnClickListener payListener = new View.OnClickListener() {
			public void onClick(View v) {
				String cash = cashEdit.getText().toString().trim();
				double amount;
				try {
					amount = cash.length() == 0 ? 0 : Double.parseDouble(cash);
				} catch (NumberFormatException e) {
					amount = 0;
				}
				if (amount <= 0) {
					ToastUtils.showShortText(context, "请输入打赏金额");
					return;
				}
				dialog.dismiss();
				pay((UKRewardDetailActivity) context, v.getId() == R.id.reward_alipay_tv ? PayManager.TYPE_ALIPAY
						: PayManager.TYPE_WECHAT, cash, messageEdit.getText().toString());
			}
		};
		view.findViewById(R.id.reward_alipay_tv).setOnClickListener(payListener);
		view.findViewById(R.id.reward_wechat_tv).setOnClickListener(payListener);
		dialog.show();
	}

	static void pay(final UKRewardDetailActivity activity, final int type, final String cash, final String message) {
		RequestParams params = ApiUrls.geturlParamsList(activity);
		params.put("payment", type == PayManager.TYPE_ALIPAY ? "alipay" : "wxpay");
		params.put("fee", cash);
		JsonHttpClient.postJsonInfo(activity, ApiUrls.getBillUrl(), ApiUrls.getSorturlParams(params),
				new JsonHttpClient.ResponseCallback() {
					public void onSuccess(int statusCode, Object responseObject) {
						JSONObject json = (JSONObject) responseObject;
						if (json.optInt("code") != 0) {
							ToastUtils.showShortText(activity, json.optString("msg"));
							return;
						}
						PayManager.PayCallback callback = new PayManager.PayCallback() {
							public void onPayResult(int channel, String status) {
								Intent data = new Intent();
								data.putExtra("messge", message);
								data.putExtra("cash", cash);
								data.putExtra("status", status);
								activity.onActivityResult(100, channel, data);
							}
						};
						PayManager payManager = new PayManager(activity);
						payManager.setCallback(callback);
						if (type == PayManager.TYPE_ALIPAY) {
							payManager.pay(null, json.optJSONObject("data").optString("param"), type);
						} else {
							WXPayEntryActivity.setPayCallback(callback);
							payManager.pay(PayParams.parseJsonObj(json), null, type);
						}
					}

					public void onFailure(Throwable e, Object errorResponse) {
						ToastUtils.showShortText(activity, "网络太慢, 请重试");
					}
				});
	}
}
