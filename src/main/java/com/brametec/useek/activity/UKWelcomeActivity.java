/*
 * Collects a user's profile (nickname, avatar, region, birthday and sex) and sends it to the
 * server. The register method, mobile, password, verify code and third-party ids arrive as intent
 * extras. On submit, a new user gets an encrypted JSON registration. When a UserInfo2 was passed
 * in, the existing profile is updated instead, and a cropped avatar is uploaded first if one was
 * picked. The camera or gallery result goes to the system crop activity and is handled in
 * onActivityResult by REQUEST_* code, while picker dialogs and network results come back through
 * separate listener classes that use this activity's package-private fields.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.BitmapUtils;
import com.brametec.useek.util.CryptoUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.Sha1Digest;
import com.brametec.useek.widget.ChangeSexDialog;
import com.brametec.useek.widget.DatePickerDialog;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.RoundImageView;
import com.brametec.useek.widget.AddressPickerDialog;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UKWelcomeActivity extends UKBaseActivity implements View.OnClickListener {
    public static final String TAG = "==WelcomeActivity";
    UserInfo2 userInfo;
    /**
     * Profile passed as the "userinfo" extra; when it is non-null, submit updates this user
     * instead of registering a new one.
     */
    UserInfo2 intentUserInfo;
    RoundImageView userIcon;
    private ImageView userIconView;
    private EditText usernameEdit;
    /**
     * Show the picked region; their texts are joined with single spaces to form the city value
     * that is sent.
     */
    TextView provinceText,cityText,districtText;
    private RelativeLayout cityLayout;
    private RelativeLayout ageLayout;
    TextView ageText;
    private RelativeLayout sexLayout;
    TextView sexText;
    private TextView submitButton;
    Context context = this;
    /**
     * Birthday parts set through the date picker listener. While any part is empty, registration
     * sends 1995-1-1 and a profile update sends no birthday.
     */
    String birthYear = "";
    String birthMonth = "";
    String birthDay = "";
    /**
     * Register method from the intent: 0 sends mobile, password and verifycode; 1 sends
     * wechat_openid; 2 sends qq_openid; 3 sends weibo uid and token.
     */
    private int registerWay = 0;
    private String mobile = null;
    private String password = null;
    private String verifyCode = null;
    private String weiboUid = null;
    private String weiboToken = null;
    private String openId = null;
    private String sex = null;
    private String nickname = null;
    /**
     * Third-party avatar URL; shown when the screen opens and sent as avatar at registration.
     */
    String headImgUrl = null;

    private String photoPath = "";
    /**
     * Avatar URL that updateProfile and updateAvatar send whenever it is non-empty.
     */
    String avatarUrl = null;

    /**
     * Request codes that onActivityResult switches on.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * File the cropped avatar is decoded from and uploaded from; set each time a crop starts.
     */
    private String imagePath;
    /**
     * Cropped avatar bitmap. When it is non-null, submitting for an existing user uploads the
     * avatar first.
     */
    private Bitmap avatarBitmap;
    /**
     * Camera output Uri, kept in onSaveInstanceState so the crop step can still find the photo if
     * the activity is recreated while the camera is open.
     */
    private Uri cameraImageUri;
    /**
     * Copies of the submitted values, captured by buildEncryptedJson.
     */
    private String selectedProvince,selectedCity,selectedDistrict;
    private String trimmedUsername;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera Uri so that a REQUEST_CAMERA result can still be cropped after
		// recreation.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		}
		setContentView(R.layout.uk_activity_welcome);

		// initViews must run before readIntentData, which writes intent values into the views that
		// initViews looks up.
		initViews();
		readIntentData();
		setListeners();
	}

	private void initViews() {
		initTitleBar();

		// Placeholder drawable for images loaded through ImageLoaderHelper, such as the
		// third-party avatar.
		ImageLoaderHelper.setLoadingImage(context, R.drawable.uk_default_face);
		userIcon = (RoundImageView) findViewById(R.id.welcome_user_icon);
		cityLayout = (RelativeLayout) findViewById(R.id.welcome_user_city);
		ageLayout = (RelativeLayout) findViewById(R.id.welcome_user_age);
		sexLayout = (RelativeLayout) findViewById(R.id.welcome_user_sex);

		// Same view id as userIcon, held as a plain ImageView to take clicks and show the cropped
		// bitmap.
		userIconView = (ImageView) findViewById(R.id.welcome_user_icon);
		usernameEdit = (EditText) findViewById(R.id.welcome_username_text);

		provinceText = (TextView) findViewById(R.id.welcome_province_text);
		cityText = (TextView) findViewById(R.id.welcome_city_txt);
		districtText = (TextView) findViewById(R.id.welcome_district_text);
		ageText = (TextView) findViewById(R.id.welcome_age_txt);
		sexText = (TextView) findViewById(R.id.welcome_sex_txt);
		submitButton = (TextView) findViewById(R.id.welcome_gouseek_btn);
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.welcome_title));
		// The left title text acts as back and leads to the cancel-registration prompt in onClick.
		titleBar.leftText.setOnClickListener(this);
	}

	private void readIntentData() {
		// 获取从上一个界面传递过来的userinfo
		intentUserInfo = (UserInfo2) getIntent().getSerializableExtra("userinfo");

		// 获得从上一个界面传递过来的注册方式等参数
		Bundle bundle = getIntent().getExtras();

		// The intent must carry extras; a missing register_way reads as 0, the mobile path.
		registerWay = bundle.getInt("register_way");
		mobile = bundle.getString("mobile");
		password = bundle.getString("password");
		verifyCode = bundle.getString("verifycode");
		openId = bundle.getString("openid");
		weiboUid = bundle.getString("weibo_uid");
		weiboToken = bundle.getString("weibo_token");
		nickname = bundle.getString("nickname");
		sex = bundle.getString("sex");
		headImgUrl = bundle.getString("headimgurl");

		Log.i(TAG, "===register_way===" + registerWay + "===mobile===" + mobile + "===openid===" + openId + "===nickname===" + nickname + "===sex===" + sex + "==headimgurl==" + headImgUrl + "==weibo_uid==" + weiboUid);

		// Nickname, sex and avatar from a third-party sign-up fill the form only when present.
		if (!TextUtils.isEmpty(nickname)) {
			usernameEdit.setText(nickname);
		}
		if (!TextUtils.isEmpty(sex)) {
			sexText.setText(sex);
		}

		if (!TextUtils.isEmpty(headImgUrl)) {
			ImageLoaderHelper.display(headImgUrl, userIcon);
		}

		// An existing user's username replaces any nickname set above.
		if (intentUserInfo != null) {
			usernameEdit.setText(intentUserInfo.username);
		}
	}

	private void setListeners() {
		usernameEdit.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		userIconView.setOnClickListener(this);
		// Taps on the root layout hide the keyboard.
		findViewById(R.id.welcome_Layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击空白处隐藏键盘
		case R.id.welcome_Layout:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			// The cursor is hidden together with the keyboard and shown again by tapping the name
			// field.
			usernameEdit.setCursorVisible(false);
			break;
		// 用户头像
		case R.id.welcome_user_icon:
			showAvatarChoice();
			break;
		// 用户昵称
		case R.id.welcome_username_text:
			usernameEdit.setCursorVisible(true);
			break;

		// 用户所在城市
		case R.id.welcome_user_city:
			final AddressPickerDialog addressDialog = new AddressPickerDialog(context);
			// Seeds the picker with the current region, so reopening it starts from the last
			// choice; AreaPickListener receives the result.
			addressDialog.setAddress(provinceText.getText().toString(), cityText.getText().toString(), districtText.getText().toString());
			addressDialog.show();
			addressDialog.setListener(new AreaPickListener(this));
			break;

		// 用户出身日期
		case R.id.welcome_user_age:
			DatePickerDialog mDialog = new DatePickerDialog(context);
			// The picker always opens at 1995-1-1, the same date registration sends when no
			// birthday was chosen.
			mDialog.setDate(1995, 1, 1);
			mDialog.show();
			mDialog.setListener(new BirthdayPickListener2(this));
			break;

		// 用户性别
		case R.id.welcome_user_sex:
			ChangeSexDialog sexDialog = new ChangeSexDialog(context);
			sexDialog.setSex(sexText.getText().toString());
			sexDialog.show();
			sexDialog.setConfirmListener(new SexPickListener(this));
			break;

		// 提交用户信息
		case R.id.welcome_gouseek_btn:
			// A nickname made only of spaces counts as empty, and nothing is sent.
			if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
				Toast.makeText(context, "请输入你的昵称", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// For an existing user, a picked avatar goes through uploadAvatar behind a loading
				// dialog; without one, updateProfile runs at once.
				if( intentUserInfo != null ){
					if (avatarBitmap != null) {
						startLoadingDialog();
						uploadAvatar();
					} else {
						updateProfile();
					}

				} else {
					// No UserInfo2 was passed in, so a new account is registered.
					submitNewUser();
				}
			}
			break;
		case R.id.titlebar_left_tv:
			showCancelDialog();
			break;
		}
	}

	private void showCancelDialog() {
		// ExitDialogListener handles the answer to the cancel-registration prompt.
		DialogUtils.showCustomConfirmDialog(context, "确定取消注册?", null, new ExitDialogListener(this));
	}

	// 提交新用户信息
	private void submitNewUser() {
		startLoadingDialog();
		// All spaces are stripped from the encrypted payload before it is logged and sent as the
		// data parameter.
		String desdata = buildEncryptedJson();
		Log.i(TAG, "==desdata处理空格==" + desdata.replace(" ", ""));
		// The base parameters come from ApiUrls, and getSorturlParams builds from them the
		// parameter set that is actually posted.
		RequestParams urlParamsList = ApiUrls.geturlParamsList(context);
		urlParamsList.put("data", desdata.replace(" ", ""));

		String postgoUseekurl = ApiUrls.getUKWelcomeUrl();// 注册接口
		Log.i(TAG, "==postgoUseekurl==" + postgoUseekurl);

		RequestParams sortterurlList = ApiUrls.getSorturlParams(urlParamsList);
		Log.i(TAG, "==postgoUseek==" + sortterurlList);

		JsonHttpClient.postJsonInfo(context, postgoUseekurl, sortterurlList, new RegisterCallback(this));
	}

	/**
	 * Sends username, gender and city only when they differ from the cached ApiUrls.mUserInfo,
	 * which must be non-null. avatarUrl is added when set, and birthday only when all three parts
	 * are chosen. Example: province A, city B and district C give the city value "A B C".
	 * LoginCallback handles the response.
	 */
	final void updateProfile() {
		startLoadingDialog();
		String username = usernameEdit.getText().toString().trim();
		String age = ageText.getText().toString();
		String sex = sexText.getText().toString();
		String sexcode;
		// Only the exact text 男 maps to "1"; any other text, including an empty field, maps to
		// "0".
		if (sex.equals("男")) {
			sexcode = "1";
		} else {
			sexcode = "0";
		}
		String province = provinceText.getText().toString();	
		String city = cityText.getText().toString();
		String district = districtText.getText().toString();
		String userAddress = new StringBuffer().append(province).append(" ").append(city).append(" ").append(district).toString();
		Log.i(TAG, "==username==" + username + "==sex==" + sex + "==age==" + age + "==userAddress==" + userAddress);

		RequestParams urlParamsList = ApiUrls.geturlParamsList( context);
		if( !TextUtils.isEmpty( avatarUrl ) ){
			urlParamsList.put( "avatar", avatarUrl );
		}
		if (!username.equals(ApiUrls.mUserInfo.username)) {
			urlParamsList.put("username", username);
		}
		if (!sexcode.equals(ApiUrls.mUserInfo.gender)) {
			urlParamsList.put("gender", sexcode);
		}
		if (!TextUtils.isEmpty(birthYear) && !TextUtils.isEmpty(birthMonth) && !TextUtils.isEmpty(birthDay)) {
			// The parts are joined with hyphens as stored; for example, 1990, 3 and 7 give
			// 1990-3-7.
			urlParamsList.put("birthday", new StringBuilder(String.valueOf(birthYear)).append("-").append(birthMonth).append("-").append(birthDay).toString());
		}
    	if (!userAddress.equals(ApiUrls.mUserInfo.city)) {
			urlParamsList.put("city", userAddress);
		}

		String url = ApiUrls.getUKCompileMyselfUrl();

		RequestParams postParam = ApiUrls.getSorturlParams(urlParamsList);

		JsonHttpClient.postJsonInfo(context, url, postParam, new LoginCallback(this));
	}

	// 组装注册信息并加密
	private String buildEncryptedJson() {

		// Builds the registration map from the form and the intent values, turns it into JSON with
		// Gson and encrypts it with CryptoUtils. Returns null if encryption throws. As a side
		// effect it stores the region and the trimmed name in the selected* and trimmedUsername
		// fields.
		String jsondata = null;
		int gender;

		selectedProvince = provinceText.getText().toString();
		selectedCity = cityText.getText().toString();
		selectedDistrict = districtText.getText().toString();
		trimmedUsername = usernameEdit.getText().toString().trim();
		String sexStr = sexText.getText().toString();
		// Same mapping as in updateProfile, but numeric: 男 gives 1 and anything else gives 0.
		if ("男".equals(sexStr)) {
			gender = 1;
		} else {
			gender = 0;
		}

		String userAddress = new StringBuffer().append(selectedProvince).append(" ").append(selectedCity).append(" ").append(selectedDistrict).toString();
		String birthday;
		// If any part is missing, the whole default date 1995-1-1 is used, not a partial date.
		if( birthYear.equals("") || birthMonth.equals("") || birthDay.equals("") ){
			birthday = "1995-1-1";
		} else {
			birthday = new StringBuffer().append(birthYear).append("-").append(birthMonth).append("-").append(birthDay).toString();
		}
		
		// Stays null when no password was passed in.
		String md5sha1password = null;

		// 对密码进行md5加密，加密的方式为：先用sha1，然后再用md5
		if (!TextUtils.isEmpty(password)) {
			Sha1Digest s = new Sha1Digest();
			// The SHA-1 is taken over the password's default-charset bytes, and its hex string is
			// the input to MD5, giving md5(hex(sha1(password))).
			String sha1str = s.digestHex(password.getBytes());
			md5sha1password = Md5Utils.md5(sha1str);
		}

		Map<String, Object> map = new HashMap<String, Object>();

		// A blank name is left out, while gender, city and birthday are always put in the map.
		if (!TextUtils.isEmpty(trimmedUsername)) {
			map.put("username", trimmedUsername);
		}
		map.put("gender", gender);
		map.put("city", userAddress);
		if (!TextUtils.isEmpty(headImgUrl)) {
			Log.i(TAG, "headimgurl==" + headImgUrl.toString());
			map.put("avatar", headImgUrl);
		}
		map.put("birthday", birthday);

		// Adds the credentials for the register method; any other value adds none.
		switch (registerWay) {
		case 0:
			// All three mobile fields depend only on mobile being non-empty, so password or
			// verifycode can be null in the map; with default settings, Gson leaves null values
			// out of the JSON.
			if (!TextUtils.isEmpty(mobile)) {
				map.put("mobile", mobile);
			}
			if (!TextUtils.isEmpty(mobile)) {
				map.put("password", md5sha1password);
			}
			if (!TextUtils.isEmpty(mobile)) {
				map.put("verifycode", verifyCode);
			}
			break;
		case 1:
			if (!TextUtils.isEmpty(openId)) {
				map.put("wechat_openid", openId);
			}
			break;
		case 2:
			if (!TextUtils.isEmpty(openId)) {
				map.put("qq_openid", openId);
			}
			break;
		case 3:
			// Weibo needs both uid and token; if either one is empty, neither is sent.
			if (!TextUtils.isEmpty(weiboUid) && !TextUtils.isEmpty(weiboToken)) {
				map.put("weibo_uid", weiboUid);
				map.put("weibo_token", weiboToken);
			}
			break;
		default:
			break;
		}

		final Gson gson = new Gson();
		jsondata = gson.toJson(map);

		String desdata = null;
		// A failed encryption is only printed and leaves desdata null.
		try {
			desdata = CryptoUtils.encrypt(jsondata, "YOUR_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return desdata;
	}

	/**
	 * Only the first down event of Back shows the cancel prompt, so holding the key does not open
	 * repeated dialogs. super is not called, and false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showCancelDialog();
		}
		return false;
	}

	private void showAvatarChoice() {
		// DialogChoiceListener receives the same label array that the dialog shows.
		String[] lists = { "拍照", "我的相册" };

		DialogUtils.showRadioDialog(context, null, lists, new DialogChoiceListener(this, lists));
	}

	/**
	 * Creates a timestamped .png under tempImage on external storage and has the camera write to
	 * it. If storage is not mounted, no file is made and the camera does not start. Any exception
	 * is only printed.
	 */
	public void openCamera() {
		try {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String sdStatus = Environment.getExternalStorageState();
			File tempFile = null;
			final String path = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
			if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
				File fileDir = new File(path);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				tempFile = new File(path + System.currentTimeMillis() + ".png");
			}
			if (tempFile != null) {
				photoPath = tempFile.getPath();
				// Kept in a field, and saved across recreation, because the REQUEST_CAMERA branch
				// crops from this Uri.
				cameraImageUri = Uri.fromFile(tempFile);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
				startActivityForResult(intentFromCapture, REQUEST_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void openGallery() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intentFromGallery, REQUEST_PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop leaves the current avatar as it was.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		switch (requestCode) {
		case REQUEST_PICK:
			Uri originalUri = null;
			try {
				// A gallery result without a data intent throws here; the exception is caught and
				// only printed.
				originalUri = data.getData();
				cropImage(originalUri);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CAMERA:
			// Uses cameraImageUri, which onCreate restores if the activity was recreated.
			cropImage(cameraImageUri);
			break;
		case REQUEST_CROP:
			// The crop returns its image as a file, so the bitmap is decoded from imagePath, and
			// the old bitmap is recycled first to free its memory.
			if (data != null) {
				Log.i(TAG, "==urlpath==" + imagePath);
				if (avatarBitmap != null) {
					avatarBitmap.recycle();
					avatarBitmap = null;
					System.gc();
				}
				avatarBitmap = BitmapUtils.decodeBitmapFile(imagePath);
				userIconView.setImageBitmap(avatarBitmap);
			}
			break;
		}
	}

	/**
	 * Starts the system crop action on uri for a square 540x540 PNG. return-data is false, so the
	 * image comes back as an output file rather than inside the intent.
	 */
	private void cropImage(Uri uri) {
		try {
			// The file name is the current time to the second, in the pattern yyyyMMddhhmmss.
			String name = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
			if (!StorageUtils.exists("")) {
				StorageUtils.createDir("");
			}
			imagePath = StorageUtils.IMAGE_DIR + name + ".png";
			Uri imageUrl = Uri.parse("file:///sdcard/fuk/" + name + ".png");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 540);
			intent.putExtra("outputY", 540);
			intent.putExtra("output", imageUrl);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false);

			startActivityForResult(intent, REQUEST_CROP);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the file at imagePath as the "upload" part to the image-upload endpoint, and does
	 * nothing when no bitmap was cropped; MyselfUpdateCallback handles the response.
	 */
	final void uploadAvatar() {
		RequestParams urlParamsList = ApiUrls.geturlParamsList( context );
		if( avatarBitmap != null ){
			File imageFile = new File( imagePath );
			RequestParams postParams = ApiUrls.getSorturlParams( urlParamsList );
			try {
				urlParamsList.put( "biz", "avatar" );
				postParams.put( "upload", imageFile );
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			String url = ApiUrls.getUKuploadImageUrl();
			JsonHttpClient.postJsonInfo( context, url, postParams, new MyselfUpdateCallback(this) );
		}
	}

	/**
	 * Posts only the avatar URL, when it is set, to the profile-edit endpoint; UserUpdateCallback
	 * handles the response.
	 */
	final void updateAvatar() {
		RequestParams urlParamsList = ApiUrls.geturlParamsList( context );
		if( !TextUtils.isEmpty( avatarUrl ) ){
			urlParamsList.put( "avatar", avatarUrl );
		}
		String url = ApiUrls.getUKCompileMyselfUrl();

		RequestParams postParam = ApiUrls.getSorturlParams(urlParamsList);

		JsonHttpClient.postJsonInfo( context, url, postParam, new UserUpdateCallback(this));
	}
}
