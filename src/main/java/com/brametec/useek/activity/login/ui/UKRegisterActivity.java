/*
 * Registration screen that collects phone, password, SMS code and an optional invite code, and
 * links to the user agreement. sendVerifyCode makes a six-digit code on the device and posts it
 * with biz "register" while a 60-second countdown runs on the code button. When the typed code
 * matches, submitRegister makes no request here. It packs the fields into a bundle with
 * register_way 0 and opens UKWelcomeActivity, after which the countdown is cancelled. The
 * agreement link opens UKWebViewActivity with the agreement URL and title.
 */
package com.brametec.useek.activity.login.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.bean.UKRegisterCodeBean;
import com.brametec.useek.net.AppComponents.ApiClient;
import com.brametec.useek.net.AppComponents.ApiUrls;
import com.brametec.useek.util.CountDownHelper;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;

public class UKRegisterActivity extends UKBaseActivity implements
		View.OnClickListener {
	static String logTag = "==UKRegisterActivity";

	Context context = this;
	private EditText nameEdit;
	private EditText pwdEdit;
	private EditText authEdit;
	private EditText inviteCodeEdit;
	private ImageView nameClean;
	private ImageView pwdClean;
	/**
	 * Sent as biz with the code request; the recovery screen sends "retrieve".
	 */
	private String biz = "register";
	private TextView registerButton;
	private TextView agreementButton;

	TextView verifyCodeButton;
	CountDownHelper countDownTimer;
	/**
	 * Null until the first send, so the match check in onClick fails before a code is requested.
	 */
	private String verifyCode;

	UKRegisterCodeBean codeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_register);
		initViews();
		initListeners();
	}

	private void initViews() {
		initTitleBar();
		nameEdit = (EditText) findViewById(R.id.register_edit_name);
		pwdEdit = (EditText) findViewById(R.id.register_edit_pwd);
		nameClean = (ImageView) findViewById(R.id.registername_clean);
		pwdClean = (ImageView) findViewById(R.id.registerpwd_clean);
		authEdit = (EditText) findViewById(R.id.register_edit_auth);
		inviteCodeEdit = (EditText) findViewById(R.id.register_edit_code);
		registerButton = (TextView) findViewById(R.id.register_btn);
		verifyCodeButton = (TextView) findViewById(R.id.register_btn_verifycode);
		agreementButton = (TextView) findViewById(R.id.register_btn_useragreement);
		// setFlags sets the paint's flag bits to UNDERLINE_TEXT_FLAG, so the agreement text is
		// drawn underlined.
		agreementButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 60 000 ms in 1 000 ms steps, bound to the code button.
		countDownTimer = new CountDownHelper(60 * 1000, 1000);
		countDownTimer.bind(verifyCodeButton);

	}

	private void initTitleBar() {
		TitleBar bar = new TitleBar(this, R.id.register_bar);
		bar.titleHeaderLayout.setBackgroundColor(
				getResources().getColor(R.color.public_orangebg_color));
		bar.centerView.setText(getString(R.string.welcome_title));
		bar.leftImageView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.topbar_back_w_select));
		bar.centerView.setTextColor(getResources().getColor(R.color.white));
	}

	private void initListeners() {
		AppUtils.bindClearButton(nameEdit, nameClean);
		AppUtils.bindClearButton(pwdEdit, pwdClean);
		verifyCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_verifycode:
			if (nameEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();

			} else if (nameEdit.getText().length() < 11) {
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				sendVerifyCode();
			}
			break;
		case R.id.register_btn:
			if (nameEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();

			} else if (nameEdit.getText().length() < 11) {
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (pwdEdit.getText().length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if ((pwdEdit.getText().toString().trim().length() < 6)
					|| (pwdEdit.getText().toString().trim().length() > 20)) {
				Toast.makeText(context, "请输入6~20位的密码！", Toast.LENGTH_SHORT)
						.show();
			} else if (authEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
			} else if (!authEdit.getText().toString().equals(verifyCode)) {
				Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown is cancelled only after the welcome screen has been started.
				submitRegister();
				countDownTimer.cancel();

			}
			break;
		case R.id.register_btn_useragreement:
			Intent intent = new Intent(context, UKWebViewActivity.class);
			intent.putExtra("url", ApiUrls.getUKAgreementUrl());
			intent.putExtra("mUrlTitle", "用户协议");
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	private void sendVerifyCode() {
		// The countdown starts before the request, with no loading indicator on this screen.
		countDownTimer.start();

		String to = nameEdit.getText().toString();
		// Each send replaces the stored code, so only the newest code matches.
		verifyCode = generateVerifyCode();
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("to", to);
		params.put("verifycode", verifyCode);
		params.put("biz", biz);

		String url = ApiUrls.getUKVerifycodeUrl();

		RequestParams sortParams = ApiUrls.getSorturlParams(params);

		ApiClient.postJsonInfo(context, url, sortParams,
				new VerifyCodeCallback(UKRegisterActivity.this));

	}

	private void submitRegister() {

		// Values are trimmed. The password goes into the bundle as typed and is not hashed on this
		// screen.
		String username = nameEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		String verifyCode = authEdit.getText().toString().trim();
		String inviteCode = inviteCodeEdit.getText().toString().trim();

		Intent welcomeIntent = new Intent(context, UKWelcomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("register_way", 0);
		bundle.putString("mobile", username);
		bundle.putString("password", pwd);
		bundle.putString("verifycode", verifyCode);
		// invite_code is left out of the bundle when blank, so an absent key means no invite code.
		if (!TextUtils.isEmpty(inviteCode)) {
			bundle.putString("invite_code", inviteCode);
		}
		welcomeIntent.putExtras(bundle);
		startActivity(welcomeIntent);
	}

	// six-digit code in the range 100000..999999
	public String generateVerifyCode() {
		// nextInt(900000) gives 0..899999, so the sum is always six digits; for example 0 gives
		// "100000".
		return String.valueOf(100000 + new SecureRandom().nextInt(900000));

	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy that happens before initViews assigned the helper.
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}
}
