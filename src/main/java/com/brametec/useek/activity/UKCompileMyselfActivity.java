/*
 * Shows a user profile passed in the launching intent. When the profile belongs to the signed-in
 * user, it lets them edit avatar, name, sex, birthday, address and motto; otherwise the fields
 * stay read-only and the title action becomes a report. onCreate reads the profile, fills the
 * views, builds the title, then wires listeners, and that order matters because bindListeners may
 * overwrite the title text. Avatar changes run camera or gallery → cropImage → onActivityResult,
 * which decodes the cropped file into avatarBitmap. Saving uploads that file first when a bitmap
 * exists and otherwise goes straight to saveProfile, which posts only the fields that differ from
 * ApiUrls.mUserInfo.
 */
package com.brametec.useek.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.ChangeSexDialog;
import com.brametec.useek.widget.ChangeSignatureDialog;
import com.brametec.useek.widget.DatePickerDialog;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.RoundImageView;
import com.brametec.useek.widget.AddressPickerDialog;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UKCompileMyselfActivity extends UKBaseActivity implements
		android.view.View.OnClickListener {

	private TitleBar titleBar;
	private RoundImageView avatarImage;
	private EditText usernameEdit;
	private View sexLayout;
	private View ageLayout;
	private View cityLayout;
	private View signatureLayout;
	private TextView userEditTv;
	/**
	 * Hold the three address parts; saveProfile joins them with single spaces and fillUserInfo
	 * splits the stored city string on spaces back into these views.
	 */
	TextView provinceTv ,cityTv ,districtTv;
	TextView ageTv,sexTv;
	TextView mottoTv;
	/**
	 * Runs after loadUserData and before bindListeners, which replaces the title and the
	 * right-hand action text when the profile belongs to another user.
	 */
	private void setTitleText() {
		titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.compile_myself_title));
		titleBar.rightText.setVisibility(View.VISIBLE);
		titleBar.rightText.setText("保存");
		titleBar.rightText.setOnClickListener(this);
	}

	private static final String LOG_TAG = "==UKCompileMyselfActivity";
	/**
	 * Request codes that pick the branch in onActivityResult; each one marks a different step of
	 * the avatar flow.
	 */
	private static final int REQUEST_CAMERA = 0;
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CROP = 2;

	/**
	 * Camera output location. It is kept in the saved instance state so the REQUEST_CAMERA branch
	 * can still crop the photo if the activity is recreated while the camera is in front.
	 */
	private android.net.Uri imageUri;

	/**
	 * File path of the crop output, set in cropImage; the REQUEST_CROP branch decodes from it and
	 * uploadAvatar uploads it.
	 */
	private String imagePath;
	/**
	 * Non-null only after a crop result was decoded. It tells uploadAvatar to upload before
	 * saving, and it stops fillUserInfo from replacing the local image with the server avatar.
	 */
	private Bitmap avatarBitmap;

	Context context = this;

	/**
	 * Read only by saveProfile, which sends birthday only when all three are non-empty; for
	 * example "1995", "1", "1" gives "1995-1-1".
	 */
	String  birthYear = "" ;
	String  birthMonth = "" ;
	String  birthDay = "" ;
	String  savedText = "";
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera Uri before any result for REQUEST_CAMERA arrives.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		setContentView(R.layout.uk_activity_compilemyself);
		initViews();
		loadUserData();
		setTitleText();
		bindListeners();

	}

	private void initViews() {
		ImageLoaderHelper.setLoadingImage(context,
				R.drawable.uk_default_face);
		avatarImage = (RoundImageView) findViewById(R.id.compile_user_img);
		usernameEdit = (EditText) findViewById(R.id.compile_username_tv);
		sexLayout = findViewById(R.id.compile_sex_ly);
		ageLayout = findViewById(R.id.compile_age_ly);
		cityLayout = findViewById(R.id.compile_city_ly);
		signatureLayout = findViewById(R.id.compile_signature_ly);
		userEditTv = (TextView) findViewById(R.id.compile_user_edit);
		provinceTv = (TextView) findViewById(R.id.compile_province_tv);
		cityTv = (TextView) findViewById(R.id.compile_city_tv);
		districtTv = (TextView) findViewById(R.id.compile_district_tv);
		ageTv = (TextView) findViewById(R.id.compile_age_tv);
		sexTv = (TextView) findViewById(R.id.compile_sex_tv);
		mottoTv = (TextView) findViewById(R.id.compile_motto_tv);
	}

	private void loadUserData() {
		// The profile must arrive as the "myinfo" extra; without it the screen shows a data error
		// and finishes.
		myInfo = (MyselfInfo) getIntent().getSerializableExtra("myinfo");
		if (myInfo != null) {
			fillUserInfo();
		} else {
			ToastUtils.showLongText(
					this,
					getString(R.string.data_error));
			finish();
		}
	}

	@Override
	protected void onResume() {
		// Fields are filled only when no profile is loaded yet, so returning from the camera,
		// gallery or crop screens keeps unsaved edits.
		super.onResume();
		if (myInfo == null)
			loadUserData();
	}

	private void bindListeners() {
		// Editing is enabled only when the shown profile's uid equals the signed-in user's uid;
		// the click handler repeats this check for the title action.
		if (myInfo != null && myInfo.uid.equals(ApiUrls.mUserInfo.uid)) {
			avatarImage.setOnClickListener(this);
			usernameEdit.setOnClickListener(this);
			sexLayout.setOnClickListener(this);
			ageLayout.setOnClickListener(this);
			cityLayout.setOnClickListener(this);
			userEditTv.setOnClickListener(this);
			signatureLayout.setOnClickListener(this);
			findViewById(R.id.compile_Layout).setOnClickListener(this);//空白处关闭软键盘
		} else {
			titleBar.titleText.setText("个人资料");
			titleBar.rightText.setText("举报");
			// Turning off both focus modes keeps the name field from taking input on another
			// user's profile.
			usernameEdit.setFocusable(false);
			usernameEdit.setFocusableInTouchMode(false);
			userEditTv.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.compile_Layout://空白处关闭软键盘
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0); 
			usernameEdit.setCursorVisible(false);
			break;
		case R.id.compile_user_img:
		case R.id.compile_user_edit:
			showAvatarDialog();
			break;
		case R.id.compile_username_tv:
			usernameEdit.setCursorVisible(true);
			break;
		case R.id.compile_sex_ly:
			ChangeSexDialog sexDialog = new ChangeSexDialog(context);
			sexDialog.setSex(sexTv.getText().toString());
			sexDialog.show();
			sexDialog.setConfirmListener(new ActivityTextListener(this ));
			break;
		case R.id.compile_age_ly:
			DatePickerDialog ageDialog = new DatePickerDialog(context);
			// The picker always opens at 1995-1-1, whatever age is currently shown.
			ageDialog.setDate(1995, 1, 1);
			ageDialog.show();
			ageDialog.setListener(new BirthdayPickListener(this ));

			break;
		case R.id.compile_city_ly:
			AddressPickerDialog cityDialog = new AddressPickerDialog(
					context);
			// Prefills the picker with the address parts currently shown.
			cityDialog.setAddress(provinceTv.getText().toString(), cityTv
					.getText().toString(), districtTv.getText().toString());
			cityDialog.show();
			cityDialog.setListener(new ThreeFieldPickListener(this ));
			break;
		case R.id.compile_signature_ly:
			ChangeSignatureDialog signatureDialog = new ChangeSignatureDialog(
					context, 0);
			signatureDialog.setSignature(mottoTv.getText().toString());
			signatureDialog.show();
			signatureDialog.setConfirmListener(new SignatureListener( this ));
			break;
		case R.id.titlebar_right_tv:
			// The same uid check as bindListeners decides whether the action saves or reports.
			if (myInfo.uid.equals(ApiUrls.mUserInfo.uid))
				uploadAvatar();
			else {
				// The report request is posted before the confirm dialog appears, so the dialog
				// only informs and does not gate the request.
				reportUser(myInfo.uid);
				DialogUtils.showConfirmDialog(this,
						getResources().getString(R.string.dialog_report_hint),
						new EmptyConfirmListener(this ));
			}
			break;
		}
	}

	/**
	 * 弹出选择头像dialog
	 */
	private void showAvatarDialog() {
		final String[] items = new String[] { "拍照", "我的相册" };
		DialogUtils.showRadioDialog(context, null, items,
				new OptionSelectListener( this , items));
	}

	/**
	 * 照片
	 */
	final void pickFromGallery() {

		// The gallery returns the chosen image's Uri in the result intent, which the REQUEST_PICK
		// branch sends to cropImage.
		startActivityForResult(new Intent("android.intent.action.PICK",
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_PICK);
	}

	private String capturePath = "";

	/** 开启摄像头 */
	public void openCamera() {
		try {
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// A capture file is created only when external storage is mounted; otherwise no camera
			// intent is started and the tap does nothing.
			String status = Environment.getExternalStorageState();
			File file = null;
			String dirStr = Environment.getExternalStorageDirectory().getPath()
					+ "/tempImage/";

			/** 判断存储卡是否可以用，可用进行存储 */
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File(dirStr);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The millisecond timestamp gives each capture a new file name inside tempImage.
				file = new File(dirStr + System.currentTimeMillis() + ".png");
			}

			if (file != null) {
				capturePath = file.getPath();
				// Because EXTRA_OUTPUT is set, the camera writes to this file, and the
				// REQUEST_CAMERA branch crops imageUri rather than reading the result intent.
				imageUri = Uri.fromFile(file);
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						imageUri);
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		// A cancel from any of the three requests returns here, so a cancelled crop keeps the
		// previous avatarBitmap and image.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case REQUEST_PICK:
			try {
				// A pick result without an intent raises a NullPointerException, which is caught,
				// so nothing is cropped.
				android.net.Uri orginalUri = intent.getData();
				cropImage(orginalUri);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CAMERA:
			cropImage(imageUri);
			break;
		case REQUEST_CROP:
			// The crop result is read from imagePath and not from the intent, because cropImage
			// asks for return-data false.
			if (intent != null) {
				Log.i(LOG_TAG, "==urlpath==" + imagePath);
				try {

					// The old bitmap is recycled before decoding the new one so two full bitmaps
					// are not held at once.
					if (avatarBitmap != null) {
						avatarBitmap.recycle();
						avatarBitmap = null;
						System.gc();
					}
					FileInputStream avatarStream = new FileInputStream(imagePath);
					try {
						avatarBitmap = BitmapFactory
								.decodeStream(avatarStream);
					} finally {
						avatarStream.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// If the file could not be opened, avatarBitmap is already null here, so the image
				// is cleared and uploadAvatar later skips the upload and only saves the profile.
				avatarImage.setImageBitmap(avatarBitmap);
			}

			break;
		}

	}

	/**
	 * 裁剪照片
	 * 
	 * @param uri
	 *            需要裁剪照片的Uri
	 */
	@SuppressLint("SimpleDateFormat")
	private void cropImage(android.net.Uri uri) {
		try {
			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");

			// The file name is the current time down to seconds, with a ".png" extension.
			String fileName = dateFormat.format(new Date());

			// Makes sure the storage directory exists before the crop app is asked to write into
			// it.
			if (!StorageUtils.exists("")) {
				StorageUtils.createDir("");
			}
			// imagePath and the output Uri below are built from the same fileName; the crop app
			// writes through the Uri, and this activity later reads the path.
			imagePath = StorageUtils.IMAGE_DIR + fileName + ".png";
			String filePath = "file:///sdcard/fuk/" + fileName + ".png";
			android.net.Uri outputUri = android.net.Uri.parse(filePath);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");// 设置允许裁剪
			// Requests a square crop scaled to 540 by 540 pixels.
			intent.putExtra("aspectX", 1);// 宽高比为1:1
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 540);// 输出图片的宽度
			intent.putExtra("outputY", 540);// 输出图片的高度
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", false);
			// With return-data false, the crop app writes to EXTRA_OUTPUT instead of putting the
			// bitmap into the result intent.
			intent.putExtra("return-data", false);
			startActivityForResult(intent, REQUEST_CROP);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * When non-empty, saveProfile sends it as the "avatar" parameter.
	 */
	String avatarUrl = null;

	
	
	
	/** 个人资料信息更新 */
	private void uploadAvatar() {
		
		startLoadingDialog();
		final RequestParams paramList = ApiUrls.geturlParamsList(context);
		// The upload happens only when a cropped bitmap exists; the response goes to
		// SaveAvatarCallback, and the else branch saves the profile at once.
		if(avatarBitmap != null){
			File avatarFile = new File(imagePath);
			RequestParams list = ApiUrls.getSorturlParams(paramList);
			try {
				// 一个文件上传
				paramList.put("biz", "avatar");
				// The cropped file goes into the signed parameter list under "upload".
				list.put("upload", avatarFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			final String url = ApiUrls.getUKuploadImageUrl();

			JsonHttpClient.postJsonInfo(context, url, list,new SaveAvatarCallback( this));
		}else{
			saveProfile();
		}
	}
	

	final void saveProfile(){
		
		startLoadingDialog();
		String username = usernameEdit.getText().toString().trim();
		String age = ageTv.getText().toString();
		String motto = mottoTv.getText().toString();
		String sex	= sexTv.getText().toString();
		String gender;
		// The label "男" maps to gender "1"; any other text, including empty, maps to "0".
		if(sex.equals("男")){
			gender = "1";
		}else{
			gender = "0";
		}
		String province = provinceTv.getText().toString();
		String city = cityTv.getText().toString();
		String district = districtTv.getText().toString();
		StringBuffer sb = new StringBuffer();
		// For example, "P", "C" and an empty district give "P C ", with a trailing space.
		sb.append(province).append(" ").append(city).append(" ").append(district);
		String userAddress = sb.toString();
		Log.i(LOG_TAG, "==username==" +username
				+ "==sex==" + sex + "==age==" + age
				+ "==userAddress==" + userAddress);
		RequestParams paramList = ApiUrls.geturlParamsList(context);
		// Each field is added only when it differs from the cached ApiUrls.mUserInfo, so unchanged
		// fields are left out. The age shown is logged but never sent.
		if(!TextUtils.isEmpty(avatarUrl))
			paramList.put("avatar", avatarUrl);
		if (!username.equals(ApiUrls.mUserInfo.username))
			paramList.put("username", username);
		if(!gender.equals(ApiUrls.mUserInfo.gender))
			paramList.put("gender",gender);
		if(!motto.equals(ApiUrls.mUserInfo.motto))
			paramList.put("motto",motto);
		if (!TextUtils.isEmpty(birthYear) && !TextUtils.isEmpty(birthMonth)	&& !TextUtils.isEmpty(birthDay)) {
			paramList.put("birthday", birthYear + "-" + birthMonth + "-"+ birthDay);
		}
		// Compared with mUserInfo.city, the same field that fillUserInfo splits into the three
		// address views.
		if (!userAddress.equals(ApiUrls.mUserInfo.city))
			paramList.put("city", userAddress);

		final String url = ApiUrls.getUKCompileMyselfUrl();
		// The list is built after every field is added, so all of them pass through
		// getSorturlParams.
		RequestParams list = ApiUrls.getSorturlParams(paramList);
		LogUtils.info(LOG_TAG, "saveCompileMyselfData.url==" + url);
		LogUtils.info(LOG_TAG, "saveCompileMyselfData.par==" + list);

		JsonHttpClient.postJsonInfo(context, url, list,new SaveProfileCallback( this));
		
	}

	/** 个人中心用户数据加载 */
	private MyselfInfo myInfo;

	private void fillUserInfo() {
		// A local cropped bitmap wins over the server avatar.
		if (!TextUtils.isEmpty(myInfo.avatar)&& avatarBitmap==null)
			ImageLoaderHelper.display(myInfo.avatar, avatarImage);

		if (!TextUtils.isEmpty(myInfo.username)) {
			usernameEdit.setText(myInfo.username);
		}
		// Gender "1" shows "男"; any other value shows "女".
		if(myInfo.gender.equals("1")){
			sexTv.setText("男");
		}else{
			
			sexTv.setText("女");
		}
		
		// This placeholder birthday shows a default age of 20.
		if (myInfo.birthday.equals("0000-00-00")) {
			ageTv.setText("20");
		} else {
			try {
				// The birthday is parsed as yyyy-MM-dd and turned into an age by AppUtils.getAge.
				// On a parse failure, ageTv keeps its current text.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				Date birthDay = format.parse(myInfo.birthday);
				int age = AppUtils.getAge(birthDay);
				ageTv.setText(age + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(myInfo.city)) {
			// For example, "P C D" fills all three views, "P C" clears the district, and "P"
			// leaves city and district empty; parts after the third are ignored.
			String[] adresList = myInfo.city.split(" ");
			if(adresList.length < 3){
				provinceTv.setText(adresList.length > 0 ? adresList[0] : "");
				cityTv.setText(adresList.length > 1 ? adresList[1] : "");
				districtTv.setText("");
			}
			else{
				provinceTv.setText(adresList[0]);
				cityTv.setText(adresList[1]);
				districtTv.setText(adresList[2]);
			}
		}
		if (!TextUtils.isEmpty(myInfo.motto)) {
			mottoTv.setText(myInfo.motto);
		}
	}
	
	

	@Override
	protected void onDestroy() {
		// Asks StorageUtils to delete its storage directory, where crop output paths point.
		StorageUtils.delete(StorageUtils.IMAGE_DIR);
		super.onDestroy();
	}

	/**
	 * Files a report with biz "user" and biz_id set to the reported uid; DataErrorCallback handles
	 * the response.
	 */
	private void reportUser(String uid) {
		
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("biz", "user");
		params.put("biz_id", uid);
		String url = ApiUrls.getUKShareReportTaskUrl();
		JsonHttpClient.postJsonInfo(this, url,
				ApiUrls.getSorturlParams(params), new DataErrorCallback(this ));
	}
	
	
}
