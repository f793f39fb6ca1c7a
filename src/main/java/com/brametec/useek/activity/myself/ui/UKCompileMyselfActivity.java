/*
 * Shows a user profile passed in the intent and, when it belongs to the logged-in user, lets them
 * edit and save avatar, name, gender, birthday, address and signature; for anyone else the page is
 * read-only and the title button sends a report. Pickers and dialogs only write into the on-screen
 * views, and submitProfile later reads those views back. A new avatar goes from capture or pick,
 * through crop, to a decode into avatarBitmap. On save, uploadAvatar uploads that file first and
 * calls submitProfile only after the upload succeeds, or calls it directly when there is no new
 * avatar.
 */
package com.brametec.useek.activity.myself.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.bean.BaseModel;
import com.brametec.useek.bean.BaseModel2;
import com.brametec.useek.bean.UKMyselfInfo;
import com.brametec.useek.core.AppComponents;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.FileStorage;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.AddressPickerDialog;
import com.brametec.useek.widget.BirthdayPickerDialog;
import com.brametec.useek.widget.ConfirmDialog;
import com.brametec.useek.widget.ConfirmDialog2;
import com.brametec.useek.widget.GenderPickerDialog;
import com.brametec.useek.widget.RoundImageView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑个人资料；查看别人资料时只读，并可举报
 */

public class UKCompileMyselfActivity extends UKBaseActivity implements View.OnClickListener{
	final static String TAG = UKCompileMyselfActivity.class.getSimpleName();
	private TitleBar titleBar;
	private RoundImageView userImage;
	private View sexLayout,signatureLayout;
	private View ageLayout;
	private View cityLayout;
	private TextView  editButton;
	/**
	 * Non-null means a new cropped avatar exists; uploadAvatar uploads only then, and fillViews
	 * stops loading the stored avatar over it.
	 */
	Bitmap  avatarBitmap ;
	EditText usernameEdit;
	TextView ageText,sexText,provinceText,cityText,districtText,mottoText;
	Context context =this;
	/**
	 * Set only by the birthday picker; submitProfile sends a birthday only when all three are
	 * non-empty, so an untouched date is not resent.
	 */
	String birthYear="",birthMonth="",birthDay="";
	String extraText = "";
	private static final int REQUEST_CAPTURE = 0;// 拍摄照片返回码
	private static final int REQUEST_PICK = 1;// 选择图片返回码
	private static final int REQUEST_CROP = 2;// 截取图片返回码
	/**
	 * The crop result is read back from this path: REQUEST_CROP decodes the file, and uploadAvatar
	 * uploads it.
	 */
	private String imagePath;  //裁剪保存路径
	/**
	 * Saved in onSaveInstanceState because the activity can be recreated while the camera is open,
	 * and REQUEST_CAPTURE needs it to crop the photo.
	 */
	private Uri imageUri;// 拍摄则返回原始路径
	private String captureImagePath = "";	//拍照图片的保存路径
	/**
	 * Filled from the upload response; submitProfile sends an avatar only when this is non-empty.
	 */
	String avatarUrl = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		setContentView(R.layout.uk_activity_compilemyself);
		initViews();
		// loadUserInfo calls finish() when the extra is missing; the setup below still runs in
		// that case, with myInfo null.
		loadUserInfo();
		// Must come before bindClickListeners, which rewrites this title bar's texts when the
		// profile belongs to someone else.
		initTitleBar();
		bindClickListeners();
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.compile_myself_title));
		titleBar.rightText.setVisibility(View.VISIBLE);
		titleBar.rightText.setText("保存");
		// The right button is wired for every profile; onClick decides between save and report by
		// comparing uids.
		titleBar.rightText.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// 删除当前裁剪的图片路径
		FileStorage.delete(FileStorage.IMAGE_DIR);
		super.onDestroy();
	}

	UKMyselfInfo myInfo;

	private void initViews() {
		ImageLoader.setDefaultImage(context, R.drawable.uk_default_face);
		userImage = (RoundImageView) findViewById(R.id.compile_user_img);
		usernameEdit = (EditText) findViewById(R.id.compile_username_tv);
		sexLayout =  findViewById(R.id.compile_sex_ly);
		ageLayout = findViewById(R.id.compile_age_ly);
		cityLayout = findViewById(R.id.compile_city_ly);
		signatureLayout = findViewById(R.id.compile_signature_ly);
		editButton = (TextView) findViewById(R.id.compile_user_edit);
		provinceText = (TextView) findViewById(R.id.compile_province_tv);
		cityText = (TextView) findViewById(R.id.compile_city_tv);
		districtText = (TextView) findViewById(R.id.compile_district_tv);
		ageText = (TextView) findViewById(R.id.compile_age_tv);
		sexText = (TextView) findViewById(R.id.compile_sex_tv);
		mottoText= (TextView) findViewById(R.id.compile_motto_tv);
	}

	private void loadUserInfo() {
		//获取上个界面传入的个人资料
		myInfo = (UKMyselfInfo) getIntent().getSerializableExtra("myinfo");
        if(myInfo !=null){
			fillViews();
        }else{
			ToastUtils.show(this, getString(R.string.data_error));
			finish();
		}
	}
	@Override
	protected void onResume() {//刷新个人信息
		super.onResume();
		// Loads only when the profile is not loaded yet, so returning from the camera, gallery or crop keeps unsaved edits.
		// fillViews skips the avatar once avatarBitmap is set, so a new crop stays on screen.
		if (myInfo == null) {
			loadUserInfo();
		}
	}
	private void bindClickListeners() {
		// A profile is editable only when its uid equals the logged-in user's uid; otherwise none
		// of the row listeners are bound, so the sex, age, city and signature rows do nothing when
		// tapped.
		if(myInfo!=null&&myInfo.uid.equals(AppComponents.ApiUrls.mUserInfo.uid)){
			userImage.setOnClickListener(this);
			usernameEdit.setOnClickListener(this);
			sexLayout.setOnClickListener(this);
			ageLayout.setOnClickListener(this);
			cityLayout.setOnClickListener(this);
			editButton.setOnClickListener(this);
			signatureLayout.setOnClickListener(this);
			findViewById(R.id.compile_Layout).setOnClickListener(this);
		}else{
			//当不是自己的时候点击头像不进入编辑
			userImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			titleBar.titleText.setText("个人资料");
			titleBar.rightText.setText("举报");

			// Both focus flags are cleared so the name field cannot be edited by touch or by
			// keyboard.
			usernameEdit.setFocusable(false);
			usernameEdit.setFocusableInTouchMode(false);
			editButton.setVisibility(View.INVISIBLE);
			//长按复制用户名
				usernameEdit.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(usernameEdit.getText().toString());
						ToastUtils.show(context,"复制成功");
						// Returning false leaves the long press unconsumed, so the field's own
						// long-click handling can still run after the copy.
						return false;
					}
				});

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.compile_user_img:
			case R.id.compile_user_edit:// 点击修改头像
				showAvatarDialog();
				break;
			case R.id.compile_username_tv:// 点击修改用户名
				usernameEdit.setCursorVisible(true);
				break;
			case R.id.compile_age_ly:// 选择出生日期对话框
				String[] arrayString = null;
				// A stored birthday of the form yyyy-MM-dd splits into three numeric parts that
				// preset the picker; fewer than three parts fall back to the fixed default below.
				if (myInfo != null&& !TextUtils.isEmpty(myInfo.birthday)) {
					String birthString = myInfo.birthday;
					arrayString = birthString.split("-");
				}
				BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(
						context);
				if (arrayString != null && arrayString.length >= 3) {
					birthdayPickerDialog.setDate(Integer.valueOf(arrayString[0]),
							Integer.valueOf(arrayString[1]),
							Integer.valueOf(arrayString[2]));
				} else {
					birthdayPickerDialog.setDate(1995, 1, 1);
				}
				birthdayPickerDialog.show();
				birthdayPickerDialog
						.setListener(new BirthdayPickerDialog.OnBirthdayPickerDialogListener() {
							@Override
							public void onDatePicked(View view, int year, int month, int day) {
								// Only the age view is updated at once; the picked parts are kept
								// in the fields for submitProfile.
								ageText.setText(AppUtils.calculateAge(year, month, day) + "");
								birthYear = year + "";
								birthMonth = month + "";
								// Only the day is zero-padded: day 5 becomes "05" while month 3
								// stays "3", and that is the form sent as the birthday.
								if (day < 10) {
									birthDay = "0" + day;
								} else {
									birthDay = day + "";
								}
							}
                        });
				break;
			case R.id.compile_sex_ly:// "选择性别对话框"
				GenderPickerDialog genderPickerDialog = new GenderPickerDialog(
						context);
				String sexString = sexText.getText().toString();
				// The picker is preset from the current label text, so a choice made earlier in
				// this session shows again.
				genderPickerDialog.setGender(sexString);
				genderPickerDialog.show();
				genderPickerDialog
						.setListener(new GenderPickerDialog.OnGenderPickerDialogListener() {
							@Override
							public void onGenderPicked(View view, String gender) {
								sexText.setText(gender);
							}

						});
				break;
			case R.id.compile_city_ly:
				AddressPickerDialog addressPickerDialog = new AddressPickerDialog(
						context);
				String provinceString = provinceText.getText().toString();
				String cityString = cityText.getText().toString();
				String districtString = districtText.getText().toString();
				addressPickerDialog.setAddress(provinceString, cityString, districtString);
				addressPickerDialog.show();
				addressPickerDialog
						.setListener(new AddressPickerDialog.OnAddressPickerDialogListener() {
							@Override
							public void onAddressPicked(View view, String province, String city,
										   String district, String postcode) {
								provinceText.setText(province);
								cityText.setText(city);
								districtText.setText(district);
							}
						});
				break;
			case R.id.compile_signature_ly:// 编辑个性签名
				// 个性签名 编辑框
				ConfirmDialog signatureDialog = new ConfirmDialog(
						context,
						0);
				String et = mottoText.getText().toString();
				signatureDialog.setContent(et);
				signatureDialog.show();
				signatureDialog
						.setListener(new ConfirmDialog.OnConfirmDialogListener() {
							@Override
							public void onConfirmDialogClick(View view, String et) {
								// Only the view changes; the new signature reaches the server when
								// submitProfile compares it with the stored motto.
								mottoText.setText(et);
							}
						});
				break;
			// Tapping the page background hides the keyboard and the name cursor.
			case R.id.compile_Layout:
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				usernameEdit.setCursorVisible(false);
				break;
			case R.id.titlebar_right_tv://保存资料

				// On the user's own profile, save starts with the avatar upload; for other users
				// the same button reports.
				if(myInfo.uid.equals(AppComponents.ApiUrls.mUserInfo.uid)){
					uploadAvatar();//头像上传成功之后，再提交整个个人资料
				}else{//举报
					// The report request is sent and the confirmation dialog is shown at once,
					// without waiting for the reply; the server's message later appears as a
					// toast.
					reportUser(myInfo.uid);
					ConfirmDialog2.showConfirm(this, getResources().getString(R.string.dialog_report_hint), new ConfirmDialog2.DialogCallback() {

						@Override
						public void onDialogCallback(ConfirmDialog2.ButtonType buttonType) {
						}
					});


				}
				break;
		}
	}
	//让用户选择拍照还是从相册选择
	private void showAvatarDialog() {
		final String[] items = {"拍照", "我的相册"};
		ConfirmDialog2.showItems(context, null, items, new ConfirmDialog2.DialogCallback() {
			@Override
			public void onDialogCallback(ConfirmDialog2.ButtonType buttonType) {	}
			@Override
			public void onContentClickCallback(int indes) {
				// Item 0 is the camera; any other index opens the gallery.
				if (0 == indes){//拍照
					takePhoto();
				}else{//选择本地照片
					startPickImage();
				}

			}
		});
	}
	//从系统相册选择图片
	final void startPickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent,REQUEST_PICK);
	}
	//调用系统相机拍照，SD卡已挂载时照片保存到 /tempImage/ 目录
	public void takePhoto() {
		// 调用系统拍照功能，跳转相机拍照页面
		Intent intent = null;
		try {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String state = Environment.getExternalStorageState();//判断是否存在SD卡
			String sdCard = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";// 临时图片目录/sdcard/tempImage/
			File fileRoot = null;
			// A target file is made only when external storage is mounted; otherwise fileRoot
			// stays null and the camera never starts, with no message shown.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File sdCardDir = new File(sdCard);
				if (!sdCardDir.exists()){
					sdCardDir.mkdirs();//先创建目录/sdcard/tempImage/
				}
				// The millisecond timestamp gives each capture its own file name in the temp
				// directory.
				fileRoot =new File(sdCard + System.currentTimeMillis() + ".png");//以当前系统时间命名图片文件
			}
			if (fileRoot != null) {//SD卡不可用时不拍照
				captureImagePath = fileRoot.getPath();		//照相图片的路径
				imageUri = Uri.fromFile(fileRoot);			//Uri地址，用于系统照相服务
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent,REQUEST_CAPTURE);//开始执行系统照相，输出到imageUri
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//处理拍照、选图和裁剪的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result other than RESULT_CANCELED is handled, so each branch still checks its own
		// inputs.
		if (resultCode != Activity.RESULT_CANCELED) {//如果回调成功
			switch (requestCode) {
			case REQUEST_CAPTURE:// 拍照返回，进行裁剪处理
				// Uses the imageUri set in takePhoto or restored in onCreate; the camera writes
				// the photo there rather than into the returned data.
				cropImage(imageUri);
				break;
			case REQUEST_PICK:// 从相册选择后返回，直接进入裁剪处理
				try {
					// When data is null, the NullPointerException is caught and nothing is
					// cropped, so the avatar stays as it was.
					cropImage(data.getData());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CROP: // 裁剪完了返回，读取裁剪后的图片
				if (data != null) {
					// 裁剪返回后
					Log.i(TAG, "==urlpath==" + imagePath);
					FileInputStream imageStream = null;
					try {
						// The old bitmap is dropped before decoding; if the file is missing,
						// avatarBitmap stays null and the avatar view is cleared, so no new avatar
						// is uploaded on save.
						if (avatarBitmap != null ){
							avatarBitmap = null;
							System.gc();
						}
						imageStream = new FileInputStream(imagePath);
						avatarBitmap = BitmapFactory.decodeStream(imageStream);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (imageStream != null) {
							try {
								imageStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					userImage.setImageBitmap(avatarBitmap);
				}
				break;
			}
		}
	}

	//调用系统裁剪拍照或选择的图片
	private void cropImage(Uri uri) {
		try {
			// 调用系统裁剪图片
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");//输入数据为图片
			intent.putExtra("crop", "true");// 可裁剪
			// aspectX , aspectY :宽高的比例
			intent.putExtra("aspectX", 1);
			// Together with aspectX this gives a 1:1 ratio, and with outputX and outputY of 540
			// the avatar is a 540x540 square.
			intent.putExtra("aspectY", 1);
			// outputX,outputY : 裁剪图片宽高
			intent.putExtra("outputX", 540);
			intent.putExtra("outputY", 540);
			// The time-based name is shared by imagePath and the output URI; REQUEST_CROP reads
			// imagePath, so both must name the same file.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			Date currentTime = new Date();
			String imagename = sdf.format(currentTime);
			// 判断文件夹是否存在,如果不存在则创建文件夹
			if (!FileStorage.exists("")) {
				FileStorage.createDir("");
			}
			imagePath = FileStorage.IMAGE_DIR + imagename
					+ ".png";
			Uri output = Uri.parse("file:///sdcard/fuk/" + imagename
					+ ".png");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);// 裁剪结果保存路径
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", false);
            // With return-data false the crop app writes to EXTRA_OUTPUT instead of putting a
            // bitmap in the result, which is why REQUEST_CROP decodes from imagePath.
            intent.putExtra("return-data", false);
			startActivityForResult(intent, REQUEST_CROP);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 先上传头像，没有新头像时直接提交资料
	 * */
	private void uploadAvatar() {
		showLoading();
		RequestParams params =AppComponents.ApiUrls.geturlParamsList(context);

		File f = null;
		// A new avatar exists only after a crop was decoded into avatarBitmap; otherwise the
		// profile is submitted with no avatar change.
		if (avatarBitmap != null) {
			f = new File(imagePath);
			RequestParams par1 = AppComponents.ApiUrls.getSorturlParams(params);
			try {//用用户图片和用户id标志上传图片
				params.put("biz", "avatar");
				par1.put("upload", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			String url = AppComponents.ApiUrls.getUKuploadImageUrl();
			AppComponents.ApiClient.postJsonInfo(context, url, par1,new BaseJsonHttpResponseHandler<String>(){

				@Override
				protected String parseResponse(String response, boolean isFailure) throws Throwable {
					LogUtil.debug(TAG, "====response=====" + response);
					return null;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse, String response) {
					hideLoading();
					Log.i(TAG, "==uploadimgRespnse===" + response);
					BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
					// Status 1 means the upload worked and result holds the avatar URL, which
					// submitProfile then sends. Any other outcome shows the server message, or a
					// timeout text when there is none, and the profile is not saved.
					if (baseModel != null && baseModel.status == 1) {
						avatarUrl= baseModel.result;
						submitProfile();
					} else {
						String msg = null;
						if (baseModel != null ) {
							msg = baseModel.message;
						}
						if (!TextUtils.isEmpty(msg)){
							ToastUtils.show(context, msg);
						}else{
							ToastUtils.show(context, getString(R.string.server_time_out));
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] rawJsonData, String errorResponse) {
					ToastUtils.show(context, getString(R.string.server_time_out));
					hideLoading();
				}

			});
		}else{
			submitProfile();
		}


	}
	//提交编辑后的个人资料，只提交有改动的字段
	final void submitProfile() {
		showLoading();
		String   username = usernameEdit.getText().toString().trim();//去除空格
		String age = ageText.getText().toString();
		String  motto = mottoText.getText().toString();
		String sex = sexText.getText().toString();
		String genderpar = "0";
		// Any label other than "男" is sent as gender "0".
		if(sex.equals("男")){
			genderpar = "1";
		}else{
			genderpar="0";
		}
		//省、市、区以空格拼接成地址
		String userProvince = provinceText.getText().toString();
		String userCity = cityText.getText().toString();
		String userCounty = districtText.getText().toString();
		// Province, city and district are joined with single spaces, matching the split in
		// fillViews; an empty district still leaves a trailing space, as in "A B ".
		String userAddress = new StringBuffer().append(userProvince)
				.append(" ").append(userCity).append(" ").append(userCounty).toString();
		Log.i(TAG, "==username==" + username + "==sex==" + sex + "==age=="
				+ age + "==userAddress==" + userAddress);
		//拼接请求参数
		RequestParams params = AppComponents.ApiUrls.geturlParamsList(context);
		if(!TextUtils.isEmpty(avatarUrl)){
			params.put("avatar",avatarUrl);//上传成功的头像地址
		}
		// Each field is sent only when it differs from the logged-in user's cached info, so an
		// unchanged name, gender, motto or address is left out of the request.
		if(!username.equals(AppComponents.ApiUrls.mUserInfo.username)){
			params.put("username",username);
		}
		if(!genderpar.equals(AppComponents.ApiUrls.mUserInfo.gender)){
			params.put("gender",genderpar);//更改性别
		}
		if(!motto.equals(AppComponents.ApiUrls.mUserInfo.motto)){
			params.put("motto",motto);//更改个性签名
		}
		if (!TextUtils.isEmpty(birthYear) && !TextUtils.isEmpty(birthMonth) && !TextUtils.isEmpty(birthDay)){
			params.put("birthday",birthYear + "-" + birthMonth + "-" + birthDay);//更改生日时间
		}

		if(!userAddress.equals(AppComponents.ApiUrls.mUserInfo.city)){//更改居住地址
			params.put("city",userAddress);//居住地址
		}

		String url = AppComponents.ApiUrls.getUKCompileMyselfUrl();
		RequestParams pars = AppComponents.ApiUrls.getSorturlParams(params);
        //提交个人编辑资料
		LogUtil.debug(TAG, "saveCompileMyselfData.url=="+url);
		LogUtil.debug(TAG, "saveCompileMyselfData.par=="+pars);

		AppComponents.ApiClient.postJsonInfo(context, url, pars, new BaseJsonHttpResponseHandler<String>(){

			@Override
			protected String parseResponse(String arg0, boolean arg1)
					throws Throwable {
				LogUtil.debug(TAG,"====response====="+arg0);
				return null;
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2,
					String arg3) {
				hideLoading();
				BaseModel news = JSON.parseObject(arg3, BaseModel.class);
				if (news != null) {
					LogUtil.debug(TAG,"===Msg==="+news.message);
					ToastUtils.show(context,news.message);
					// The server message is shown either way, but only status 1 closes the page,
					// so a failed save keeps the edits on screen.
					if(news.status ==1){
						UKCompileMyselfActivity.this.finish();
					}
				} else {
					ToastUtils.show(context, getString(R.string.server_time_out));
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					String arg3) {
				ToastUtils.show(context, getString(R.string.server_time_out));
				hideLoading();
			}
		});

	}
	//用个人资料填充界面
	private void fillViews() {
		// The stored avatar loads only while no new crop is held, so refilling the views cannot
		// cover a freshly cropped image.
		if(!TextUtils.isEmpty(myInfo.avatar)&& avatarBitmap==null){
			ImageLoader.displayImage(myInfo.avatar, userImage);
		}
		if(!TextUtils.isEmpty(myInfo.username)){
			usernameEdit.setText(myInfo.username);
		}
		// Any gender value other than "1" shows as "女".
		if(myInfo.gender.equals("1")){
			sexText.setText("男");
		}else{
			sexText.setText("女");
		}
		//生日按 yyyy-MM-dd 解析后显示年龄
		if(myInfo.birthday.equals("0000-00-00")){
			ageText.setText("20");
		}else{
			try {
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
				Date date = formatter.parse(myInfo.birthday);
				int age = AppUtils.getAge(date);
				if(age<0){
					ageText.setText("未知");
				}else{
					ageText.setText(age+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//地址由空格分隔的省、市、区组成
		if(!TextUtils.isEmpty(myInfo.city)){
			// Splits on single spaces: "A B" sets province A and city B and clears the district,
			// while three or more parts fill all three fields and ignore the rest.
			String[] address = myInfo.city.split(" ");
			if(address !=null && address.length>0){
				if(address.length<3){
					provinceText.setText(address[0]);
					if(address.length>1){
						cityText.setText(address[1]);
					}
					districtText.setText("");
				}else{
					provinceText.setText(address[0]);
					cityText.setText(address[1]);
					if(address.length>2){
						districtText.setText(address[2]);
					}
				}
			}
		}
		// An empty motto, like an empty username above, leaves the layout's text in place.
		if(!TextUtils.isEmpty(myInfo.motto)){
			mottoText.setText(myInfo.motto);

		}
	}


	private  void reportUser(String mUserId){
		RequestParams params = AppComponents.ApiUrls.geturlParamsList(UKCompileMyselfActivity.this);
		// Reports always use biz "user", with the reported user's uid as biz_id.
		params.put("biz", "user");//固定值
		params.put("biz_id", mUserId);//被举报用户
		String url =  AppComponents.ApiUrls.getUKShareReportTaskUrl();
		AppComponents.ApiClient.postJsonInfo(this, url, AppComponents.ApiUrls.getSorturlParams(params), new BaseJsonHttpResponseHandler<String>(){
			@Override
			protected String parseResponse(String arg0, boolean arg1) throws Throwable {
				return null;
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2, String arg3) {
				hideLoading();
				// The reply is parsed as BaseModel2 rather than BaseModel, and its message is
				// shown whether or not the report succeeded.
				BaseModel2 news = JSON.parseObject(arg3, BaseModel2.class);
				if (news != null) {
					LogUtil.debug(TAG,"===Msg==="+news.message);
					ToastUtils.show(context,news.message);
				} else {
					ToastUtils.show(context, getString(R.string.server_time_out));
				}

			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, String arg3) {
				ToastUtils.show(context, getString(R.string.server_time_out));

			}
		});

	}
}
