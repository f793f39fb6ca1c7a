/*
 * Runs the profile screen shown after sign-up, where the user sets a nickname, avatar, region,
 * birthday and gender. If the intent carries a "userinfo" object the submit button edits an
 * existing account: a newly cropped avatar is uploaded first, otherwise the changed fields are
 * posted directly. Without it, the fields are gathered with the credentials for the chosen sign-up
 * method, serialised to JSON, encrypted and posted as a registration. The avatar path runs picker
 * dialog, then camera or gallery, then the system cropper, then a decode of the cropped file into
 * avatarBitmap, with onActivityResult joining the steps. Network results and dialog choices go to
 * separate listener and handler objects that are built with this activity.
 */
package com.brametec.useek.activity.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.activity.MainActivity;
import com.brametec.useek.bean.UKLoginInfo;
import com.brametec.useek.net.AppComponents;
import com.brametec.useek.util.ChannelUtil;
import com.brametec.useek.util.CryptoUtil;
import com.brametec.useek.util.FileStorage;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.util.Md5Util;
import com.brametec.useek.util.Sha1Util;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.AddressPickerDialog;
import com.brametec.useek.widget.BirthdayPickerDialog;
import com.brametec.useek.widget.ConfirmDialog2;
import com.brametec.useek.widget.GenderPickerDialog;
import com.brametec.useek.widget.RoundImageView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class UKWelcomeActivity extends UKBaseActivity implements
		View.OnClickListener {

	/**
	 * Tag used by every Log call in this class.
	 */
	public final static String LOG_TAG = "==WelcomeActivity";
	/**
	 * Non-null only when the starting intent carried a "userinfo" extra; the submit handler then
	 * takes the edit path instead of registration.
	 */
	UKLoginInfo userInfo = null;
	
	UKLoginInfo cachedLoginInfo;
	private EditText usernameEdit;
	private RelativeLayout cityLayout;
	TextView provinceText, cityText, districtText;
	private RelativeLayout ageLayout;
	TextView ageText;
	private RelativeLayout sexLayout;
	TextView sexText;
	/**
	 * Shorthand used for dialogs, toasts and requests; it is simply this activity.
	 */
	Context context = this;
	private ImageView avatarImage;
	private TextView submitButton;
	/**
	 * Set only after a crop result has been decoded; while it is null the edit path skips the
	 * avatar upload.
	 */
	Bitmap avatarBitmap;
	RoundImageView userIcon;

	// 选择年月日
	String birthYear = "";
	/**
	 * Empty until a date is picked; all three must be non-empty before a birthday value is built
	 * from them.
	 */
	String birthMonth = "";
	String birthDay = "";

	/**
	 * Read with getInt, so a missing "register_way" extra leaves 0 and takes the phone branch.
	 */
	private int registerWay = 0; // 注册方式：0手机 1微信 2QQ 3微博
	private String mobile = null; // 手机号码
	private String password = null; // 密码
	private String verifyCode = null; // 验证码
	private String weiboUid = null; // 微博ID
	private String weiboToken = null; // 微博授权码
	private String openId = null; // 微信或QQ openid
	private String unionId = null;// 微信
	private String sex = null;

	private String nickname = null;  // 昵称

	String headImgUrl = null;  // 头像图片地址
	/**
	 * Filled in openCamera with the path of the file the camera writes to.
	 */
	private String cameraFilePath = ""; //使用拍照时候 将图片存储到本地
	 
	/**
	 * Empty until an avatar upload returns; updateUserInfo and updateAvatar send it only when
	 * non-empty.
	 */
	String avatarUrl = null; // 上传头像后  生成的头像路径
	private String inviteCode = null; // 邀请码
	private String username,province,city,district;
	
	/**
	 * Kept in the saved state because the camera writes to this URI and the activity may be
	 * recreated before the result arrives.
	 */
	private Uri cameraImageUri;
	/**
	 * Built in cropImage and read back in the REQUEST_CROP branch, so a crop must start before its
	 * result is decoded.
	 */
	private String avatarFilePath; // 裁剪后头像的本地路径

	/**
	 * These three codes tell apart the results that arrive in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 0; // 调取照相机
	private static final int REQUEST_GALLERY = 1; // 调取图像库
	private static final int REQUEST_CROP = 2; // 裁剪头像
	/**
	 * Submit is refused while this is empty.
	 */
	String selectedCity = null; // 上传好的城市名称 编写合并

	@SuppressWarnings("deprecation")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate; without it a recreated activity would pass a null
		// URI to cropImage after the camera returns.
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The URI is restored before anything else so a pending camera result can still be
		// cropped.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		}
		setContentView(R.layout.uk_activity_welcome);

		// initViews must run first because readIntentExtras writes the prefilled nickname, gender
		// and image into the views it looks up.
		initViews();
		readIntentExtras();// 读intent信息
		bindListeners();

		ChannelUtil.getChannel(this);
	}

	/**
	 * avatarImage and userIcon are both looked up from welcome_user_icon, so both fields name the
	 * same view.
	 */
	private void initViews() {
		initTitleBar();

		// Sets the placeholder ImageLoader uses, before readIntentExtras may load a remote avatar.
		ImageLoader.setDefaultImage(context, R.drawable.uk_default_face);
		userIcon = (RoundImageView) findViewById(R.id.welcome_user_icon);

		cityLayout = (RelativeLayout) findViewById(R.id.welcome_user_city);
		ageLayout = (RelativeLayout) findViewById(R.id.welcome_user_age);
		sexLayout = (RelativeLayout) findViewById(R.id.welcome_user_sex);
		avatarImage = (ImageView) findViewById(R.id.welcome_user_icon);

		usernameEdit = (EditText) findViewById(R.id.welcome_username_text);

		provinceText = (TextView) findViewById(R.id.welcome_province_text); // 省
		cityText = (TextView) findViewById(R.id.welcome_city_txt); // 市区
		districtText = (TextView) findViewById(R.id.welcome_district_text); // 县区

		ageText = (TextView) findViewById(R.id.welcome_age_txt);
		sexText = (TextView) findViewById(R.id.welcome_sex_txt);
		submitButton = (TextView) findViewById(R.id.welcome_gouseek_btn);
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.welcome_title));

		// Routes the title bar's left text to onClick, where the titlebar_left_tv case asks
		// whether to cancel.
		titleBar.leftText.setOnClickListener(this);

	}

	@SuppressWarnings({ "serial", "deprecation" })
	private void readIntentExtras() {
		// Null when the extra is absent, which selects the registration path later.
		userInfo = (UKLoginInfo) getIntent().getSerializableExtra("userinfo");
		
		Bundle extras = getIntent().getExtras();
		registerWay = extras.getInt("register_way");
		mobile = extras.getString("mobile");
		password = extras.getString("password");
		verifyCode = extras.getString("verifycode");
		inviteCode = extras.getString("invite_code");
		openId = extras.getString("openid");
		unionId = extras.getString("union_id");
		weiboUid = extras.getString("weibo_uid");
		weiboToken = extras.getString("weibo_token");
		nickname = extras.getString("nickname");
		sex = extras.getString("sex");
		headImgUrl = extras.getString("headimgurl");
		Log.i(LOG_TAG, "===register_way===" + registerWay 
				           + "===mobile===" + mobile 
				           + "===password===" + "***" 
				           + "===password===" + "***" 
						   + "===openid===" + openId 
						   + "===nickname===" + nickname 
						   + "===sex===" + sex
						   + "==headimgurl==" + headImgUrl 
				           + "==weibo_uid==" + weiboUid 
				           + "==weibo_token==" + "***");

		// Prefill order matters: a nickname extra is written first and then overwritten by
		// userInfo.username when a userinfo object is present.
		if (!TextUtils.isEmpty(nickname)) {
			usernameEdit.setText(nickname);
		}
		if (!TextUtils.isEmpty(sex)) {
			sexText.setText(sex);
		}


		// Displays the third-party avatar URL; buildEncryptedData also sends this URL as the
		// avatar.
		if (!TextUtils.isEmpty(headImgUrl)) {		
			ImageLoader.displayImage(headImgUrl, userIcon);
		}

		if (userInfo != null) {
			usernameEdit.setText(userInfo.username);

		}

	}

	private void bindListeners() {
		// The root layout gets a listener too so that tapping outside the field hides the
		// keyboard.
		usernameEdit.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		findViewById(R.id.welcome_Layout).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.titlebar_left_tv :
			showCancelDialog();
			break;

			// 收缩键盘
		case R.id.welcome_Layout	:
			// Hides the soft keyboard and the cursor when the background is tapped; tapping the
			// nickname field shows the cursor again.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			usernameEdit.setCursorVisible(false);
			break;
		case R.id.welcome_user_icon:
			showAvatarPicker();
			break;
		case R.id.welcome_username_text:
			usernameEdit.setCursorVisible(true);
			break;
		case R.id.welcome_user_city:
			AddressPickerDialog addressPicker = new AddressPickerDialog(context);
			// The dialog opens on the default strings from resources rather than on the current
			// selection.
			addressPicker
					.setDefaultAddress(getString(R.string.welcome_province_text), getString(R.string.welcome_city_text), getString(R.string.welcome_district_text));
			addressPicker.show();
			addressPicker.setOnAddressSelectedListener(new WelcomeAddressListener(this));
			break;
		case R.id.welcome_user_age:
			BirthdayPickerDialog birthdayPicker = new BirthdayPickerDialog(
					context);
			// Starts at the same date buildEncryptedData sends when no birthday is picked.
			birthdayPicker.setDate(1995, 1, 1);
			birthdayPicker.show();
			birthdayPicker.setOnDateSelectedListener(new WelcomeBirthdayListener(this));
			break;
		case R.id.welcome_user_sex:

			GenderPickerDialog genderPicker = new GenderPickerDialog(context);
			// Preselects whatever gender text is shown now, which may be the value from the
			// intent.
			genderPicker.setSelectedGender(sexText.getText().toString());
			genderPicker.show();
			genderPicker.setOnGenderSelectedListener(new WelcomeGenderListener(this));
			break;

		case R.id.welcome_gouseek_btn:  //发奇点

			// Checks the nickname, then the city, and sends nothing if either is missing. Then an
			// existing user with a new avatar gets a loading view and an upload; one without a new
			// avatar gets updateUserInfo; no userinfo means a registration.
			if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
				Toast.makeText(context, "请输入你的昵称", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(selectedCity)) {
				ToastUtils.showToast(this, "请选择城市信息");
				return;
			}

			if (userInfo != null) { 
				if (avatarBitmap != null) {
					showLoading();
					uploadAvatar();
				} else {
					updateUserInfo(); 
				}
			} else {
				submitRegistration();  
			}

			break;

		default:
			break;
		}
	}

	private void showCancelDialog() {
		// A null item array with a message gives a plain confirm dialog; WelcomeCancelListener
		// receives this activity.
		ConfirmDialog2.showDialog(context, "确定取消注册?", null,
				new WelcomeCancelListener(this));
	}

	private void submitRegistration() {
		// Shows the loading view before the encrypted payload is built and the request is sent.
		showLoading();

		// 重构数据
		String desData = buildEncryptedData();
		// Spaces are stripped from the encrypted string before it goes into the "data" parameter.
		desData = desData.replace(" ", "");
		Log.i(LOG_TAG, "==desdata处理空格==" + desData);
		// Starts from the common parameters and adds the payload; the object returned by
		// getSorturlParams, not urlParams, is what gets posted.
		RequestParams urlParams = AppComponents.ApiUrls.geturlParamsList(context);
		urlParams.put("data", desData);

		String postGoUseekUrl = AppComponents.ApiUrls.getUKWelcomeUrl();
		Log.i(LOG_TAG, "==postgoUseekurl==" + postGoUseekUrl);
		RequestParams sortUrlParams = AppComponents.ApiUrls.getSorturlParams(urlParams);
		Log.i(LOG_TAG, "==postgoUseek==" + sortUrlParams);
		// 发送请求
		AppComponents.ApiClient.postJsonInfo(context, postGoUseekUrl, sortUrlParams, new WelcomeRegisterHandler(this));

	}

	/**
	 * Needs AppComponents.ApiUrls.mUserInfo to be filled in, since it reads uid and impwd from it.
	 * It stores the uid, starts the chat login, opens MainActivity with type 1001 and closes this
	 * screen. The chat login is asynchronous and the next screen starts without waiting for it.
	 */
	final void enterMainActivity() {
		// 保存uid
		SharedPreferences settings = getSharedPreferences("user", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("uid", AppComponents.ApiUrls.mUserInfo.uid);
		// commit writes synchronously, so the uid is stored before the activity switch.
		editor.commit();

		// 根据uid和impwd登陆聊天服务器
		String uid = AppComponents.ApiUrls.mUserInfo.uid;
		String impwd = AppComponents.ApiUrls.mUserInfo.impwd;
		loginChat(uid, impwd);

		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above any existing MainActivity instance in
		// the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 1001);
		startActivity(intent);
		finish();
	}

	// 更新信息
	final void updateUserInfo() {
		// Posts only the fields that differ from AppComponents.ApiUrls.mUserInfo, plus avatar and
		// birthday when they are set.
		showLoading();
		String username = usernameEdit.getText().toString().trim();
		String age = ageText.getText().toString();
		String strSex = sexText.getText().toString();
		String sex;
		// Only the exact text "男" maps to "1". Any other text, including an empty one, maps to
		// "0", and the result is compared with mUserInfo.gender.
		if (strSex.equals("男")) {
			sex = "1";
		} else {
			sex = "0";
		}
		String province = provinceText.getText().toString();
		String city = cityText.getText().toString();
		String district = districtText.getText().toString();
		StringBuffer strBuffer = new StringBuffer();
		// Joins the three region texts with single spaces, e.g. P, C and D give "P C D"; this
		// string is compared with mUserInfo.city.
		strBuffer.append(province).append(" ").append(city).append(" ").append(district);
		String userAddress = strBuffer.toString();
		Log.i(LOG_TAG, "==username==" + username + "==sex==" + strSex + "==age==" + age + "==userAddress==" + userAddress);

		RequestParams urlParams = AppComponents.ApiUrls.geturlParamsList(context);

		if (!TextUtils.isEmpty(avatarUrl)) {
			urlParams.put("avatar", avatarUrl);
		}
		if (!username.equals(AppComponents.ApiUrls.mUserInfo.username)) {
			urlParams.put("username", username);
		}
		if (!sex.equals(AppComponents.ApiUrls.mUserInfo.gender)) {
			urlParams.put("gender", sex);
		}
		// Unlike registration, there is no default birthday here; nothing is sent until all three
		// parts are picked.
		if (!TextUtils.isEmpty(birthYear) && !TextUtils.isEmpty(birthMonth)
				&& !TextUtils.isEmpty(birthDay)) {
			urlParams.put("birthday", birthYear + "-" + birthMonth + "-"
					+ birthDay);
		}
		if (!userAddress.equals(AppComponents.ApiUrls.mUserInfo.city)) {
			urlParams.put("city", userAddress);
		}

		String compileMyselfUrl = AppComponents.ApiUrls.getUKCompileMyselfUrl();
		RequestParams sortUrlParams = AppComponents.ApiUrls
				.getSorturlParams(urlParams);
		AppComponents.ApiClient.postJsonInfo(context, compileMyselfUrl, sortUrlParams,
				new WelcomeUpdateInfoHandler(this));
	}

	//发奇点如果有 微信  QQ 注册登录  不能上传 mobile 表示 password 表示
	@SuppressLint("NewApi")
	private String buildEncryptedData() {
		// Besides returning the payload, this writes the province, city, district and username
		// fields from the current views.
		String data = null;
		province = provinceText.getText().toString();
		city = cityText.getText().toString();
		district = districtText.getText().toString();
		username = usernameEdit.getText().toString().trim();
		int genderInt;
		String passwordStr = null;
		// Sent when the user never picked a date; it matches the picker's starting date.
		String birthday = "1995-1-1";
		if (sexText.getText().toString().equals("男")) {
			genderInt = 1;
		} else {
			genderInt = 0;
		}

		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append(province).append(" ").append(city).append(" ").append(district);

		String addr = strBuffer.toString(); // 地址信息

		if (!birthYear.equals("") && !birthMonth.equals("")
				&& !birthDay.equals("")) {
			birthday = new StringBuffer().append(birthYear).append("-")
					.append(birthMonth).append("-").append(birthDay).toString(); // 出生日期
		}

		// The password is hashed twice: SHA-1 to a hex string, then MD5 of that hex string. If
		// there is no password, passwordStr stays null.
		if (!TextUtils.isEmpty(password)) {
			Sha1Util sha1Util = new Sha1Util();
			String shaString = sha1Util.digestToHex(password.getBytes());

			String md5String = Md5Util.md5(shaString);
			passwordStr = md5String;
		}
		// 获取渠道号
		String channel = null;
		// Reads the channel from the manifest meta-data. An empty value or a missing package both
		// fall back to "unknown".
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
			if (TextUtils.isEmpty(channel)) {
				channel = "unknown";
			}
			LogUtil.debug(LOG_TAG, "xxxx-channel--" + channel);

		} catch (PackageManager.NameNotFoundException e) {
			channel = "unknown";
			e.printStackTrace();
		}

		Map<String, Object> valuesMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(username)) {
			valuesMap.put("username", username);
		}
		valuesMap.put("gender", genderInt);
		valuesMap.put("city", addr);
		// A non-empty value from ChannelUtil takes priority over the manifest value.
		String localChannel = ChannelUtil.getChannel(this);
		if (!TextUtils.isEmpty(localChannel)) {
			valuesMap.put("channel", localChannel);
		} else {
			valuesMap.put("channel", channel);
		}
		if (!TextUtils.isEmpty(headImgUrl)) {
			Log.i(LOG_TAG, "headimgurl==" + headImgUrl.toString());
			valuesMap.put("avatar", headImgUrl);
		}
		valuesMap.put("birthday", birthday);
		// Adds the credentials for the sign-up method. Phone sends mobile, password and verifycode
		// only when mobile is non-empty, and invite_code only when an invite code exists. WeChat
		// sends union_id whenever openid is present. Weibo needs both uid and token.
		switch (registerWay) {
		
		
		case 0: // 手机注册
			if (!TextUtils.isEmpty(mobile)) {
				valuesMap.put("mobile", mobile);
			}
			if (!TextUtils.isEmpty(mobile)) {
				valuesMap.put("password", passwordStr);
			}
			if (!TextUtils.isEmpty(mobile)) {
				valuesMap.put("verifycode", verifyCode);
			}
			if (!TextUtils.isEmpty(inviteCode)) {
				valuesMap.put("invite_code", inviteCode);
			}

			break;
		case 1: // 微信注册
			if (!TextUtils.isEmpty(openId)) {
				valuesMap.put("wechat_openid", openId);
				valuesMap.put("union_id", unionId);
			}
			break;
		case 2: // QQ注册
			if (!TextUtils.isEmpty(openId)) {
				valuesMap.put("qq_openid", openId);
			}
			break;
		case 3: // 微博注册
			if (!TextUtils.isEmpty(weiboUid)
					&& !TextUtils.isEmpty(weiboToken)) {
				valuesMap.put("weibo_uid", weiboUid);
				valuesMap.put("weibo_token", weiboToken);
			}
			break;
		default:
			break;
		}

		// The map is serialised with Gson and then encrypted; if encryption throws, the exception
		// is printed and null is returned.
		Gson gson = new Gson();
		String jsonData = gson.toJson(valuesMap);

		try {
			data = CryptoUtil.encrypt(jsonData, "XXXXXXXX");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下返回键时确认是否取消注册
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			showCancelDialog();
		}
		return false;
	}

	private void showAvatarPicker() {
		// WelcomeAvatarPickListener receives the same array, along with this activity, for the
		// choice the user taps.
		final String[] stringItems = { "拍照", "我的相册" };
		ConfirmDialog2.showDialog(context, null, stringItems,
				new WelcomeAvatarPickListener(this, stringItems));
	}

	/**
	 * Public entry for the camera. It starts only when external storage is mounted, writing to
	 * tempImage/<currentTimeMillis>.png. Otherwise nothing is launched, and any exception is
	 * printed.
	 */
	public void openCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机
			File cameraFile = null;
			// 获取sd状态
			String state = Environment.getExternalStorageState();
			String path = Environment.getExternalStorageDirectory()
					.getPath() + "/tempImage/";
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File dir = new File(path);
				// 目录不存在 创建
				if (!dir.exists()) {
					dir.mkdirs();
				}
				cameraFile = new File(path + System.currentTimeMillis()
						+ ".png");
			}
			if (cameraFile != null) {
				cameraFilePath = cameraFile.getPath();
				cameraImageUri = Uri.fromFile(cameraFile);
				// Because the output URI is given here, the camera result is read from
				// cameraImageUri rather than from the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void openGallery() {
		// Picks from the shared image store; the chosen image's URI comes back in the result
		// intent's data.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 打开相册
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result except RESULT_CANCELED is handled, so other result codes also run the next
		// step.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_CAMERA:
				cropImage(cameraImageUri);
				break;
			case REQUEST_GALLERY:
				try {
					// A gallery result with no intent raises NullPointerException here; it is
					// caught and printed, and no crop starts.
					cropImage(data.getData());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CROP:
				// The cropped image is read from avatarFilePath instead of from the intent,
				// because cropImage asks for no inline data.
				if (data != null) {
					Log.i(LOG_TAG, "==urlpath==" + avatarFilePath);

					FileInputStream avatarStream = null;
					try {
						// Clears the old bitmap first, so a failed decode leaves the field null
						// rather than showing the previous avatar.
						if (avatarBitmap != null) {
							avatarBitmap = null;
						}
						avatarStream = new FileInputStream(avatarFilePath);
						avatarBitmap = BitmapFactory
								.decodeStream(avatarStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (avatarStream != null) {
							try {
								avatarStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					avatarImage.setImageBitmap(avatarBitmap);
				}
				break;
			}
		}
	}

	// call system util
	private void cropImage(Uri uri) {
		// The crop output goes to a fixed sdcard/fuk URI, while avatarFilePath is built from
		// FileStorage.rootPath. The REQUEST_CROP branch only finds the file when both name the
		// same directory. A timestamp T gives rootPath + T + ".png".
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			String timeString = dateFormat.format(new java.util.Date());
			if (!FileStorage.isDirExists("")) {
				FileStorage.createDir("");
			}
			avatarFilePath = FileStorage.rootPath + timeString + ".png";
			Uri outUri = Uri.parse("file:///sdcard/fuk/" + timeString + ".png");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// 裁剪宽高比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 裁剪输出大小
			intent.putExtra("outputX", 540);
			intent.putExtra("outputY", 540);
			intent.putExtra("output", outUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false);

			startActivityForResult(intent, REQUEST_CROP); // 返回到onActivityResult方法
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 上传头像
	final void uploadAvatar() {
		RequestParams urlParams = AppComponents.ApiUrls.geturlParamsList(context);
		if (avatarBitmap != null) {
			// 裁剪后的头像文件
			File uploadFile = new File(avatarFilePath);
			RequestParams sortUrlParams = AppComponents.ApiUrls.getSorturlParams(urlParams);
			try {
				// "biz" goes on urlParams after sortUrlParams has been derived from it, while the
				// file goes on sortUrlParams, the object that is posted.
				urlParams.put("biz", "avatar");
				sortUrlParams.put("upload", uploadFile);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			}

			String uploadImageUrl = AppComponents.ApiUrls.getUKuploadImageUrl();
			AppComponents.ApiClient.postJsonInfo(context, uploadImageUrl, sortUrlParams,
					new WelcomeUploadAvatarHandler(this));
		}
	}

	// 更新头像
	final void updateAvatar() {
		// Posts only the avatar URL to the same profile endpoint updateUserInfo uses, but with its
		// own handler.
		RequestParams urlParams = AppComponents.ApiUrls.geturlParamsList(context);
		if (!TextUtils.isEmpty(avatarUrl)) {
			urlParams.put("avatar", avatarUrl);
		}

		String compileMyselfUrl = AppComponents.ApiUrls.getUKCompileMyselfUrl();
		RequestParams sortUrlParams = AppComponents.ApiUrls
				.getSorturlParams(urlParams);
		// WelcomeUpdateAvatarHandler receives this activity, as the other handlers do.
		AppComponents.ApiClient.postJsonInfo(context, compileMyselfUrl, sortUrlParams,
				new WelcomeUpdateAvatarHandler(this));
	}
/**
 * 登陆的环信
 * @param uid
 * @param impwd 注册时返回的impwd登陆
 */
	private void loginChat(final String uid, final String impwd) {
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(uid, impwd, new WelcomeChatLoginCallback(this, uid, impwd));
	}

}
