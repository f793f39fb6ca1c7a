/*
 * Lets a group manager open and edit the group passed in the "groupinfo" intent extra. From here
 * the user can open the member list, the report list and the password screen, edit the description
 * in a dialog, or replace the avatar. An avatar goes from the camera or gallery to the system
 * cropper, then is decoded from imagePath, shown and uploaded. The url, desc and password fields
 * collect changes, and finishWithResult hands them back to the caller. tempImageUri is saved with
 * the instance state so a camera result can still be cropped if the activity is recreated.
 */
package com.brametec.useek.group.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.BitmapUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.ChangeSignatureDialog;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * group management
 * 
 */
public class UKGroupManageActivity extends UKBaseActivity implements
		View.OnClickListener {

	/**
	 * Group being edited. Its id keys every request, and the whole object is passed to the report
	 * and password screens; when it is null the activity finishes.
	 */
	UKGroupInfo groupInfo = null;
	/**
	 * Read only by finishWithResult, where a non-empty value is returned as the "desc" extra with
	 * RESULT_OK.
	 */
	String desc = null;
	/**
	 * Read only by finishWithResult, where a non-empty value is returned as the "url" extra with
	 * RESULT_OK.
	 */
	String url = null;

	private LinearLayout memberLayout;
	private TextView memberCountView;
	private TextView reportCountView;
	private LinearLayout reportLayout;
	private LinearLayout updatePwdLayout;
	private LinearLayout descLayout;
	private ImageView avatarView;
	private Bitmap avatarBitmap;
	private String title = "";
	/**
	 * Request codes let onActivityResult tell apart results from the camera, the gallery, the
	 * cropper and the password screen.
	 */
	private static final int REQUEST_CAMERA = 0;
	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CROP = 2;
	private static final int REQUEST_UPDATE_PWD = 3;
	private String tempImagePath = "";
	/**
	 * File Uri the camera writes to. The REQUEST_CAMERA result is cropped from this Uri, because
	 * no image comes back in the result intent.
	 */
	private Uri tempImageUri;
	String extraText = null;
	/**
	 * Crop output path set by cropImage. The REQUEST_CROP branch decodes this file and
	 * uploadAvatar sends it.
	 */
	private String imagePath;
	/**
	 * New password returned by the password screen; a non-null value is also copied into
	 * groupInfo.
	 */
	private String password = null;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target across recreation, because the result can arrive on a new
		// instance.
		outState.putParcelable("tempImageUri", tempImageUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before any activity result is delivered, so REQUEST_CAMERA still finds the
			// file.
			tempImageUri = savedInstanceState.getParcelable("tempImageUri");
		}
		setContentView(R.layout.uk_group_manage);
		// Sets groupInfo and looks up the views, or calls finish and returns early when the extra
		// is missing.
		loadIntentData();
		// without group data the views were never looked up
		if (groupInfo != null) {
			setupViews();
		}

	}

	/**
	 * load intent data
	 */
	private void loadIntentData() {
		groupInfo = (UKGroupInfo) getIntent().getSerializableExtra("groupinfo");

		// finish() does not stop the rest of onCreate, so onCreate checks groupInfo again before
		// binding views.
		if (groupInfo == null) {
			ToastUtils.showShortText(this, getString(R.string.data_error));
			finish();
			return;

		}
		TitleBar titleBar = new TitleBar(this);
		// The title bar's left text acts as back in onClick, routing through finishWithResult.
		titleBar.leftText.setOnClickListener(this);
		titleBar.titleText.setText(groupInfo.name);

		memberLayout = (LinearLayout) findViewById(R.id.manage_member_ly);
		memberCountView = (TextView) findViewById(R.id.manage_membercount_tv);
		reportCountView = (TextView) findViewById(R.id.manage_reportcount_tv);
		reportLayout = (LinearLayout) findViewById(R.id.manage_report_ly);
		descLayout = (LinearLayout) findViewById(R.id.manage_dec_ly);
		updatePwdLayout = (LinearLayout) findViewById(R.id.manage_updatepwd_ly);
		avatarView = (ImageView) findViewById(R.id.compile_user_img);

	}

	/**
	 * setup views
	 */
	private void setupViews() {
		// The loader is initialised before the avatar display call below.
		ImageLoaderHelper.init(this);

		memberLayout.setOnClickListener(this);
		descLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);

		// Fills the format string with the new-member count and the total member count, in that
		// order.
		memberCountView.setText(getString(R.string.manage_membercount,
				groupInfo.newbie_count, groupInfo.member_count));

		reportCountView.setText(groupInfo.report_count);
		ImageLoaderHelper.display(groupInfo.avatar, avatarView);
		// A private_str of "1" shows the password row; any other value hides it.
		if (groupInfo.private_str.equals("1")) {
			updatePwdLayout.setVisibility(View.VISIBLE);
		} else {
			updatePwdLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_tv:
			finishWithResult();
			break;
		case R.id.manage_member_ly:
			// The member screen gets only the group id, not the whole group object.
			Intent intent = new Intent(this, UKGroupMemberActivity.class);
			intent.putExtra("id", groupInfo.id);
			this.startActivity(intent);

			break;

		case R.id.manage_report_ly:
			Intent intent_report = new Intent(this, UKGroupReportActivity.class);
			intent_report.putExtra("groupinfo", groupInfo);
			this.startActivity(intent_report);

			break;

		case R.id.manage_dec_ly:
			// The dialog opens pre-filled with the current description, and its confirm listener
			// receives this activity.
			ChangeSignatureDialog dialog_update = new ChangeSignatureDialog(this, 4);
			dialog_update.setSignature(groupInfo.desc);
			dialog_update.show();
			dialog_update.setConfirmListener(new GroupDescDialogListener(this));
			break;

		case R.id.manage_updatepwd_ly:
			Intent intent_updatepwd = new Intent(this,
					UKGroupUpPwdActivity.class);
			intent_updatepwd.putExtra("groupinfo", groupInfo);
			// The new password comes back in onActivityResult under REQUEST_UPDATE_PWD.
			startActivityForResult(intent_updatepwd, REQUEST_UPDATE_PWD);

			break;

		case R.id.compile_user_img:
			showAvatarChooser();
			break;

		default:
			break;
		}

	}

	/**
	 * update group request
	 */
	final void updateGroup(String desc, String avatar) {
		// Starts from the shared base parameters and adds desc and avatar only when they are
		// non-empty, so an avatar-only update sends no desc. The sorted set from getSorturlParams
		// is what gets posted, and GroupUpdateCallback handles the reply.
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("id", groupInfo.id);
		if (!TextUtils.isEmpty(desc)) {
			params.put("desc", desc);
		}

		if (!TextUtils.isEmpty(avatar)) {
			params.put("avatar", avatar);
		}
		RequestParams param = ApiUrls.getSorturlParams(params);

		JsonHttpClient.postJsonInfo(this, ApiUrls.getGroupUpdate(), param,
				new GroupUpdateCallback(this));
	}

	/**
	 * finish activity with parameters
	 */
	private void finishWithResult() {
		// The result is set only when something changed; otherwise the caller gets Android's
		// default RESULT_CANCELED.
		if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(desc)
				|| !TextUtils.isEmpty(this.password)) {
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("desc", desc);
			intent.putExtra("pwd", this.password);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult so changes reach the caller; returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/***************************** about image upload ****************************************/

	/**
	 * show image chooser dialog
	 */
	private void showAvatarChooser() {
		// The chosen index is resolved against this same array by the listener, so the order of
		// entries matters.
		String[] items = new String[] { "拍照", "我的相册" };
		DialogUtils.showRadioDialog(this, null, items,
				new AvatarChooserListener(this, items));
	}

	/**
	 * pick image from Gallery
	 */
	final void pickImageFromGallery() {
		// The picked image's content Uri comes back as data.getData() under REQUEST_PICK_IMAGE.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	/**
	 * take photo from camera
	 */
	public void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String status = Environment.getExternalStorageState();
			String pathUrl = Environment.getExternalStorageDirectory()
					.getPath() + "/tempImage/";
			File mediaFile = null;
			// The file is only created when external storage is mounted; otherwise mediaFile stays
			// null and the camera is never launched.
			if (Environment.MEDIA_MOUNTED.equals(status)) {
				File folder = new File(pathUrl);
				if (!folder.exists()) {
					folder.mkdirs();
				}
				// The name comes from the current time in milliseconds, so each photo gets its own
				// file.
				mediaFile = new File(pathUrl + System.currentTimeMillis()
						+ ".png");
			}
			if (mediaFile != null) {
				tempImagePath = mediaFile.getPath();
				tempImageUri = Uri.fromFile(mediaFile);
				// With EXTRA_OUTPUT the camera writes to the file instead of returning image data.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED is handled, including custom result codes.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				try {
					// A null result intent throws here and is caught, so no crop starts.
					Uri uri = data.getData();
					cropImage(uri);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CAMERA:
				cropImage(tempImageUri);
				break;
			case REQUEST_CROP:
				if (data != null) {
					// The previous avatar is recycled before the new one is decoded, so two full
					// bitmaps are not held at once.
					if (avatarBitmap != null) {
						avatarBitmap.recycle();
						avatarBitmap = null;
						System.gc();
					}
					avatarBitmap = BitmapUtils.decodeBitmapFile(imagePath);
					avatarView.setImageBitmap(avatarBitmap);
					// Upload runs only after the new bitmap is decoded and shown; uploadAvatar
					// does nothing if decoding gave null.
					uploadAvatar();
				}
				break;
			case REQUEST_UPDATE_PWD:
				// A null extra leaves groupInfo.password unchanged, though the field itself is
				// overwritten.
				this.password = data.getStringExtra("pwd");
				if (this.password != null) {
					groupInfo.password = this.password;
				}
				break;

			}
		}
	}

	/**
	 * Builds a crop request on the given image with a 1:1 aspect and a 540x540 PNG output written
	 * to filePath. With return-data false no bitmap comes back in the intent, so the REQUEST_CROP
	 * branch reads the file at imagePath instead. Names come from a yyyyMMddhhmmss timestamp of
	 * the current time.
	 */
	private void cropImage(Uri uri) {

		String filePath;
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddhhmmss");
			String date = sDateFormat.format(new Date());
			String path = "";
			if (!StorageUtils.exists(path)) {
				StorageUtils.createDir(path);
			}
			// imagePath and filePath share the same name, so StorageUtils.IMAGE_DIR must point to
			// the directory that filePath points to, or the crop output will not be found.
			imagePath = StorageUtils.IMAGE_DIR + date + ".png";
			filePath = "file:///sdcard/fuk/" + date + ".png";

			Uri fileUri = Uri.parse(filePath);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 540);
			intent.putExtra("outputY", 540);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, REQUEST_CROP);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * upload avatar send request
	 */
	private void uploadAvatar() {
		// Runs only when a decoded avatar exists. It posts the file at imagePath as the "upload"
		// part to the image upload URL, and AvatarUploadCallback handles the reply. If the file is
		// missing, the FileNotFoundException is printed and the request is still sent.
		RequestParams params = ApiUrls.geturlParamsList(this);
		if (avatarBitmap != null) {
			File file = new File(imagePath);
			RequestParams paramsList = ApiUrls.getSorturlParams(params);
			try {
				params.put("biz", "group");
				paramsList.put("upload", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			JsonHttpClient.postJsonInfo(this, ApiUrls.getUKuploadImageUrl(),
					paramsList, new AvatarUploadCallback(this));

		}

	}

}
