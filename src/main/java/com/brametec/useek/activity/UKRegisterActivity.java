/*
 * Registration screen that checks the phone number, password and a six-digit verification code,
 * then passes them to the welcome screen. Tapping the send-code button makes a random code on the
 * device, starts a 60-second resend countdown, and posts the phone number, that code and the
 * "register" biz type to the verification-code URL. The register button goes ahead only when the
 * typed code equals the last code kept in verifyCode, so a code must first be requested in this
 * same activity instance. onDestroy cancels the countdown.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.SimpleResultBean;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ResendCountdownTimer;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;

public class UKRegisterActivity extends UKBaseActivity implements View.OnClickListener{

	static String TAG = "==UKRegisterActivity";
	private ImageView clearNameButton;
	private ImageView clearPwdButton;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private EditText verifyCodeEdit;
	private TextView registerButton;
	private TextView agreementButton;
	TextView verifyCodeButton;
	ResendCountdownTimer countdownTimer;
	
	Context context = this;
	SimpleResultBean simpleResult;
	/**
	 * Last code made by generateVerifyCode. It is null until the send-code branch passes its
	 * checks, and equals(null) is false, so registering before any code is requested always shows
	 * the incorrect-code toast.
	 */
	private String verifyCode;
	
	private String bizType = "register";	// 验证码请求的biz参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_register);
		initViews();
		setListeners();
	}

	
	private void initViews(){
		initTitleBar();
		phoneEdit = (EditText) findViewById(R.id.register_edit_name);
		passwordEdit = (EditText) findViewById(R.id.register_edit_pwd);
		clearNameButton = (ImageView) findViewById(R.id.registername_clean);
		clearPwdButton = (ImageView) findViewById(R.id.registerpwd_clean);
		verifyCodeEdit = (EditText) findViewById(R.id.register_edit_auth);
		registerButton = (TextView) findViewById(R.id.register_btn);
		verifyCodeButton = (TextView) findViewById(R.id.register_btn_verifycode);
		agreementButton = (TextView) findViewById(R.id.register_btn_useragreement);
		// setFlags replaces the paint's flags with only the underline flag, which draws the
		// agreement text as a link.
		agreementButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 倒计时控制
	    countdownTimer = new ResendCountdownTimer(1000*60, 1000);
		countdownTimer.setButton(verifyCodeButton);
		
	}
	
	private void initTitleBar(){
		TitleBar titleBar = new TitleBar(UKRegisterActivity.this,
				R.id.register_bar);
		titleBar.barLayout.setBackgroundColor(getResources().getColor(R.color.public_orangebg_color));
		titleBar.titleText.setText(getString(R.string.welcome_title));
		titleBar.backButton
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_back_w_select));
		titleBar.titleText.setTextColor(getResources().getColor(R.color.white));
		titleBar.rightButton.setVisibility(View.GONE);
		
	}
	
	private void setListeners(){
		// 输入框清除按钮
		AppUtils.bindClearButton(phoneEdit, clearNameButton);
		AppUtils.bindClearButton(passwordEdit, clearPwdButton);
		
		verifyCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch stops at its first failing check and shows exactly one toast.
		switch (v.getId()) {
		case R.id.register_btn_verifycode:{
			if(phoneEdit.getText().length()==0){
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else if(phoneEdit.getText().length()<11){
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else{
				requestVerifyCode();
			}
			break;
		}
		case R.id.register_btn:{//注册
			if(phoneEdit.getText().length()==0){
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else if(phoneEdit.getText().length()<11){
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else if(passwordEdit.getText().length()==0){
				Toast.makeText(UKRegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if(passwordEdit.getText().toString().trim().length()<6||passwordEdit.getText().toString().trim().length()>20){
				Toast.makeText(context, "请输入6~20位的密码！", Toast.LENGTH_SHORT).show();
			}else if(verifyCodeEdit.getText().length()==0){
				Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
			}else{
				// The typed code is compared untrimmed against the stored code, and only the code
				// from the latest request can match.
				if(verifyCodeEdit.getText().toString().equals(verifyCode)){
					goToWelcomeActivity();
					// The activity is not finished here, so pressing back from the welcome screen
					// returns to this filled form.
					countdownTimer.cancel();
				}else{
					Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		case R.id.register_btn_useragreement:{
			Intent intent = new Intent(context, UKWebViewActivity.class);
			intent.putExtra("url", ApiUrls.getUKAgreementUrl());
			intent.putExtra("mUrlTitle", "用户协议");
			startActivity(intent);
			break;
		}
		}
	}
	
	/**
	 * 发送验证码
	 */
	private void requestVerifyCode(){
		// The countdown starts before the request is posted, so it runs even if the request later
		// fails.
		countdownTimer.start();
		String mPhone = phoneEdit.getText().toString();
		// Each request replaces the stored code, which makes any code sent earlier stop matching.
		verifyCode = generateVerifyCode();
		
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("to", mPhone);
		params.put("verifycode", verifyCode);
		params.put("biz",bizType);
		
		String requesturl = ApiUrls.getUKVerifycodeUrl();	//发送验证码
		RequestParams requestParams = ApiUrls.getSorturlParams(params);
		JsonHttpClient.postJsonInfo(context, requesturl, requestParams, new VerifyCodeCallback3(this));
	}
	
	/**
	 * 跳转至欢迎界面(注册下一步)
	 */
	private void goToWelcomeActivity(){
		// These values are trimmed, the same way the password length was measured. register_way is
		// always 0 on this path.
		String mobile = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String verifycode = verifyCodeEdit.getText().toString().trim();
		Intent mIntent = new Intent(context,UKWelcomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("register_way", 0);
		bundle.putString("mobile", mobile);
		bundle.putString("password", password);
		bundle.putString("verifycode", verifycode);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}
	
	/**
	 * 生成6位随机验证码
	 */
	public String generateVerifyCode(){
	    // nextInt(900000) returns 0..899999, so the sum is 100000..999999 and the string always
	    // has six digits; for example, 0 gives "100000".
	    int random = 100000 + new SecureRandom().nextInt(900000);
	    return String.valueOf(random);
	}
	
	@Override
	public void onDestroy() {
		// Guards against onDestroy running before initViews created the timer.
		if(countdownTimer !=null){
			countdownTimer.cancel();
		}
		super.onDestroy();
	}
}
