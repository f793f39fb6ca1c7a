/*
 * Feedback screen. The send button posts the typed text, together with the device id from
 * TelephonyManager, to the feedback endpoint, and FeedbackCallback receives the response. Tapping
 * the prompt text opens an external group page through an ACTION_VIEW intent.
 */
package com.brametec.useek.activity.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class UKFeedbackActivity extends UKBaseActivity implements View.OnClickListener {
    private static final String logTag = "==UKFeedbackActivity";

    Context context=this;
    private EditText feedbackInput;
    private Button seedButton;
    private TextView relationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_feedback);
        initViews();
        bindListeners();
    }

    private void initTitle(){
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleView.setText(getString(R.string.setting_feedback));
    }

    private void initViews() {
        initTitle();
        relationText=(TextView)findViewById(R.id.feedback_relation_tv);
        // Html.fromHtml renders the markup in the string resource instead of showing the tags as
        // text.
        relationText.setText(Html.fromHtml(getString(R.string.feedback_prompt)));
        feedbackInput=(EditText)findViewById(R.id.feedback_input_edit);
        seedButton=(Button)findViewById(R.id.feedback_seed_btn);
    }

    private void bindListeners() {
        relationText.setOnClickListener(this);
        seedButton.setOnClickListener(this);
    }

    private void submitFeedback() {
        String content=feedbackInput.getText().toString();
        // Empty input only shows a toast and sends nothing; content is read before this check but
        // is used only on the non-empty path.
        if (feedbackInput.getText().length()==0){
            ToastUtil.showToast(this,"请输入你的意见和建议");
        }else{
            // The loading indicator appears only on the path that actually posts a request.
            showLoading();
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            RequestParams pUrl = AppComponents.ApiUrls.geturlParamsList(context);
            pUrl.put("content", content);
            // TelephonyManager.getDeviceId needs the phone-state permission and throws a
            // SecurityException without it, and this call sits after showLoading.
            pUrl.put("udid", telephonyManager.getDeviceId());

            RequestParams param = AppComponents.ApiUrls.getSorturlParams(pUrl);
            String feedbackUrl = AppComponents.ApiUrls.getUKFeedBackUrl();
            Log.i(logTag, "==feedbackurl==" + feedbackUrl.toString());

            AppComponents.ApiClient.postJsonInfo(this, feedbackUrl, param, new FeedbackCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_seed_btn:
                submitFeedback();
                break;
            case R.id.feedback_relation_tv:
                // Whichever installed app handles this URI opens it, and startActivity throws
                // ActivityNotFoundException if no app can.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://jq.qq.com/?_wv=1027&k=GROUP_KEY"));
                context.startActivity(intent);
                break;
        }
    }
}
