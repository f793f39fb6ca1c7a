/*
 * Password recovery screen: the user enters a phone number, asks for an SMS code, then enters that
 * code and a new 6–20 character password. sendVerifyCode makes a six-digit code on the device and
 * keeps it in verifyCode. It posts the code with the number and biz "retrieve" while a 60-second
 * countdown runs on the code button. onClick compares the typed code with that stored value. Only
 * on a match does submitFindPwd hash the password, encrypt a JSON body and post it to the
 * find-password URL. Server replies go to callback objects that are handed this activity.
 */
package com.brametec.useek.activity.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.net.AppComponents.ApiClient;
import com.brametec.useek.net.AppComponents.ApiUrls;
import com.brametec.useek.util.CountDownHelper;
import com.brametec.useek.util.CryptoUtil;
import com.brametec.useek.util.Md5Util;
import com.brametec.useek.util.Sha1Util;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class UKFindPwdActivity extends UKBaseActivity implements
		View.OnClickListener {
	static String logTag = "==UKFindPwdActivity";

	Context context = this;
	private EditText nameEdit;
	private EditText authEdit;
	private EditText passwordEdit;
	private ImageView nameClean;
	/**
	 * Sent as biz with both the code request and the recovery request; the register screen sends
	 * "register" instead.
	 */
	private String biz = "retrieve";
	private TextView submitButton;
	private boolean requesting = false;

	TextView verifyCodeButton;
	CountDownHelper countDownTimer;
	/**
	 * Holds the last code made by sendVerifyCode. It is null until the first send, so the equality
	 * check in onClick fails until a code has been requested.
	 */
	private String verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_findpwd);
		initViews();
		initListeners();

	}

	private void initViews() {
		initTitleBar();
		nameEdit = (EditText) findViewById(R.id.findpwd_edit_name);
		nameClean = (ImageView) findViewById(R.id.findpwd_name_clean);
		authEdit = (EditText) findViewById(R.id.findpwd_edit_auth);
		passwordEdit = (EditText) findViewById(R.id.findpwd_edit_newpwd);
		submitButton = (TextView) findViewById(R.id.findpwd_btn);
		verifyCodeButton = (TextView) findViewById(R.id.findpwd_btn_verifycode);
		// Total 60 000 ms in 1 000 ms ticks, which is 60 one-second steps; bind ties it to the
		// code button.
		countDownTimer = new CountDownHelper(60 * 1000, 1000);
		countDownTimer.bind(verifyCodeButton);

	}

	private void initTitleBar() {
		TitleBar bar = new TitleBar(this, R.id.findpwd_bar);
		bar.titleHeaderLayout.setBackgroundColor(
				getResources().getColor(R.color.public_orangebg_color));
		bar.centerView.setText(getString(R.string.findpwd_title));
		bar.leftImageView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.topbar_back_w_select));
		bar.centerView.setTextColor(getResources().getColor(R.color.white));
	}

	private void initListeners() {
		AppUtils.bindClearButton(nameEdit, nameClean);
		submitButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd_btn_verifycode:
			// Only the length is checked, so any input of 11 or more characters goes on to
			// sendVerifyCode.
			if (nameEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();

			} else if (nameEdit.getText().length() < 11) {
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				sendVerifyCode();
			}
			break;
		case R.id.findpwd_btn:
			// Checks run in order: phone present, phone at least 11 characters, password present,
			// password 6–20 characters, code present, code matches. The first failure shows a
			// toast and stops.
			if (nameEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();

			} else if (nameEdit.getText().length() < 11) {
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (passwordEdit.getText().length() == 0) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if ((passwordEdit.getText().length() < 6)
					|| (passwordEdit.getText().length() > 20)) {
				Toast.makeText(context, "请输入6~20位的密码！", Toast.LENGTH_SHORT)
						.show();
			} else if (authEdit.getText().length() == 0) {
				Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
			} else if (!authEdit.getText().toString().equals(verifyCode)) {
				Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
			} else {
				submitFindPwd();

			}

			break;

		default:
			break;
		}

	}

	private void sendVerifyCode() {
		showLoading();
		// The countdown starts before the request is posted.
		countDownTimer.start();

		String username = nameEdit.getText().toString();
		// Each send replaces the stored code, so only the most recently sent code passes the check
		// in onClick.
		verifyCode = generateVerifyCode();
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("to", username);
		params.put("verifycode", verifyCode);
		params.put("biz", biz);

		String url = ApiUrls.getUKVerifycodeUrl();

		RequestParams sortParams = ApiUrls.getSorturlParams(params);
		ApiClient.postJsonInfo(context, url, sortParams,
				new SendVerifyCodeCallback(this));

	}

	private void submitFindPwd() {
		String username = nameEdit.getText().toString();
		// This local shadows the field. It holds the typed code, which onClick has already found
		// equal to the field.
		String verifyCode = authEdit.getText().toString();
		String pwd = passwordEdit.getText().toString();

		// password is sent as md5(sha1(password))
		Sha1Util sha1Util = new Sha1Util();
		// getBytes uses the platform default charset, so that encoding is what reaches SHA-1.
		String sha1Str = sha1Util.hash(pwd.getBytes());
		String md5Str = Md5Util.hash(sha1Str);

		String result = null;

		// Serialised by Gson into a JSON object with mobile, verifycode and password keys; HashMap
		// gives no fixed key order.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", username);
		map.put("verifycode", verifyCode);
		map.put("password", md5Str);

		Gson gson = new Gson();
		String jsonData = gson.toJson(map);

		try {
			// If encryption throws, the stack trace is printed and result keeps its initial null.
			result = CryptoUtil.encrypt(jsonData, "YOUR_KEY");
			Log.i(logTag, "result==" + result);

		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = ApiUrls.geturlParamsList(context);
		// Spaces are stripped from the encrypted text before it becomes the data parameter.
		params.put("data", result.replace(" ", ""));
		params.put("biz", biz);

		String url = ApiUrls.getUKFindpwdUrl();
		Log.i("==找回密码url==", url);
		RequestParams sortParams = ApiUrls.getSorturlParams(params);

		ApiClient.postJsonInfo(context, url, sortParams,
				new FindPwdCallback(UKFindPwdActivity.this));

	}

	// six-digit code in the range 100000..999999
	public String generateVerifyCode() {
		// nextInt(900000) yields 0..899999, and adding 100000 always gives six digits; for example
		// 42 becomes "100042".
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
