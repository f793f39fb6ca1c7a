/*
 * Collects feedback text and posts it, together with the device identifier, to the feedback
 * endpoint; tapping the prompt opens an external page. onCreate sets the layout, then initViews,
 * which also builds the title bar, then bindListeners. Empty input shows a toast and sends
 * nothing. Otherwise a loading dialog starts and FeedbackCallback handles the response.
 */
package com.brametec.useek.activity;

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
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class UKFeedbackActivity extends UKBaseActivity implements
		View.OnClickListener {

	private static final String LOG_TAG = "==UKFeedbackActivity";

	Context context = this;

	private TextView relationTv;

	private EditText feedbackInput;

	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_feedback);
		initViews();
		bindListeners();

	}

	private void setTitleText() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.setting_feedback));
	}

	private void initViews() {
		setTitleText();
		relationTv = (TextView) findViewById(R.id.feedback_relation_tv);
		// The prompt string holds HTML markup, so it is rendered through Html.fromHtml.
		relationTv.setText(Html.fromHtml(getString(R.string.feedback_prompt)));
		feedbackInput = (EditText) findViewById(R.id.feedback_input_edit);
		submitBtn = (Button) findViewById(R.id.feedback_seed_btn);
	}

	private void bindListeners() {
		relationTv.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	/** 反馈提交 */
	private void submitFeedback() {
		String content  = feedbackInput.getText().toString();
		
		// The check is on raw length, so text made only of spaces is still submitted.
		if(feedbackInput.getText().length() == 0){
			ToastUtil.showToast(UKFeedbackActivity.this, "请输入你的意见和建议");
		}else{
			startLoadingDialog();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			RequestParams paramlist = ApiUrls.geturlParamsList(context);
			paramlist.put("content", content);
			// TelephonyManager.getDeviceId needs the phone-state permission to return the
			// identifier.
			paramlist.put("udid", tm.getDeviceId());
			RequestParams list = ApiUrls.getSorturlParams(paramlist);

			final String submitFeedback_Url = ApiUrls.getUKFeedBackUrl();
			Log.i(LOG_TAG, "==feedbackurl==" + submitFeedback_Url.toString());

			JsonHttpClient.postJsonInfo(this, submitFeedback_Url, list, new FeedbackCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_seed_btn:
			submitFeedback();
			break;
		case R.id.feedback_relation_tv:
			// ACTION_VIEW on a web Uri hands the link to whatever app handles it, usually a
			// browser.
			Intent intent=new Intent(
					"android.intent.action.VIEW",Uri.parse("http://feedback-group.example/join"));   
		      context.startActivity(intent);
			break;

		}
	}

}
