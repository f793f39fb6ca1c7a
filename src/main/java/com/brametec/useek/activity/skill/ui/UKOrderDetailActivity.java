/*
 * Shows one skill-service order and lets the signed-in user act on it as either seller or buyer.
 * Each resume fetches the order by the id from the launching intent, renderOrder fills the fixed
 * fields, and updateStateView sets status text, countdown, button labels and visibility from
 * period and pay_period. Button clicks pass through onClick into onCommitClick or onCommit2Click,
 * which repeat the same role, period and pay_period branching to open another screen or call
 * submitOrderAction. After a successful action a broadcast carrying the order id reaches the
 * receiver registered in bindViews, which reloads the order; orderInfo is the state all of these
 * share.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.ChatActivity;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.activity.skill.bean.UKWalletPayInfo;
import com.brametec.useek.bean.BaseResultEntity;
import com.brametec.useek.bean.UKMyselfInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.PreferenceHelper;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TimeTextView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class UKOrderDetailActivity extends UKBaseActivity implements View.OnClickListener, TimeTextView.OnCountdownListener {

	private LinearLayout commitLayout;
	private LinearLayout chatLayout;
	private LinearLayout phoneLayout;
	private LinearLayout payInfoLayout;
	private LinearLayout contentLayout;
	private TextView primaryButton;
	private TextView secondaryButton;
	private TextView cancelOrderText;
	private TextView cancelReasonText;
	private ImageView avatarImage;
	private TextView usernameText;
	private TextView nameText;
	private TextView addressText;
	private TextView phoneText;
	private TextView messageText;
	private TextView buyCountText;

	//服务商品
	private ImageView photoImage;
	private TextView priceText;
	private TextView titleText;
	//费用
	private TextView cashPromptText;
	private TextView cashTotalText;
	
	private TextView stateText;
	private TimeTextView promptText;

	/**
	 * Null until a detail request succeeds and parses. The button handlers read its fields without
	 * a null check, so they rely on a load having finished.
	 */
	UKSkillOrderInfo orderInfo;

	// request types for submitOrderAction
	private final int actionConfirm = 0;
	private final int actionRefuseRefund = 1;
	private final int actionAgreeRefund = 2;
	/**
	 * The delay branches in onCommit2Click and submitOrderAction test the literal 3, so this value
	 * has to stay 3 for them to agree.
	 */
	private final int actionDelay = 3;
	private final int actionFinish = 4;
	private final int actionSuit = 5;
	/**
	 * Kept in a field so the dialog callback in callMobile can read the number chosen just before
	 * the dialog opened.
	 */
	String mobile = null;
	/**
	 * Read once from the intent. Each reload and the broadcast filter in OrderMessageReceiver use
	 * this value, not orderInfo.id.
	 */
	private String orderId;
	private OrderMessageReceiver messageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_order_detail);

		orderId = getIntent().getStringExtra("order_id");

		bindViews();
		initTitleBar();
		// The loading indicator stays up until the request started in onResume calls hideLoading
		// on success or failure.
		showLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and again each time the user comes back from a screen this one
		// opened (pay, cancel, rate, refund), so the shown state follows the server.
		loadOrderDetail();
	}


	private void initTitleBar(){
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleView.setText("订单详情");
	}


	/**
	 * Registers the receiver for the order-update action here, and onDestroy unregisters it; the
	 * two calls must stay paired. The listeners set at the end route every click through onClick.
	 */
	private void bindViews(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.useek.order.detail.msg");
		messageReceiver = new OrderMessageReceiver();
		registerReceiver(messageReceiver, intentFilter);
		

		avatarImage = (ImageView) findViewById(R.id.order_detail_avatar_img);
		addressText = (TextView) findViewById(R.id.order_detail_address_tv);
		cancelOrderText = (TextView) findViewById(R.id.order_detail_cancel_oreder_tv);
		cashPromptText = (TextView) findViewById(R.id.order_detail_cashpromt_tv);
		cashTotalText = (TextView) findViewById(R.id.order_detail_cashtotal_tv);
		messageText = (TextView) findViewById(R.id.order_detail_messge_tv);
		nameText = (TextView) findViewById(R.id.order_detail_name_tv);
		usernameText = (TextView) findViewById(R.id.order_detail_username_tv);
		phoneText = (TextView) findViewById(R.id.order_detail_phone_tv);
		priceText = (TextView) findViewById(R.id.order_detail_price_tv);
		stateText = (TextView) findViewById(R.id.order_detail_state_tv);
		promptText = (TimeTextView) findViewById(R.id.order_detail_state_prompt_tv);
		titleText = (TextView) findViewById(R.id.order_detail_title_tv);
		photoImage = (ImageView) findViewById(R.id.order_detail_photo_img);
		chatLayout = (LinearLayout) findViewById(R.id.order_detail_chat_ly);
		phoneLayout = (LinearLayout) findViewById(R.id.order_detail_phone_ly);
		commitLayout = (LinearLayout) findViewById(R.id.order_detail_commit_ly);
		primaryButton = (TextView) findViewById(R.id.order_detail_commit_tv);
		secondaryButton = (TextView) findViewById(R.id.order_detail_commit2_tv);
		payInfoLayout = (LinearLayout) findViewById(R.id.order_detail_payinfo_ly);
		cancelReasonText = (TextView) findViewById(R.id.order_detail_cancel_reason_tv);
		buyCountText = (TextView) findViewById(R.id.order_detail_buycount_tv);
		contentLayout = (LinearLayout) findViewById(R.id.order_detail_content_ly);
		
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		cancelOrderText.setOnClickListener(this);
		cancelReasonText.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
	}


	/**
	 * Adds the order id to the common parameters, passes them through getSorturlParams and posts.
	 * orderInfo is replaced only when the response code reports success, and renderOrder runs only
	 * when the parsed result is not null, so on failure the views keep whatever was shown before.
	 */
	private void loadOrderDetail(){
		RequestParams urlParams = ApiUrls.geturlParamsList(this);
		urlParams.put("id", orderId);

		RequestParams sutkParams = ApiUrls.getSorturlParams(urlParams);

		JsonHttpClient.postJsonInfo(this, ApiUrls.getSkillOrderDetailUrl(), sutkParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				hideLoading();
				if (JsonHttpClient.isSuccessOfCode(content)) {
					orderInfo = new BaseResultEntity<UKSkillOrderInfo>(content, UKSkillOrderInfo.class).getResult();
					if (orderInfo != null) {

						renderOrder();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				hideLoading();
			}
		});
	}


	/**
	 * Fills the fields that do not depend on order state, then hands off to updateStateView.
	 * Double.parseDouble throws on a null or non-numeric price or fee, so those strings must hold
	 * numbers.
	 */
	void renderOrder(){
		if(orderInfo != null){
			UKSkillInfo skillInfo = orderInfo.skill_info;
			if(skillInfo != null){
				titleText.setText("I can " + skillInfo.title);
				priceText.setText(AppUtils.formatTwoDecimals(Double.parseDouble(skillInfo.price)) + "元/"+ skillInfo.price_unit);

				if(skillInfo.photo != null && skillInfo.photo.size() > 0){
					ImageLoaderHelper.display(skillInfo.photo.get(0).path, photoImage);
				}
				
				// The total is set only inside the skill branch, so an order without skill_info
				// leaves the total as it was even though the value comes from orderInfo.fee.
				cashTotalText.setText(Html.fromHtml(getString(R.string.order_skill_cash_total, String.valueOf(AppUtils.formatTwoDecimals(Double.parseDouble(orderInfo.fee))))));
			}

			UKTaskUserInfo user = orderInfo.user;
			if(user != null){
				usernameText.setText(user.getUsername());
				ImageLoaderHelper.display(user.getAvatar(), avatarImage);
			}
			
			buyCountText.setText("购买的数量:" + orderInfo.skill_nums);
			
			// Builds the payment line: the wallet part first, then Alipay, or WeChat only when
			// Alipay is not positive. " + " is added only when the wallet part was written. For
			// example, walletpay 10 with alipay 0 and wxpay 5 gives the wallet text, " + ", then
			// the WeChat text. When both Alipay and WeChat are positive only Alipay appears, and
			// all zeros leave the line empty.
			UKWalletPayInfo payInfo = orderInfo.pay_detail;
			if(payInfo != null){
				StringBuffer sb = new StringBuffer();
				if(payInfo.walletpay > 0){
					sb.append("友赏余额支付: " + AppUtils.formatTwoDecimals(payInfo.walletpay) + " 元");
				}

				if(payInfo.alipay > 0){
					if(payInfo.walletpay > 0){
						sb.append(" + ");
					}
					sb.append("支付宝支付: " + AppUtils.formatTwoDecimals(payInfo.alipay) + " 元");
				} else {
					if(payInfo.wxpay > 0){
						if(payInfo.walletpay > 0){
							sb.append(" + ");
						}
						sb.append("微信支付: " + AppUtils.formatTwoDecimals(payInfo.wxpay) + "元");
					}
				}

				cashPromptText.setText(sb);
			}

			nameText.setText(orderInfo.username);
			addressText.setText(orderInfo.location);
			phoneText.setText(orderInfo.mobile);
			messageText.setText(orderInfo.message);

			updateStateView();
		}
	}

	/**
	 * Picks the role by comparing the signed-in uid with skill_uid (seller) first and then uid
	 * (buyer). If neither matches, or no user is stored, nothing changes. Each branch sets every
	 * widget's visibility itself, because the same views are reused across reloads. A period and
	 * pay_period pair with no branch, such as seller period 0 with pay_period 0, leaves the
	 * previous state on screen.
	 */
	private void updateStateView(){
		//卖家
		if(ApiUrls.mUserInfo != null){
			if(ApiUrls.mUserInfo.uid.equals(orderInfo.skill_uid)){
				switch (orderInfo.period) {
				case 0://对方下单，并已付款，请接单
					if(orderInfo.pay_period == 1){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "对方下单,并已付款，请接单")));
						// Null content makes the countdown show only the resource prompt, timed
						// from orderInfo.deadline.
						startCountdown(null , R.string.order_skill_state_jiedang);
						primaryButton.setText("立即接单");
						secondaryButton.setText("拒绝接单");

						promptText.setVisibility(View.VISIBLE);
						commitLayout.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.VISIBLE);

						phoneLayout.setVisibility(View.GONE);
						cancelReasonText.setVisibility(View.GONE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
					}
					break;
				case 1://已接单，请为对方提供服务
					if(orderInfo.pay_period == 1){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已接单,请为对方提供服务")));
						promptText.setText("买家在确认服务完成后，你即可获得服务费");
						// Stops any countdown an earlier render started on this reused view before
						// it shows plain text.
						promptText.setRun(false);
						promptText.setVisibility(View.VISIBLE);

						commitLayout.setVisibility(View.GONE);
						primaryButton.setVisibility(View.GONE);
						secondaryButton.setVisibility(View.GONE);

						phoneLayout.setVisibility(View.VISIBLE);
						cancelReasonText.setVisibility(View.GONE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
					} else if(orderInfo.pay_period == 2){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "买家申请退款")));
						// The chosen refund reason becomes the countdown text. Without it the
						// prompt is cleared, but the run flag is not touched here.
						if(orderInfo.refund_reason != null && orderInfo.refund_reason.choose != null){
							startCountdown(orderInfo.refund_reason.choose , R.string.order_skill_state_refund);
						} else {
							promptText.setText("");
						}

						primaryButton.setText("同意退款");
						secondaryButton.setText("拒绝退款");

						commitLayout.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.VISIBLE);

						phoneLayout.setVisibility(View.VISIBLE);
						cancelReasonText.setVisibility(View.VISIBLE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
					} else if(orderInfo.pay_period == 3){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "你拒绝退款")));
						promptText.setText("");
						promptText.setRun(false);
						promptText.setVisibility(View.GONE);
						
						commitLayout.setVisibility(View.GONE);
						primaryButton.setVisibility(View.GONE);
						secondaryButton.setVisibility(View.GONE);

						phoneLayout.setVisibility(View.VISIBLE);
						cancelReasonText.setVisibility(View.VISIBLE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
					}


					break;
				case 2://已经完成服务
					stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已经完成服务")));
					promptText.setText("服务费已经转入你的友赏钱包");
					promptText.setRun(false);
					promptText.setVisibility(View.VISIBLE);

					// A positive buyer_rate_id means the buyer has rated. The seller then replies
					// when seller_rate_id is 0, or only views the rating; onCommitClick opens the
					// same reply screen for both labels.
					if(orderInfo.buyer_rate_id > 0 ){
						if(orderInfo.seller_rate_id == 0){
							primaryButton.setText("回复评价");
						} else {
							primaryButton.setText("查看评价");
						}
						commitLayout.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.GONE);

						phoneLayout.setVisibility(View.VISIBLE);
						cancelReasonText.setVisibility(View.GONE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);

					} else {
						commitLayout.setVisibility(View.GONE);
						primaryButton.setVisibility(View.GONE);
						secondaryButton.setVisibility(View.GONE);

						phoneLayout.setVisibility(View.VISIBLE);
						cancelReasonText.setVisibility(View.GONE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
					}
					break;

				case -1://对方已取消订单
					stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "对方已取消订单")));
					// String concatenation turns a null cancel_reason into the text "null".
					promptText.setText("原因:" + orderInfo.cancel_reason);
					promptText.setRun(false);
					promptText.setVisibility(View.VISIBLE);
					commitLayout.setVisibility(View.GONE);
					primaryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);

					phoneLayout.setVisibility(View.GONE);
					cancelReasonText.setVisibility(View.GONE);
					payInfoLayout.setVisibility(View.VISIBLE);
					cancelOrderText.setVisibility(View.GONE);

					break;

				case -2://已拒绝订单
					stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已拒绝订单")));
					promptText.setText("拒绝原因:" + orderInfo.refuse_reason);
					promptText.setRun(false);
					promptText.setVisibility(View.VISIBLE);
					commitLayout.setVisibility(View.GONE);
					primaryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);

					phoneLayout.setVisibility(View.GONE);
					cancelReasonText.setVisibility(View.GONE);
					payInfoLayout.setVisibility(View.VISIBLE);
					cancelOrderText.setVisibility(View.GONE);

					break;

				case -3://终止,已退款
					stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已退款,服务终止")));
					promptText.setText("");
					promptText.setRun(false);
					promptText.setVisibility(View.GONE);

					commitLayout.setVisibility(View.GONE);
					primaryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);

					phoneLayout.setVisibility(View.VISIBLE);
					cancelReasonText.setVisibility(View.GONE);
					payInfoLayout.setVisibility(View.VISIBLE);
					cancelOrderText.setVisibility(View.GONE);
					break;
				}

			} else if(ApiUrls.mUserInfo.uid.equals(orderInfo.uid)){
				//买家
				switch (orderInfo.period) {
				case 0:
					// Unpaid order: the primary button leads to payment and the secondary one to
					// cancellation, as handled in onCommitClick and onCommit2Click.
					if(orderInfo.pay_period == 0){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "未付款")));
						startCountdown(null , R.string.order_skill_state_no_apliy);
						primaryButton.setText("立即支付");
						secondaryButton.setText("取消订单");

						promptText.setVisibility(View.VISIBLE);
						commitLayout.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.VISIBLE);

						phoneLayout.setVisibility(View.GONE);
						cancelReasonText.setVisibility(View.GONE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
					} else if(orderInfo.pay_period == 1){
						// Paid and waiting for the seller: only the secondary cancel button is
						// shown.
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已付款,等待卖方接单")));
						startCountdown(null , R.string.order_skill_state_apliy);

						secondaryButton.setText("取消订单");

						promptText.setVisibility(View.VISIBLE);
						commitLayout.setVisibility(View.VISIBLE);

						primaryButton.setVisibility(View.GONE);
						secondaryButton.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
						phoneLayout.setVisibility(View.GONE);
						cancelReasonText.setVisibility(View.GONE);
						payInfoLayout.setVisibility(View.VISIBLE);

					}
					break;
				case 1:
					if(orderInfo.pay_period == 1){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "卖家已接单，享受服务吧")));
						startCountdown(null , R.string.order_skill_state_autofinish);
						secondaryButton.setText("延迟服务时间");
						primaryButton.setText("确认完成");

						promptText.setVisibility(View.VISIBLE);
						commitLayout.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.VISIBLE);
						primaryButton.setVisibility(View.VISIBLE);
						phoneLayout.setVisibility(View.VISIBLE);
						// The only state in which the refund-request link is shown; onClick opens
						// the refund editor from it.
						cancelOrderText.setVisibility(View.VISIBLE);
						cancelReasonText.setVisibility(View.GONE);
						payInfoLayout.setVisibility(View.VISIBLE);
					} else if(orderInfo.pay_period == 2){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已申请退款")));
						if(orderInfo.refund_reason != null && orderInfo.refund_reason.choose != null){
							startCountdown(orderInfo.refund_reason.choose , R.string.order_skill_state_refund);
						} else {
							promptText.setText("");
						}
						promptText.setVisibility(View.VISIBLE);
						commitLayout.setVisibility(View.GONE);
						secondaryButton.setVisibility(View.GONE);
						primaryButton.setVisibility(View.GONE);
						phoneLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
						cancelReasonText.setVisibility(View.VISIBLE);
						payInfoLayout.setVisibility(View.VISIBLE);

					} else if(orderInfo.pay_period == 3){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "卖家拒绝退款")));
						promptText.setText("你可以申请友赏小秘书介入处理");
						promptText.setRun(false);
						// The primary button here makes onCommitClick send actionSuit for period 1
						// with pay_period 3.
						primaryButton.setText("申请小秘书介入");
						promptText.setVisibility(View.VISIBLE);
						commitLayout.setVisibility(View.VISIBLE);
						secondaryButton.setVisibility(View.GONE);
						primaryButton.setVisibility(View.VISIBLE);
						phoneLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
						cancelReasonText.setVisibility(View.VISIBLE);
						payInfoLayout.setVisibility(View.VISIBLE);
					}

					break;
				case 2://已经完成服务
					stateText.setText(htmlText(getString(R.string.order_skill_comm_state, "服务已完成")));
					promptText.setText("卖家已完成服务,你可以给他的服务做出评价");
					promptText.setRun(false);

					// buyer_rate_id of 0 means the buyer has not rated yet, so the button opens
					// the rating screen rather than the reply view.
					if(orderInfo.buyer_rate_id == 0){
						primaryButton.setText("评价");
					} else {
						primaryButton.setText("查看评价");
					}

					promptText.setVisibility(View.VISIBLE);
					commitLayout.setVisibility(View.VISIBLE);
					secondaryButton.setVisibility(View.GONE);
					primaryButton.setVisibility(View.VISIBLE);
					phoneLayout.setVisibility(View.VISIBLE);
					cancelOrderText.setVisibility(View.GONE);
					cancelReasonText.setVisibility(View.GONE);
					payInfoLayout.setVisibility(View.VISIBLE);
					break;

				case -1://已取消
					stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已取消,已退款")));
					promptText.setText("原因:" + orderInfo.cancel_reason + "\n服务费已经退款你的友赏钱包");
					promptText.setRun(false);
					promptText.setRun(false);
					promptText.setVisibility(View.VISIBLE);
					commitLayout.setVisibility(View.GONE);
					primaryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);

					phoneLayout.setVisibility(View.GONE);
					cancelReasonText.setVisibility(View.GONE);
					payInfoLayout.setVisibility(View.VISIBLE);
					cancelOrderText.setVisibility(View.GONE);

					break;

				case -2://订单被拒绝
					stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "订单被拒绝")));
					promptText.setText("拒绝原因:" + orderInfo.refuse_reason + "\n服务费已经退款你的友赏钱包");
					promptText.setRun(false);
					promptText.setVisibility(View.VISIBLE);
					commitLayout.setVisibility(View.GONE);
					primaryButton.setVisibility(View.GONE);
					secondaryButton.setVisibility(View.GONE);

					phoneLayout.setVisibility(View.GONE);
					cancelReasonText.setVisibility(View.GONE);
					payInfoLayout.setVisibility(View.VISIBLE);
					cancelOrderText.setVisibility(View.GONE);
					break;

				case -3://服务终止
					// For the buyer, only pay_period 4 is handled in this period; other values
					// leave the previous state.
					if(orderInfo.pay_period == 4){
						stateText.setText(htmlText(getString(R.string.order_skill_comm_state , "已退款")));
						promptText.setText("服务费已退还在你的友赏钱包");
						promptText.setRun(false);
						promptText.setVisibility(View.VISIBLE);
						commitLayout.setVisibility(View.GONE);
						primaryButton.setVisibility(View.GONE);
						secondaryButton.setVisibility(View.GONE);

						phoneLayout.setVisibility(View.VISIBLE);
						cancelReasonText.setVisibility(View.VISIBLE);
						payInfoLayout.setVisibility(View.VISIBLE);
						cancelOrderText.setVisibility(View.GONE);
					}
					break;
				}
			}
		}
	}


	/**
	 * Computes seconds left and starts the prompt's timer. The stored ts_time is subtracted from
	 * the current epoch seconds, and the result is taken from deadline. For example, ts_time 1000
	 * and a current time of 1600 give 600; with deadline 3600 that leaves 3000 seconds, passed on
	 * as 3,000,000 ms. Long.parseLong throws if deadline is null or not a number. A timer that is
	 * already running only gets its new time and prompt, and run() is not called a second time.
	 */
	private void startCountdown(String content , int resId){

		long ts_time = PreferenceHelper.getLong2(UKOrderDetailActivity.this, "ts_time", 0L); 
		long nowTime = System.currentTimeMillis()/1000;

		long temp = nowTime - ts_time;

		long deadline = Long.parseLong(orderInfo.deadline);
		long timeRemain = deadline - temp ;
		promptText.setTimes(DateTimeUtils.toTimes(timeRemain*1000));
		promptText.setPrompt(content ,resId);
		if(!promptText.isRun()){
			promptText.setRun(true);
			promptText.run();
		}
	}

	/**
	 * Handles the primary button. Its branches must match the labels set in updateStateView,
	 * because the label on screen tells the user what this method will do.
	 */
	private void onCommitClick(){
		if(ApiUrls.mUserInfo != null){
			//卖家
			if(ApiUrls.mUserInfo.uid.equals(orderInfo.skill_uid)){

				switch (orderInfo.period) {
				case 0://对方下单,并已付款，请接单
					if(orderInfo.pay_period == 1){
						MobclickAgent.onEvent(this, "onclick", "确认接单");
						submitOrderAction(actionConfirm);
					}
					break;
				case 1://已接单，请为对方提供服务
					// Seller period 1 shows "agree refund" only for pay_period 2, so other
					// pay_period values do nothing here.
					if(orderInfo.pay_period == 2){
						MobclickAgent.onEvent(this, "onclick", "同意退款");
						submitOrderAction(actionAgreeRefund);
					}
					break;
				case 2://已经完成服务
					if(orderInfo.buyer_rate_id > 0 ){
						if(orderInfo.seller_rate_id == 0){
							MobclickAgent.onEvent(this, "onclick", "回复评价");
							Intent intent = new Intent(this, UKOrderRateReplyActivity.class);
							intent.putExtra("orderinfo", orderInfo);
							startActivity(intent);
						} else {
							MobclickAgent.onEvent(this, "onclick", "查看评价");
							Intent intent = new Intent(this, UKOrderRateReplyActivity.class);
							intent.putExtra("orderinfo", orderInfo);
							startActivity(intent);
						}
					}
					break;
				}
			} else if(ApiUrls.mUserInfo.uid.equals(orderInfo.uid)){
				//买家
				switch (orderInfo.period) {
				case 0://未付款
					if(orderInfo.pay_period == 0){
						MobclickAgent.onEvent(this, "onclick", "立即付款");
						Intent intent = new Intent(this, UKOrderPayActivity.class);
						intent.putExtra("orderinfo", orderInfo);
						startActivity(intent);
					}
					break;
				case 1://已付款,接单等待服务
					// For the buyer in period 1, pay_period 3 escalates the dispute. Any other
					// value asks to confirm completion, and only a confirm in that dialog sends
					// actionFinish.
					if(orderInfo.pay_period == 3){

						MobclickAgent.onEvent(this, "onclick", "申请小秘书介入");
						submitOrderAction(actionSuit);
					} else {
						MobclickAgent.onEvent(this, "onclick", "确认完成");
						// The dialog shows the order fee from orderInfo.fee, and parseDouble needs
						// that string to hold a number.
						showConfirmDialog(R.drawable.win_icon_warning, getString(R.string.order_skill_comfirm_title), getString(R.string.order_skill_comfirm_content, String.valueOf(AppUtils.formatTwoDecimals(Double.parseDouble(orderInfo.fee)))), actionFinish);
					}
					break;
				case 2://完成服务,去评价
					if(orderInfo.buyer_rate_id == 0){
						MobclickAgent.onEvent(this, "onclick", "评价");
						Intent intent = new Intent(this, UKOrderRateActivity.class);
						intent.putExtra("orderinfo", orderInfo);
						startActivity(intent);
					} else {
						MobclickAgent.onEvent(this, "onclick", "查看评价");
						Intent intent = new Intent(this, UKOrderRateReplyActivity.class);
						intent.putExtra("orderinfo", orderInfo);
						startActivity(intent);
					}
					break;
				}
			}
		}
	}


	/**
	 * Handles the secondary button. A seller refusing an order opens the cancel screen with entype
	 * 1. A buyer cancelling, whether unpaid or paid, opens it without entype.
	 */
	private void onCommit2Click(){

		if(ApiUrls.mUserInfo != null){
			if(ApiUrls.mUserInfo.uid.equals(orderInfo.skill_uid)){
				//卖家
				switch (orderInfo.period) {
				case 0://对方下单，并已付款，请接单
					if(orderInfo.pay_period == 1){
						MobclickAgent.onEvent(this, "onclick", "拒绝接单");
						Intent intent = new Intent(this, UKOrderCancelActivity.class);
						intent.putExtra("skillid", orderInfo.id);
						intent.putExtra("entype", 1);
						startActivity(intent);
					}
					break;
				case 1://已接单，请为对方提供服务
					if(orderInfo.pay_period == 2){
						MobclickAgent.onEvent(this, "onclick", "拒绝退款");
						submitOrderAction(actionRefuseRefund);
					}
					break;
				}

			} else if(ApiUrls.mUserInfo.uid.equals(orderInfo.uid)){
				//买家
				switch (orderInfo.period) {
				case 0://未付款
					// The analytics event is logged before pay_period is checked, so it fires even
					// when neither branch opens the cancel screen.
					MobclickAgent.onEvent(this, "onclick", "取消订单");
					if(orderInfo.pay_period == 0){
						Intent intent = new Intent(this, UKOrderCancelActivity.class);
						intent.putExtra("skillid", orderInfo.id);
						startActivity(intent);
					} else if(orderInfo.pay_period == 1){
						Intent intent = new Intent(this, UKOrderCancelActivity.class);
						intent.putExtra("skillid", orderInfo.id);
						startActivity(intent);
					}

					break;
				case 1://已付款,接单等待服务
					if(orderInfo.pay_period == 1){
						MobclickAgent.onEvent(this, "onclick", "延迟服务时间");
						// The delay day count comes from the app config, with 3 used when it is
						// null. The last argument 3 is the action code the confirm callback passes
						// to submitOrderAction.
						showConfirmDialog(R.drawable.win_icon_warning, getString(R.string.order_skill_delay_title), getString(R.string.order_skill_delay_content, ApiUrls.mAppConfig.delay_days != null ? ApiUrls.mAppConfig.delay_days : 3), 3);
					}
					break;
				}
			}
		}
	}

	/**
	 * Status strings from resources are run through Html.fromHtml so any markup in them is
	 * rendered rather than shown as text.
	 */
	private Spanned htmlText(String text){
		return Html.fromHtml(text);
	}


	@Override
	public void onClick(View view) {
		// Sends each click to its handler by view id. Only the content, chat and phone entries
		// check orderInfo for null first, and the content entry also ignores fast repeat taps.
		switch (view.getId()) {
		case R.id.order_detail_commit_tv:
			onCommitClick();
			break;

		case R.id.order_detail_cancel_reason_tv: {
			MobclickAgent.onEvent(this, "onclick", "查看退款原因");
			Intent intent = new Intent(this, UKOrderCheckRefundActivity.class);
			intent.putExtra("orderinfo", orderInfo);
			startActivity(intent);
			break;
		}
			
		case R.id.order_detail_content_ly:
			if(orderInfo != null && !ViewHelper.isFastDoubleClick(this)){
				MobclickAgent.onEvent(this, "onclick", "订单_查看快照");
				Intent intent = new Intent(this, UKSkillDetailActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("skill_id", orderInfo.skill_id);
				intent.putExtra("order_id", orderInfo.id);
				startActivity(intent);
			}
			break;
		case R.id.order_detail_commit2_tv:
			onCommit2Click();
			break;
		case R.id.order_detail_chat_ly:
			MobclickAgent.onEvent(this, "onclick", "订单_聊一聊");
			if(orderInfo != null){
				openChat();
			}
			break;
		case R.id.order_detail_phone_ly:
			MobclickAgent.onEvent(this, "onclick", "订单_打电话");
			if(orderInfo != null){
				callMobile();
			}
			break;
		case R.id.order_detail_cancel_oreder_tv: {
			MobclickAgent.onEvent(this, "onclick", "申请退款");
			Intent intent = new Intent(this, UKOrderEditRefundActivity.class);
			intent.putExtra("orderinfo", orderInfo);
			startActivity(intent);
			break;
		}
		}
	}
	
	/**
	 * The type is final so the anonymous callback can capture it; only confirm sends the request,
	 * and cancel does nothing.
	 */
	private void showConfirmDialog(int resId, String title, String content ,final int type){
		DialogUtils.showDetailDialog(this,
				title, content,
				resId, null, 
				getResources().getString(R.string.cancel), 
				getResources().getString(R.string.ok), 
				new DialogUtils.DialogCallback() {
					@Override
					public void confirm() {
						submitOrderAction(type);
					}

					@Override
					public void cancel() {
					}
				}, DialogUtils.TYPE_ALERT);
	}


	/**
	 * When the signed-in uid is the seller's, the number comes from orderInfo.mobile, otherwise
	 * from orderInfo.user. The call is placed only after the user confirms in the dialog.
	 * ACTION_CALL dials at once, and Android allows it only with the CALL_PHONE permission.
	 */
	private void callMobile(){
		if(ApiUrls.mUserInfo.uid.equals(orderInfo.skill_uid)){
			//卖家
			mobile = orderInfo.mobile;
		} else {
			//买家
			mobile = orderInfo.user.getMobile();
		}


		DialogUtils.showCustomConfirmDialog(this, mobile,
				"呼叫" ,new DialogUtils.DialogCallback(){
			@Override
			public void confirm() {
				startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile)));
			}

			@Override
			public void cancel() {
			}
		});
	}

	/**
	 * Copies uid, username and avatar from orderInfo.user into a UKMyselfInfo for the chat screen.
	 * Nothing happens when user is null.
	 */
	private void openChat(){
		UKTaskUserInfo taskUserInfo = orderInfo.user;
		if(taskUserInfo != null){
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", taskUserInfo.getUid());
			intent.putExtra("username", taskUserInfo.getUsername());
			UKMyselfInfo uk = new UKMyselfInfo();
			uk.uid = taskUserInfo.getUid();
			uk.username = taskUserInfo.getUsername();
			uk.avatar = taskUserInfo.getAvatar();
			intent.putExtra("userinfo", uk);

			startActivity(intent);
		}
	}


	/**
	 * Undoes the registration made in bindViews and clears the prompt's run flag so the countdown
	 * stops after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(messageReceiver != null){
			unregisterReceiver(messageReceiver);
		}
		promptText.setRun(false);
	}


	/**
	 * Reloads only for a broadcast whose order id equals this screen's orderId, so other open
	 * detail screens ignore it. This screen also receives its own broadcasts from
	 * submitOrderAction, which is how it refreshes after an action.
	 */
	private class OrderMessageReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.useek.order.detail.msg")) {
				String id = intent.getStringExtra("order_id");
				if(!TextUtils.isEmpty(id) && id.equals(orderId)){
					loadOrderDetail();
				}
			}
		}
	}
	
	/**
	 * Picks the endpoint by action code and posts the order id. A code outside these branches
	 * leaves url null. After a success response, escalation finishes the screen, and every other
	 * handled code broadcasts the update so the receiver reloads. A failure code only logs an
	 * analytics event, and a network failure only hides the loading indicator.
	 */
	private void submitOrderAction(final int type){
		showLoading();
		RequestParams urlParams = ApiUrls.geturlParamsList(this);
		urlParams.put("id", orderInfo.id);

		RequestParams sutkParams = ApiUrls.getSorturlParams(urlParams);
		String url = null;
		if(type == actionConfirm){
			//接单
			url = ApiUrls.getSkillOrderConfirmUrl();
		} else if(type == actionRefuseRefund){
			//拒绝退款
			url = ApiUrls.getOrderRefuseRefundUrl();
		} else if(type == actionSuit){
			//申请小秘书
			url = ApiUrls.getOrderSuitUrl();
		} else if(type == 3){
			//延迟服务时间
			url = ApiUrls.getOrderDelayUrl();
		}   else if(type == actionFinish){
			//确认完成
			url = ApiUrls.getOrderFinishUrl();
		} else if(type == actionAgreeRefund){
			//同意退款
			url = ApiUrls.getOrderAgreeRefundUrl();
		}


		JsonHttpClient.postJsonInfo(this, url, sutkParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				hideLoading();
				if (JsonHttpClient.isSuccessOfCode(content)) {
					Toast.makeText(UKOrderDetailActivity.this, "恭喜你,提交请求成功", Toast.LENGTH_SHORT).show();
					if(type == actionConfirm || type == actionRefuseRefund || type == actionAgreeRefund){
						Intent intent = new Intent("com.useek.order.detail.msg");
						intent.putExtra("order_id", orderId);
						sendBroadcast(intent);
					} else if(type == actionSuit){
						MobclickAgent.onEvent(UKOrderDetailActivity.this, "order", "申请小秘书介入成功");
						finish();
					} else if(type == 3){
						//延迟服务时间
						Intent intent = new Intent("com.useek.order.detail.msg");
						intent.putExtra("order_id", orderId);
						sendBroadcast(intent);
					}  else if(type == actionFinish){
						MobclickAgent.onEvent(UKOrderDetailActivity.this, "order", "确认完成");
						Intent intent = new Intent("com.useek.order.detail.msg");
						intent.putExtra("order_id", orderId);
						sendBroadcast(intent);
					}
				} else {
					MobclickAgent.onEvent(UKOrderDetailActivity.this, "order", "失败");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				hideLoading();
			}
		});
	}


	/**
	 * Once a countdown ends, the order is fetched again so the screen shows whatever state the
	 * server moved it to.
	 */
	@Override
	public void onCountdownFinished() {
		loadOrderDetail();
	}
}
