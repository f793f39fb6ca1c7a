/*
 * Binds a phone number to the account using a locally generated six-digit code. The code button
 * checks the typed number, starts a resend timer, creates the code and asks the server to send it
 * to that number. The submit button checks the number and compares the typed code with the stored
 * one before posting the bind request. Both requests build parameters through ApiUrls and post
 * through JsonHttpClient, with callbacks that receive this activity.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ResendCountdownTimer;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;

public class UKBoundPhoneActivity extends UKBaseActivity implements
		OnClickListener {
	/** log用TAG */
	static String LOG_TAG = "==UKBoundPhoneActivity";
	Context context = this;

	private EditText phoneEdit, codeEdit;
	TextView codeButton;
	private TextView submitButton;

	ResendCountdownTimer countDownTimer;
	
	
	// 手机号
	private String phoneNumber = null;
	// 验证码
	String verifyCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_boundphone);
		initViews();
		initData();
		bindListeners();
	}

	public void setupTitle() {
		TitleBar titleBar  = new TitleBar(this);
		titleBar.titleView.setText(getString(R.string.bound_phone_title));
	}

	private void initViews() {
		setupTitle();
		phoneEdit = (EditText) findViewById(R.id.boundphone_edit_phone);
		codeEdit = (EditText) findViewById(R.id.boundphone_edit_verifycode);
		codeButton = (TextView) findViewById(R.id.boundphone_btn_verifycode);
		submitButton = (TextView) findViewById(R.id.boundphone_btn);
		
		// Runs for 60000 ms in total with a 1000 ms step and is tied to the code button.
		countDownTimer = new ResendCountdownTimer(60000, 1000);
		countDownTimer.setButton(codeButton);
	}

	private void initData() {
	}

	private void bindListeners() {
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.boundphone_btn_verifycode:

			if (phoneEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Only the length is checked, so any text of 11 or more characters passes.
			if(phoneEdit.getText().length() <11) {
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			requestVerifyCode();

			break;

		case R.id.boundphone_btn:
			if (phoneEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			} 
			
			if(phoneEdit.getText().length()<11) {
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (codeEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// verifyCode stays null until a code has been requested, so submitting first always
			// shows the wrong-code toast.
			if(!codeEdit.getText().toString().equals(verifyCode)) {
				Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
				return;
			}

			startLoadingDialog();// 提交 
			submitBind();
			break;
		}
	}

	/**
	 * The number is saved at request time; submitBind later sends this saved number, not what the
	 * field holds at submit.
	 */
	private void requestVerifyCode() {
		// 设置倒计时
		countDownTimer.start();
		// 保存手机号
		phoneNumber = phoneEdit.getText().toString();
		// 生成验证码
		verifyCode = generateCode();
		
		// 请求参数
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("to", phoneNumber);
		params.put("verifycode", verifyCode);
		params.put("biz", "register");
		// 请求地址
		String url = ApiUrls.getUKVerifycodeUrl();
		// 最后处理参数，生成sign
		params = ApiUrls.getSorturlParams(params);
		// 请求数据
		JsonHttpClient.postJsonInfo(
				context,
				url,
				params,
				new VerifyCodeCallback(this));
	}

	private void submitBind() {
		// 请求参数
		RequestParams params = ApiUrls.geturlParamsList(this);
		// Both values repeat what was sent with the code request.
		params.put("mobile", phoneNumber);
		params.put("verifycode", verifyCode);
		// 最后处理参数，生成sign
		params = ApiUrls.getSorturlParams(params);

		LogUtils.info(LOG_TAG, "url==" + ApiUrls.getBounPhone());
		
		// 请求数据
		JsonHttpClient.postJsonInfo(
				this,
				ApiUrls.getBounPhone(),
				params,
				new BindPhoneCallback(this));
	}

	/**
	 * 生成6位数字验证码
	 * 
	 * @return
	 */
	public String generateCode() {
		// nextInt(900000) yields 0 to 899999, so the code runs from 100000 to 999999 and always
		// has six digits.
		int code = 100000 + new SecureRandom().nextInt(900000);
		return String.valueOf(code);
	}

	@Override
	public void onDestroy() {
		// The timer is cancelled before the base teardown so it stops ticking once the screen is
		// gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
