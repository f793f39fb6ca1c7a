/*
 * Shows a skill order ready for payment and collects the fee from the buyer's balance, from one of
 * two external payment types chosen with two layouts, or from both. bindData works out how much of
 * the fee the balance covers and stores the remainder in payAmount. The commit button then either
 * confirms the order at once when nothing remains, or calls submitBill. submitBill asks the server
 * for a bill, keeps its trade_no in outTradeNo and hands the returned data to PayManager.
 * PayManager reports back through onPayResult, and a success there calls submitOrderPay, which
 * confirms the order and closes the screen.
 */
package com.brametec.useek.activity.skill.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.pay.PayManager;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class UKOrderPayActivity extends UKBaseActivity implements
        View.OnClickListener, PayManager.PayCallback {

    TextView cashTotalTv;
    private TextView titleTv;
    private TextView priceTv;
    private TextView usernameTv;
    private TextView commitTv;
    private ImageView avatarImg, photoImg;

    private RelativeLayout zfbLayout, wenxinLayout;
    private CheckBox wxCb, zfbCb;
    private TextView balanceTv, totalBalanceTv;
    private CheckBox balanceCb;

    private TextView countTv;

    /**
     * Read from the "orderinfo" extra. bindData skips everything when it is null, but submitBill
     * and submitOrderPay read its fields directly, so they rely on the extra being present.
     */
    UKSkillOrderInfo orderInfo;
    String tag = UKOrderPayActivity.class.getSimpleName();

    /**
     * payType holds one of these two values and starts as alipayType. onClick switches it, and the
     * bill response is parsed by the branch that matches it.
     */
    String alipayType = "alipay";
    String wxpayType = "wxpay";
    String payType = alipayType;
    /**
     * The part of the fee left after the balance is applied. Only bindData sets it, and only when
     * the balance box starts ticked; 0.0 means the balance covers the whole fee. It stays at the
     * default 0.0 when the box starts unticked.
     */
    double payAmount;
    /**
     * The trade_no from the last bill response. It is null until submitBill succeeds, and it stays
     * null on the balance-only path.
     */
    String outTradeNo = null;
    int entype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_order_pay);

        orderInfo = (UKSkillOrderInfo) getIntent().getSerializableExtra(
                "orderinfo");
        entype = getIntent().getIntExtra("entype", 0);

        findViews();
        initTitleBar();
        // findViews must run first, because bindData writes into the views it looks up.
        bindData();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, R.id.common_title_bar);
        titleBar.titleTv.setText("订单支付");
        titleBar.rightBtn.setVisibility(View.GONE);
    }

    private void findViews() {
        // ImageLoaderHelper is initialised here because bindData displays images straight after
        // findViews.
        ImageLoaderHelper.init(this);
        cashTotalTv = (TextView) findViewById(R.id.order_pay_cashtotal_tv);
        commitTv = (TextView) findViewById(R.id.order_pay_commit_tv);
        priceTv = (TextView) findViewById(R.id.order_pay_price_tv);
        titleTv = (TextView) findViewById(R.id.order_pay_title_tv);
        usernameTv = (TextView) findViewById(R.id.order_pay_username_tv);
        avatarImg = (ImageView) findViewById(R.id.order_pay_avatar_img);
        photoImg = (ImageView) findViewById(R.id.order_pay_photo_img);

        balanceTv = (TextView) findViewById(R.id.tv_balance);
        totalBalanceTv = (TextView) findViewById(R.id.tv_total_balance);
        wenxinLayout = (RelativeLayout) findViewById(R.id.order_pay_wenxi_ly);
        zfbLayout = (RelativeLayout) findViewById(R.id.order_pay_zfb_ly);
        wxCb = (CheckBox) findViewById(R.id.cb_wx);
        zfbCb = (CheckBox) findViewById(R.id.cb_zfb);
        balanceCb = (CheckBox) findViewById(R.id.cb_balance);
        countTv = (TextView) findViewById(R.id.order_pay_count_tv);

        // Only the two payment layouts and the commit button get click handling; the checkboxes
        // inside the layouts are ticked from onClick.
        zfbLayout.setOnClickListener(this);
        wenxinLayout.setOnClickListener(this);
        commitTv.setOnClickListener(this);

    }

    private void bindData() {
        if (orderInfo != null) {
            UKSkillInfo info = orderInfo.skill_info;

            if (info != null) {
                // Only the first photo is shown; a null or empty list leaves photoImg as it is.
                if (info.photo != null && info.photo.size() > 0) {
                    ImageLoaderHelper.display(info.photo.get(0).path, photoImg);
                }

                titleTv.setText("I can " + info.title);
                // info.price arrives as text and is parsed here, so a non-numeric price throws
                // NumberFormatException.
                priceTv.setText(AppUtils.formatTwoDecimals(Double.parseDouble(info.price))
                        + "元/" + info.price_unit);
                countTv.setText("购买数量:" + orderInfo.skill_nums);

                UKTaskUserInfo userinfo = orderInfo.user;
                if (userinfo != null) {
                    usernameTv.setText(userinfo.getUsername());
                    ImageLoaderHelper.display(userinfo.getAvatar(), avatarImg);
                }
            }

            //余额 计算当减去订单费用之后的 余额
            double diff = Double
                    .parseDouble(orderInfo.user_cash) - Double.parseDouble(orderInfo.fee);
            // balanceTv shows how much of the balance this order uses, which is the smaller of
            // user_cash and fee. For example, cash 10 and fee 30 give diff -20, so 10 is shown.
            // Cash 50 and fee 30 give diff 20, so 50 - 20 = 30 is shown.
            if (diff < 0) {
                balanceTv.setText(getString(R.string.order_skill_pay_cash, orderInfo.user_cash));
            } else {
                balanceTv.setText(getString(R.string.order_skill_pay_cash, (Double.parseDouble(orderInfo.user_cash) - diff)));
            }


            // totalBalanceTv always shows the whole balance, unlike balanceTv above.
            totalBalanceTv.setText(getString(R.string.order_skill_pay_cash2, orderInfo.user_cash));
            // A zero or negative balance disables and unticks the box, and the next block also
            // makes it unclickable. A positive balance ticks the box by default.
            if ((Double.parseDouble(orderInfo.user_cash) <= 0)) {
                balanceCb.setEnabled(false);
                balanceCb.setChecked(false);
            }
            if (Double.parseDouble(orderInfo.user_cash) > 0) {
                balanceCb.setChecked(true);
                balanceCb.setClickable(true);
            } else {
                balanceCb.setChecked(false);
                balanceCb.setClickable(false);
            }

            // Computes the amount still payable with the balance applied. Fee 30 and cash 10 give
            // 20, which goes through formatTwoDecimals. Fee 30 and cash 50 give -20, which is
            // clamped to 0.0 and shown as "0元".
            if (balanceCb.isChecked()) {
                double payAmount = Double.parseDouble(orderInfo.fee)
                        - Double.parseDouble(orderInfo.user_cash);
                if (payAmount <= 0) {
                    this.payAmount = 0.0;
                    cashTotalTv.setText("0元");
                } else {
                    this.payAmount = payAmount;
                    cashTotalTv.setText(AppUtils
                            .formatTwoDecimals(payAmount) + "元");
                }
            } else {
                // Without the balance, the whole fee is shown and payAmount keeps its default of
                // 0.0.
                cashTotalTv.setText(AppUtils.formatTwoDecimals(Double
                        .parseDouble(orderInfo.fee))
                        + "元");
            }


            // 选择余额支付 方式
            balanceCb
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Repeats the calculation above but changes only the displayed total.
                            // this.payAmount keeps the value bindData set, and onClick and
                            // submitBill read that value.
                            if (isChecked) {
                                double payAmount = Double
                                        .parseDouble(orderInfo.fee)
                                        - Double.parseDouble(orderInfo.user_cash);
                                if (payAmount <= 0) {
                                    cashTotalTv.setText("0元");
                                } else {
                                    cashTotalTv.setText(AppUtils
                                            .formatTwoDecimals(payAmount) + "元");
                                }
                            } else {
                                cashTotalTv.setText(AppUtils.formatTwoDecimals(Double
                                        .parseDouble(orderInfo.fee))
                                        + "元");
                            }
                        }
                    });
        }

    }

    /**
     * Creates a bill for the external payment. The server receives payType and the full order fee,
     * or payAmount when the balance box is ticked.
     */
    public void submitBill() {
        if ((payAmount < 0)) {
            return;
        }
        showLoading();
        // The common parameters come from geturlParamsList, and the full set goes through
        // getSorturlParams before posting, the same way as in submitOrderPay.
        RequestParams urlParams = ApiUrls.geturlParamsList(this);
        urlParams.put("payment", payType);
        // With the box ticked, payAmount is sent through formatTwoDecimals; otherwise the fee text
        // is sent exactly as it came in orderInfo.
        urlParams.put("fee", balanceCb.isChecked()
                ? String.valueOf(AppUtils.formatTwoDecimals(payAmount)) : orderInfo.fee);

        RequestParams sorturlParams = ApiUrls
                .getSorturlParams(urlParams);
        String url = ApiUrls.getBillUrl();
        JsonHttpClient.postJsonInfo(this, url, sorturlParams,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        hideLoading();

                        try {

                            // errno 0 means success. Any other value comes with a message in
                            // "error", which is shown as a toast.
                            int errno = response.getInt("errno");
                            if (errno == 0) {
                                JSONObject data = response
                                        .getJSONObject("data");
                                // Only payType picks the branch. The alipay branch needs trade_no
                                // and order_info; any other payType reads the wxpay fields. A
                                // missing key throws JSONException, which is handled below.
                                if (payType.equals(alipayType)) {// 使用支付宝支付
                                    outTradeNo = data.getString("trade_no");
                                    // Inside this block, this local orderInfo string shadows the
                                    // orderInfo field.
                                    String orderInfo = data
                                            .getString("order_info");
                                    // Both PayManager calls pass this activity as the PayCallback,
                                    // so the outcome arrives in onPayResult.
                                    new PayManager(UKOrderPayActivity.this,
                                            UKOrderPayActivity.this)
                                            .payWithAlipay(orderInfo);
                                } else {
                                    String appid = data.getString("appid");
                                    String partnerid = data.getString("partnerid");
                                    String prepayid = data.getString("prepayid");
                                    String packagevalue = data.getString("package");
                                    String sign = data.getString("sign");
                                    outTradeNo = data.getString("trade_no");


                                    // The request mixes server values (appid, partnerid, prepayid,
                                    // package, sign) with two values made here. The nonce is a
                                    // random UUID with its hyphens removed, which leaves 32 hex
                                    // characters. The timestamp is the current time in whole
                                    // seconds, so 12345678 ms becomes "12345".
                                    PayReq req = new PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepayid;
                                    req.packageValue = packagevalue;
                                    req.nonceStr = UUID.randomUUID().toString()
                                            .replace("-", "");
                                    req.timeStamp = String.valueOf(System
                                            .currentTimeMillis() / 1000);
                                    req.sign = sign;


                                    //调起微信支付
                                    new PayManager(
                                            UKOrderPayActivity.this,
                                            UKOrderPayActivity.this)
                                            .startWeixinPayRequest(req);

                                }

                            } else {
                                hideLoading();
                                String error = response.getString("error");
                                ToastUtils.showShortText(UKOrderPayActivity.this, error);
                            }

                        } catch (JSONException e) {
                            // A malformed body still clears the loading indicator and shows a
                            // parse-failure toast.
                            hideLoading();
                            ToastUtils.showShortText(UKOrderPayActivity.this, "数据解析失败");
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        hideLoading();
                        ToastUtils.showShortText(UKOrderPayActivity.this, "服务器返回失败");
                    }

                });

    }

    @Override
    public void onClick(View v) {
        // The two payment layouts act as a radio pair: each click sets payType and ticks only its
        // own checkbox.
        switch (v.getId()) {
            case R.id.order_pay_zfb_ly:
                payType = alipayType;
                wxCb.setChecked(false);
                zfbCb.setChecked(true);
                break;
            case R.id.order_pay_wenxi_ly:
                payType = wxpayType;
                wxCb.setChecked(true);
                zfbCb.setChecked(false);
                break;
            case R.id.order_pay_commit_tv:
                MobclickAgent.onEvent(this, "onclick", "立即付款");
                // With the box ticked and payAmount at 0, the balance pays everything. The order
                // is then confirmed without a bill, so outTradeNo stays null. In every other case
                // a bill is requested first.
                if (balanceCb.isChecked()) {
                    if (payAmount <= 0) {
                        submitOrderPay();
                    } else {
                        submitBill();
                    }
                } else {
                    submitBill();
                }

                break;
        }

    }


    @Override
    public void onPayResult(int flag, String result) {
        // flag tells which payment path reported. With flag 0, "9000" confirms the order, "8000"
        // shows a different toast without confirming, and any other code shows the failure toast.
        // With flag 1, "0" confirms the order and any other code is a failure. Other flag values
        // do nothing.
        if (flag == 0) {
            if (TextUtils.equals(result, "9000")) {
                Toast.makeText(UKOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                submitOrderPay();
            } else if (TextUtils.equals(result, "8000")) {
                Toast.makeText(UKOrderPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UKOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

        } else if (flag == 1) {
            if (TextUtils.equals(result, "0")) {
                submitOrderPay();
                ToastUtils.showShortText(this, "支付成功");
            } else {
                ToastUtils.showShortText(this, "支付失败");
            }
        }

    }


    private void submitOrderPay() {
        showLoading();
        RequestParams urlParams = ApiUrls.geturlParamsList(this);
        // out_trade_no is sent only after a bill was created; the balance-only path sends just the
        // common parameters and order_num.
        if (!TextUtils.isEmpty(outTradeNo)) {
            urlParams.put("out_trade_no", outTradeNo);
        }

        urlParams.put("order_num", orderInfo.order_num);
        RequestParams sorturlParams = ApiUrls
                .getSorturlParams(urlParams);
        String url = ApiUrls.getOrderPayUrl();
        JsonHttpClient.postJsonInfo(this, url, sorturlParams,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        Log.d(tag, "交易完成操作返回:" + response);

                        hideLoading();
                        try {
                            int errno = response.getInt("errno");
                            // On success, the server's "error" text is still shown as the message
                            // before the screen closes.
                            if (errno == 0) {
                                String error = response.getString("error");
                                ToastUtils.showShortText(UKOrderPayActivity.this, error);
                                UKOrderPayActivity.this.finish();
                            } else {
                                String error = response.getString("error");
                                ToastUtils.showShortText(UKOrderPayActivity.this, error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShortText(UKOrderPayActivity.this, "数据解析失败");
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        hideLoading();
                        ToastUtils.showShortText(UKOrderPayActivity.this, "服务器返回失败");
                    }
                });
    }
}
