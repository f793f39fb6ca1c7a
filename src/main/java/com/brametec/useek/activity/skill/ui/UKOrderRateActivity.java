/*
 * Lets the buyer score a skill order from 1 to 5 stars and write a comment, then posts both to the
 * server and closes on success. score starts at 5 and then follows the RatingBar, and its value
 * picks the prompt line from ratingTexts. onClick checks the comment and the score before
 * submitRate sends them along with the order's ids.
 */
package com.brametec.useek.activity.skill.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UKOrderRateActivity extends UKBaseActivity implements
        View.OnClickListener {

    private TextView submitTv;
    private EditText contentEt;
    private RatingBar ratingBar;
    private UKSkillOrderInfo orderInfo;
    TextView ratingPromptTv;

    /**
     * A whole-star score: 5 at start, then the truncated RatingBar value. ratingTexts is indexed
     * by score - 1, so scores 1 to 5 map to its five entries.
     */
    int score = 5;
    String[] ratingTexts = {"服务很差劲，差评", "服务勉强能接受", "服务不错，值得一试", "服务挺好的，32个赞",
            "服务非常好，墙裂推荐"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_order_ratescore);

        // submitRate reads orderInfo's id fields directly, so this screen relies on the
        // "orderinfo" extra.
        orderInfo = (UKSkillOrderInfo) getIntent().getSerializableExtra(
                "orderinfo");

        findViews();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this, R.id.common_title_bar);
        titleBar.titleTv.setText("评价服务");
        titleBar.rightBtn.setVisibility(View.GONE);
    }

    private void findViews() {
        submitTv = (TextView) findViewById(R.id.tv_rate);
        submitTv.setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.et_content);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingPromptTv = (TextView) findViewById(R.id.order_retes_prompt_tv);

        // The bar and the prompt are set before the listener is attached, so the first prompt text
        // comes from here and not from the listener.
        ratingBar.setRating(score);
        ratingPromptTv.setText(ratingTexts[score - 1]);
        ratingBar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar,
                                                float rating, boolean fromUser) {
                        // The cast truncates, so 3.5 becomes 3 and shows ratingTexts[2]. A rating
                        // of 0.5 or 0 becomes 0, which leaves the previous text in place but makes
                        // onClick refuse to submit.
                        score = (int) rating;
                        if (score >= 1) {
                            ratingPromptTv.setText(ratingTexts[score - 1]);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rate:
                // A comment of only spaces counts as empty here, but submitRate sends the text
                // without trimming it.
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    ToastUtils.showShortText(this, "请输入评价内容");
                } else if (score < 1) {
                    ToastUtils.showShortText(this, "请选择评分");
                } else {
                    submitRate();
                }

                break;

            default:
                break;
        }
    }

    private void submitRate() {
        showLoading();
        String url = ApiUrls.getUKSkillRateInsertUrl();
        RequestParams urlParams = ApiUrls.geturlParamsList(this);
        urlParams.put("skill_order_id", orderInfo.id);
        urlParams.put("skill_id", orderInfo.skill_id);

        String content = contentEt.getText().toString();
        // When submitRate is reached through onClick, the content has already been checked as
        // non-empty.
        if (!TextUtils.isEmpty(content)) {
            urlParams.put("content", content);
        }
        urlParams.put("rate_star", String.valueOf(score));

        RequestParams sorturlParams = ApiUrls
                .getSorturlParams(urlParams);
        JsonHttpClient.postJsonInfo(this, url, sorturlParams,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {

                        // Loading is hidden before the null check, so every success callback
                        // clears it. errno 0 closes the screen without a message.
                        hideLoading();
                        if (response == null) {
                            return;
                        }
                        Log.e("uk_debug", "提交评论返回结果:" + response);

                        try {
                            int errno = response.getInt("errno");
                            if (errno == 0) {
                                UKOrderRateActivity.this.finish();
                            } else {
                                String error = response.getString("error");
                                ToastUtils.showShortText(UKOrderRateActivity.this, error);
                            }
                        } catch (JSONException e) {
                            ToastUtils.showShortText(UKOrderRateActivity.this, "数据解析失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, JSONObject errorResponse) {
                        super.onFailure(e, errorResponse);
                        hideLoading();
                        ToastUtils.showShortText(UKOrderRateActivity.this, "服务器返回失败");
                    }

                });

    }

}
