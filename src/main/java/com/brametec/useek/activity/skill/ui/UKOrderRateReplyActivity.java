/*
 * Fetches one buyer rate by the order's buyer_rate_id and fills the views with the rater's name,
 * avatar, stars, text, date and any seller reply. bindReplyVisibility decides from the current
 * user's uid whether the reply box shows, and wires its send button to sendSellerReply. When the
 * server accepts a reply, replyChanged is set and loadRateIndex runs again, so the new reply
 * appears and bindRateInfo hides the box. The title back button and the back key both leave
 * through finishWithResult.
 */
package com.brametec.useek.activity.skill.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.activity.skill.bean.UKSkillRateInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the buyer's rate for an order and lets the seller post one reply. If a reply was sent,
 * finishWithResult calls setResult(RESULT_OK).
 */
public class UKOrderRateReplyActivity extends UKBaseActivity {

    private TextView nameTv, timeTv, contentTv, usernameTv, replyCommitTv;

    private ImageView avatarImg;
    private RatingBar ratingBar;

    private LinearLayout coinLayout, replyLayout, flagLayout;

    EditText replyEt;

    private UKSkillOrderInfo orderInfo;
    UKSkillRateInfo rateInfo;
    /**
     * Set only by a successful sendSellerReply; finishWithResult reads it.
     */
    boolean replyChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_order_rate_reply);

        orderInfo = (UKSkillOrderInfo) getIntent().getSerializableExtra(
                "orderinfo");

        findViews();
        initTitleBar();
        bindReplyVisibility();
        // The indicator shown here covers the first fetch; each response branch of loadRateIndex
        // hides it.
        showLoading();
        loadRateIndex();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleTv.setText("查看评价");
        titleBar.backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    private void findViews() {
        nameTv = (TextView) findViewById(R.id.rate_item_name_tv);
        avatarImg = (ImageView) findViewById(R.id.rate_item_avatar);

        timeTv = (TextView) findViewById(R.id.rate_item_time_tv);
        contentTv = (TextView) findViewById(R.id.rate_item_content_tv);
        usernameTv = (TextView) findViewById(R.id.rate_item_username_tv);
        flagLayout = (LinearLayout) findViewById(R.id.rate_item_flag_ly);
        coinLayout = (LinearLayout) findViewById(R.id.rate_item_coin_ly);
        replyLayout = (LinearLayout) findViewById(R.id.order_rate_reply_content_ly);
        replyCommitTv = (TextView) findViewById(R.id.order_rate_repaly_commit_tv);
        replyEt = (EditText) findViewById(R.id.order_rate_repaly_content_tv);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
    }

    private void bindReplyVisibility() {
        // Reads ApiUrls.mUserInfo.uid directly, so a user must be stored there before this screen
        // starts. When that uid matches skill_uid, the reply box shows only if period is 2 and
        // seller_rate_id is 0; otherwise the layout keeps its default visibility.
        if (ApiUrls.mUserInfo.uid
                .equals(orderInfo.skill_uid)) {
            if (orderInfo.period == 2) {
                if ( orderInfo.seller_rate_id == 0) {
                    // 回复成功之后不再接受回复
                    replyLayout.setVisibility(View.VISIBLE);
                } else {
                    replyLayout.setVisibility(View.GONE);
                }
            }

        } else {
            // When the uid matches the order's uid instead, the reply box is always hidden.
            if (ApiUrls.mUserInfo.uid.equals(orderInfo.uid)) {
                replyLayout.setVisibility(View.GONE);
                if (orderInfo.period == 2 && orderInfo.buyer_rate_id == 0) {

                }
            }
        }

        replyCommitTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 卖家回复

                if (TextUtils.isEmpty(replyEt.getText().toString())) {
                    ToastUtils.showShortText(UKOrderRateReplyActivity.this, "回复不能为空");
                    return;
                }

                // The text is sent exactly as typed; only a completely empty field is refused, so
                // a reply of only spaces is sent.
                sendSellerReply(replyEt.getText().toString());
            }
        });

    }

    final void bindRateInfo() {
        if (rateInfo != null) {
            UKTaskUserInfo user = rateInfo.user;
            if (user != null) {
                nameTv.setText(user.getUsername());
                ImageLoaderHelper.display(user.getAvatar(),
                        avatarImg);
            }
            // Scales a five-point rate_star to the bar's star count. With 5 stars, a rate_star of
            // 4 gives 4.0; with 10 stars, it gives 8.0. The 5.0 keeps the division in floating
            // point.
            ratingBar.setRating((float) (ratingBar.getNumStars() * rateInfo.rate_star / 5.0));
            contentTv.setText(rateInfo.content);
            // created is a numeric string; a non-numeric value throws NumberFormatException here.
            timeTv.setText(DateTimeUtils.formatTimestamp("yyyy-MM-dd",
                    Long.parseLong(rateInfo.created)));
            // Once a reply exists, it is shown in coinLayout and the reply box is hidden, which
            // overrides bindReplyVisibility after each reload.
            if (rateInfo.reply != null) {
                coinLayout.setVisibility(View.VISIBLE);
                replyLayout.setVisibility(View.GONE);
                // The reply author's name and the reply text fill the skill_order_reply format
                // string, and Html.fromHtml turns the result into styled text.
                usernameTv.setText(Html.fromHtml(getString(
                        R.string.skill_order_reply,
                        rateInfo.reply.user.getUsername(),
                        rateInfo.reply.content)));

            } else {
                coinLayout.setVisibility(View.GONE);
            }
        }
    }

    final void loadRateIndex() {

        RequestParams urlParams = ApiUrls.geturlParamsList(this);
        // rate_id is the buyer's rate; the "" + turns the number into text for the request.
        urlParams.put("rate_id", "" + orderInfo.buyer_rate_id);


        RequestParams sorturlParams = ApiUrls
                .getSorturlParams(urlParams);
        String ukOrderRateIndexUrl = ApiUrls
                .getOrderTateIndexUrl();
        JsonHttpClient.postJsonInfo(this, ukOrderRateIndexUrl,
                sorturlParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        if (response == null) {
                            hideLoading();
                            return;
                        }
                        Log.e("uk_debug", "淘宝订单评论列表获取数据:" + response);
                        hideLoading();

                        try {
                            int errno = response.getInt("errno");
                            if (errno == 0) {
                                // The whole response goes to parseJsonObj, which builds the rate
                                // that bindRateInfo and sendSellerReply read.
                                rateInfo = UKSkillRateInfo.parseJsonObj(response);
                                bindRateInfo();
                            } else {
                                String error = response.getString("error");
                                ToastUtils.showShortText(UKOrderRateReplyActivity.this,
                                        error);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortText(UKOrderRateReplyActivity.this,
                                    "数据解析失败");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        hideLoading();
                        ToastUtils.showShortText(UKOrderRateReplyActivity.this,
                                "服务器返回失败");
                    }
                });

    }

    final void sendSellerReply(String content) {
        // Until the first load finishes, rateInfo is null and a tap does nothing. skill_order_id
        // comes from the loaded rate, not from orderInfo.
        if (rateInfo == null) {
            return;
        }
        showLoading();
        RequestParams urlParams = ApiUrls.geturlParamsList(this);
        urlParams.put("skill_order_id", rateInfo.skill_order_id);
        urlParams.put("content", content);

        RequestParams sorturlParams = ApiUrls
                .getSorturlParams(urlParams);
        String ukOrderRateIndexUrl = ApiUrls
                .getOrderSellerReplyUrl();
        JsonHttpClient.postJsonInfo(this, ukOrderRateIndexUrl,
                sorturlParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        if (response == null) {
                            hideLoading();
                            return;
                        }
                        Log.e("uk_debug", "回复获取数据:" + response);
                        hideLoading();

                        try {
                            int errno = response.getInt("errno");
                            if (errno == 0) {
                                // loadRateIndex is called here without showLoading, so the refresh
                                // runs without the loading indicator.
                                replyChanged = true;
                                loadRateIndex();
                            } else {
                                String error = response.getString("error");
                                ToastUtils.showShortText(UKOrderRateReplyActivity.this,
                                        error);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortText(UKOrderRateReplyActivity.this,
                                    "数据解析失败");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        hideLoading();
                        ToastUtils.showShortText(UKOrderRateReplyActivity.this,
                                "服务器返回失败");
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = false;
        // The back key is consumed so that it takes the same path as the title back button; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyDown = true;
            finishWithResult();
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    final void finishWithResult() {
        // RESULT_OK is set only after a reply was posted on this screen.
        if (replyChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

}
