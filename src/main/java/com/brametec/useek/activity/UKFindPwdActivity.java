/*
 * Lets a user reset a password by phone number. Tapping the code button checks the number, starts
 * a 60-second resend countdown, makes a six-digit code on the device and posts it with the number
 * to the verify-code URL. The submit button then checks the number, the password and the code.
 * Only when the typed code equals the one stored from the last request does resetPassword hash the
 * password, pack number, code and hash into JSON, pass it through CryptoUtils.encrypt and post it
 * as the data parameter. Both requests carry the same biz value, and their replies go to callback
 * objects built with this activity.
 */
package com.brametec.useek.activity;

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
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.CryptoUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.ResendCountdownTimer;
import com.brametec.useek.util.Sha1Digest;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class UKFindPwdActivity extends UKBaseActivity implements View.OnClickListener{

	static String TAG = "==UKFindPwdActivity";
	private EditText nameEdit;
	private ImageView nameCleanView;
	private EditText authEdit;
	private EditText newPwdEdit;
	private TextView submitButton;
	TextView verifyCodeButton;
	/**
	 * Created in initViews with a 60000 ms span and a 1000 ms tick, and bound to the code button.
	 * It is started on each code request and cancelled in onDestroy.
	 */
	ResendCountdownTimer countDownTimer;	
	/** 验证码 */
	private String verifyCode;	
	
	/**
	 * The field initializer runs once the instance exists, so context is simply this activity; the
	 * Toasts and HTTP posts use it.
	 */
	Context context = this;
	
	/** 业务类型 */
	private String biz = "retrieve";
	
	private boolean sending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_findpwd);
		initViews();
		bindListeners();
	}

	private void initViews() {
			
		initTitleBar();
		
		nameEdit = (EditText) this.findViewById(R.id.findpwd_edit_name);
		nameCleanView = (ImageView) this.findViewById(R.id.findpwd_name_clean);
		authEdit = (EditText) this.findViewById(R.id.findpwd_edit_auth);
		newPwdEdit = (EditText) this.findViewById(R.id.findpwd_edit_newpwd);
		submitButton = (TextView) this.findViewById(R.id.findpwd_btn);		
		verifyCodeButton  = (TextView) this.findViewById(R.id.findpwd_btn_verifycode);
		this.countDownTimer = new ResendCountdownTimer(60000, 1000);
		this.countDownTimer.setButton(this.verifyCodeButton);
		
	}

	private void initTitleBar() {
		
		TitleBar titleBar = new TitleBar(this, R.id.findpwd_bar);
		titleBar.layout.setBackgroundColor(getResources().getColor(R.color.public_orangebg_color));
		titleBar.titleText.setText(this.getString(R.string.findpwd_title));
		titleBar.backButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.topbar_back_w_select));
		titleBar.titleText.setTextColor(this.getResources().getColor(R.color.white));
		titleBar.rightButton.setVisibility(View.GONE);
		
	}

	private void bindListeners() {

		// 设置用户名清楚键监听
		AppUtils.bindClearButton(nameEdit, nameCleanView);				
		
		submitButton.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		// Both buttons share this handler and are told apart by view id. Each failed check shows a
		// Toast and returns before any request is made.
		switch(view.getId()){			
			
			case R.id.findpwd_btn_verifycode:
			{
				if (nameEdit.getText().length() == 0) {
					
					Toast.makeText(this.context, "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only lengths under 11 are rejected here, so an entry of 11 or more characters
				// goes on to the request.
				if (nameEdit.getText().length() < 11) {
					
					Toast.makeText(this.context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				this.requestVerifyCode();
				
				break;
			}			
			
			case R.id.findpwd_btn:
				
				if (nameEdit.getText().length() == 0) {
					
					Toast.makeText(this.context, "请输入手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (nameEdit.getText().length() < 11) {
					
					Toast.makeText(this.context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (newPwdEdit.getText().length() == 0) {
					
					Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Bounds are inclusive: 6 and 20 characters pass, while 5 and 21 fail.
				if (newPwdEdit.getText().length() < 6 || newPwdEdit.getText().length() > 20) {
					Toast.makeText(this.context, "请输入6~20位的密码！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (authEdit.getText().length() == 0) {
					
					Toast.makeText(this.context, "请输入验证码！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// verifyCode stays null until a code has been requested, and equals(null) is
				// false, so submitting before tapping the code button always ends here. A second
				// request replaces the code, so only the latest one matches.
				if (!authEdit.getText().toString().equals(this.verifyCode)) {
					
					Toast.makeText(this.context, "验证码不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				
				this.resetPassword();			
				
				break;			
		}
	}	
	
	/** 请求验证码 */
	private void requestVerifyCode() {
						
		this.startLoadingDialog();
		// The countdown is started here, before the request is posted, not from its reply.
		this.countDownTimer.start();
		String toStr = this.nameEdit.getText().toString();

		// The code is made and stored before sending, so the submit check compares against this
		// stored value without asking the server.
		this.verifyCode = this.generateVerifyCode();
		
		RequestParams privateParams = ApiUrls.geturlParamsList(this);
		privateParams.put("to", toStr);
		privateParams.put("verifycode", this.verifyCode);
		privateParams.put("biz", this.biz);		
		
		String url = ApiUrls.getUKVerifycodeUrl();		
		
		// The final params come from ApiUrls.getSorturlParams applied to the base list extended
		// with to, verifycode and biz.
		RequestParams params = ApiUrls.getSorturlParams(privateParams);
		
		JsonHttpClient.postJsonInfo(this.context, url, params, new VerifyCodeCallback2(this));
	}
	
	/** 重置密码 */
	private void resetPassword() {
		
		String phoneStr = this.nameEdit.getText().toString();
		String authCodeStr = this.authEdit.getText().toString();
		String pwdStr = this.newPwdEdit.getText().toString();		
		
		Sha1Digest sd = new Sha1Digest();
		// The password bytes, in the platform default charset, go through Sha1Digest.digestHex,
		// and the resulting hex string goes through Md5Utils.md5. That second value is what is
		// sent under password.
		String sha1str = sd.digestHex(pwdStr.getBytes()); 				
		String md5str= Md5Utils.md5(sha1str); 				
		
		Map<String,String> map = new HashMap<String,String>();
		
		map.put("mobile", phoneStr);
		map.put("verifycode", authCodeStr);
		map.put("password",md5str);
		
		Gson gson = new Gson();
		// Gson turns the three-entry map into a JSON object string; HashMap gives no fixed key
		// order.
		String jsondata=gson.toJson(map);
		
		String key = "YOUR_KEY"; 
		String result= null;
		try {
			result = CryptoUtils.encrypt(jsondata, key);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		RequestParams privateParams = ApiUrls.geturlParamsList(context);
		// Spaces are stripped from the encrypted text before it is put under data, next to the
		// same biz used for the code request.
		privateParams.put("data", result.replace(" ", ""));
		privateParams.put("biz", this.biz);			
		
		String url = ApiUrls.getUKFindpwdUrl();
		Log.i("==找回密码url==", url);
		RequestParams params = ApiUrls.getSorturlParams(privateParams);
		
		JsonHttpClient.postJsonInfo(this.context, url, params, new FindPwdCallback(this));
	}	
	
	/** 构造验证码 */
	public String generateVerifyCode() {
		
	    SecureRandom random = new SecureRandom();
	    // nextDouble is in [0,1), so value*9+1 is in [1,10), and times 100000 it runs from 100000
	    // to just under 1000000. The int cast truncates, giving a six-digit code. Example: 0.5
	    // gives 5.5 * 100000 = 550000, and 0.99999 gives 999991.
	    String verifyCode = String.valueOf((int)(((random.nextDouble()*9)+1)*100000));
	    return verifyCode;
	}	
	
	@Override
	public void onDestroy() {
		
		// Cancelling stops the countdown from ticking after the screen is gone; the null check
		// covers a timer that was never created.
		if (this.countDownTimer != null)
			this.countDownTimer.cancel();
		
		super.onDestroy();
	}	
}
