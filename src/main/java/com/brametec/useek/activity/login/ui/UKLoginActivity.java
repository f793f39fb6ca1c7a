/*
 * Login screen with phone/password login plus QQ, WeChat and Weibo sign-in through the Umeng
 * social service. Saved username and pwd from the "user" preferences prefill the fields. Password
 * login validates the input, then calls login(0), which hashes, builds a JSON body chosen by
 * thirdMark, encrypts it and posts it with a LoginCallback. Social buttons start doOauthVerify
 * with an OauthCallback; onActivityResult forwards SSO results to the Umeng handler. The
 * third-party id and profile fields are read by login and openWelcome. fetchPlatformInfo and
 * loginChat pass this activity to their own callback objects.
 */
package com.brametec.useek.activity.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.bean.UKLoginInfo;
import com.brametec.useek.net.AppComponents.ApiClient;
import com.brametec.useek.net.AppComponents.ApiUrls;
import com.brametec.useek.util.CryptoUtil;
import com.brametec.useek.util.Md5Util;
import com.brametec.useek.util.Sha1Util;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class UKLoginActivity extends UKBaseActivity implements View.OnClickListener {

	static String logTag = "==UKLoginActivity";
	EditText nameEdit;
	EditText passwordEdit;
	private ImageView nameClean;
	private ImageView passwordClean;

	private TextView loginButton;
	private TextView registerButton;
	private TextView findPwdButton;
	private ImageView qqButton;
	private ImageView wxButton;
	private ImageView sinaButton;
	private String savedUsername;
	private String savedPassword;
	/**
	 * Starts as null while the other third-party strings start empty; openWelcome leaves out
	 * openid for QQ while it is still null.
	 */
	String qqOpenid;
	UKLoginInfo loginInfo;
	Context context = this;
	/**
	 * One service instance, keyed "com.umeng.share", is used for ShareHelper setup, OAuth,
	 * platform info and the SSO handler lookup.
	 */
	private UMSocialService shareService = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	String wechatOpenid = "";
	String weiboToken = "";
	String weiboUid = "";
	String nickname = "";
	String headImgUrl = "";
	String sex = "";
	String unionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_login);
		initViews();
		// Runs before initListeners, so the share service is set up before any social button can
		// be clicked.
		new ShareHelper(context, shareService).init();
		initListeners();
	}

	private void initViews() {
		initTitleBar();

		nameEdit = (EditText) findViewById(R.id.edit_loginname);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		nameClean = (ImageView) findViewById(R.id.loginname_clean);
		passwordClean = (ImageView) findViewById(R.id.password_clean);
		AppUtils.bindClearButton(nameEdit, nameClean);
		AppUtils.bindClearButton(passwordEdit, passwordClean);

		loginButton = (TextView) findViewById(R.id.login_btn);
		findPwdButton = (TextView) findViewById(R.id.login_findpwd);
		registerButton = (TextView) findViewById(R.id.login_register);
		qqButton = (ImageView) findViewById(R.id.login_btn_qq);
		wxButton = (ImageView) findViewById(R.id.login_btn_wx);
		sinaButton = (ImageView) findViewById(R.id.login_btn_sina);

		// Mode 0 is MODE_PRIVATE. Missing keys read as "", which leaves both fields blank.
		SharedPreferences sp = getSharedPreferences("user", 0);
		savedUsername = sp.getString("username", "");
		savedPassword = sp.getString("pwd", "");
		nameEdit.setText(savedUsername);
		// The stored pwd goes into the field and passes through the same hashing in login as typed
		// input.
		passwordEdit.setText(savedPassword);

	}

	private void initTitleBar() {
		TitleBar bar = new TitleBar(this, R.id.login_bar);
		bar.titleHeaderLayout.setBackgroundColor(
				getResources().getColor(R.color.public_orangebg_color));
		bar.leftImageView.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.topbar_close_w_select));
		bar.centerView.setText(getString(R.string.login_title));
		bar.centerView.setTextColor(getResources().getColor(R.color.white));
	}

	private void initListeners() {
		loginButton.setOnClickListener(this);
		findPwdButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		wxButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// The Umeng event is logged on every click, before validation, so failed attempts are
			// counted too.
			MobclickAgent.onEvent(this, "onclick", "login");
			// Same phone and password rules as the recovery screen: at least 11 characters for the
			// phone and 6–20 for the password, and only then login(0).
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
			} else {
				login(0);

			}
			break;

		case R.id.login_findpwd:
			MobclickAgent.onEvent(this, "onclick", "忘记密码");
			Intent findPwdIntent = new Intent(context, UKFindPwdActivity.class);
			startActivity(findPwdIntent);
			break;
		case R.id.login_register:
			MobclickAgent.onEvent(this, "onclick", "register");
			Intent registerIntent = new Intent(context,
					UKRegisterActivity.class);
			startActivity(registerIntent);
			break;
		case R.id.login_btn_wx:
			MobclickAgent.onEvent(this, "onclick", "WXlogin");
			oauthLogin(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.login_btn_qq:
			MobclickAgent.onEvent(this, "onclick", "QQlogin");
			oauthLogin(SHARE_MEDIA.QQ);
			break;
		case R.id.login_btn_sina:
			MobclickAgent.onEvent(this, "onclick", "WBlogin");
			// Weibo OAuth starts only if the com.sina.weibo package is installed. The callback URL
			// is set on the share config before each attempt.
			boolean isSinaInstalled = AppUtils.isAppInstalled(context,
					"com.sina.weibo");
			if (isSinaInstalled) {
				shareService.getConfig().setSinaCallbackUrl(
						"http://app.example/callback.php");
				oauthLogin(SHARE_MEDIA.SINA);
			} else {
				ToastUtils.show(context, "未安装新浪微博");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Any thirdMark outside 0–3 leaves the map empty, so the encrypted body is just "{}".
	 */
	private void login(int thirdMark) {// thirdMark=0,账号密码登录;=1,微信登录;=2,qq登录；=3，新浪微博登录
		showLoading();
		String username = nameEdit.getText().toString();
		String pwd = passwordEdit.getText().toString();

		// password is sent as md5(sha1(password))
		Sha1Util sha1Util = new Sha1Util();
		String sha1Str = sha1Util.hash(pwd.getBytes());
		String md5Str = Md5Util.hash(sha1Str);

		String jsonData = null;
		String desResult = null;

		Map<String, String> map = new HashMap<String, String>();
		if (thirdMark == 0) {
			map.put("username", username);
			map.put("password", md5Str);
		} else if (thirdMark == 2) {
			map.put("qq_openid", qqOpenid);

		} else if (thirdMark == 1) {
			map.put("wechat_openid", wechatOpenid);
		} else if (thirdMark == 3) {
			map.put("weibo_uid", weiboUid);
			map.put("weibo_token", weiboToken);
		}
		Gson gson = new Gson();
		jsonData = gson.toJson(map);

		try {
			// On an exception the trace is printed and desResult keeps its initial null.
			desResult = CryptoUtil.encrypt(jsonData, "YOUR_KEY");
			Log.i(logTag, "DesResult==" + desResult);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams params = ApiUrls.geturlParamsList(context);
		// Only the data parameter is added here; unlike the recovery request there is no biz.
		params.put("data", desResult.replace(" ", ""));

		RequestParams sortParams = ApiUrls.getSorturlParams(params);
		Log.i(logTag, "==sort.ps==" + sortParams);

		String urlString = ApiUrls.getUKLoginUrl();
		Log.i(logTag, "==loginurl==" + urlString);
		// LoginCallback receives thirdMark along with the activity.
		ApiClient.postJsonInfo(this, urlString, sortParams,
				new LoginCallback(this, thirdMark));
	}

	/**
	 * Whatever part of the sign-in returns as an activity result reaches the service through
	 * onActivityResult below.
	 */
	private void oauthLogin(SHARE_MEDIA platform) {
		shareService.doOauthVerify(context, platform,
				new OauthCallback(UKLoginActivity.this));

	}

	/**
	 * The platform is given both to the service and to the callback.
	 */
	private void fetchPlatformInfo(final SHARE_MEDIA platform) {
		shareService.getPlatformInfo(context, platform,
				new PlatformInfoCallback(UKLoginActivity.this, platform));
	}

	/**
	 * register_way, nickname, sex and headimgurl are always put; the ids depend on marking.
	 * Marking 0 or any unknown value adds only those common keys.
	 */
	private void openWelcome(int marking) {// marking=1,微信note;=2,qq note;=3,wb
											// note;=0,普通登录
		Intent welcomeIntent = new Intent(context, UKWelcomeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("register_way", marking);

		bundle.putString("nickname", nickname);
		bundle.putString("sex", sex);
		bundle.putString("headimgurl", headImgUrl);

		if (marking == 1) {
			if (wechatOpenid != null) {
				bundle.putString("openid", wechatOpenid);
			}
			if (unionId != null) {
				bundle.putString("union_id", unionId);
			}
		} else if (marking == 2) {
			if (qqOpenid != null) {
				bundle.putString("openid", qqOpenid);
			}
		} else if (marking == 3) {
			// Both values must be non-null or neither is added. With the initial "" values both
			// pass, so empty strings are sent, e.g. weibo_uid "" and weibo_token "".
			if (weiboUid != null && weiboToken != null) {
				bundle.putString("weibo_uid", weiboUid);
				bundle.putString("weibo_token", weiboToken);
			}
		}
		welcomeIntent.putExtras(bundle);
		startActivity(welcomeIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler is looked up by request code. A null result means the code did not come from
		// SSO, and the result goes no further than super.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * ChatLoginCallback is given the username and password as well as the activity.
	 */
	private void loginChat(final String username, final String pwd) {
		EMChatManager.getInstance().login(username, pwd,
				new ChatLoginCallback(this, username, pwd));
	}
}
