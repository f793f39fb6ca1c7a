/*
 * Builds the form for publishing a service listing (name, content, price, price unit, photos, an
 * optional voice clip and a location), checks it and posts it to the server. When the intent
 * carries an existing UKSkillInfo, the form is pre-filled, the name is locked, and the submission
 * goes to the update URL with that skill's id. Photo and voice state lives in
 * PhotoSelectRelativeLayout, and each photo item's extras map holds its upload metadata. The
 * submit button validates the fields and copies them into draftSkill. It then either uploads the
 * voice clip first, with the result going to AudioUploadCallback, or calls submitSkill directly.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.activity.UKShareLoactionActivity;
import com.brametec.useek.activity.skill.bean.UKPhotoInfo;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.bean.UKUploadAudioInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.PhotoSelectRelativeLayout;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UKServicePublishActivity extends UKBaseActivity implements
		View.OnClickListener {

	static final String TAG = UKServicePublishActivity.class.getSimpleName();

	Context context = this;
	/**
	 * Request code for the location picker, matched in onActivityResult alongside the photo
	 * layout's camera and album codes, so it must stay distinct from them.
	 */
	private static final int REQUEST_LOCATION = 1000;

	private PhotoSelectRelativeLayout photoLayout;
	private EditText priceEdit, nameEdit,priceUnitEdit;
	private EditText contentEdit;
	private TextView noticeText;
	private LinearLayout cityLayout;
	private TextView cityText;
	private TextView submitText;

	/**
	 * Rebuilt from the current photo items on every submitSkill call.
	 */
	private String photoJson = null;

	/**
	 * Collects the values that submitSkill sends; its location starts from initViews and is
	 * replaced by fillFromSkill or by the location picker result.
	 */
	UKSkillInfo draftSkill = new UKSkillInfo();
	UKUploadAudioInfo uploadAudioInfo;

	List<Map<String, String>> photoList = new ArrayList<Map<String, String>>();
	/**
	 * Set only from the existing skill's audio in fillFromSkill; submitSkill adds it as "audio"
	 * only when it is non-empty.
	 */
	String audioJson = null;
	/**
	 * Non-null means the screen edits an existing listing rather than creating one.
	 */
	UKSkillInfo skill = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_act_publish_serv);
		skill = (UKSkillInfo) getIntent().getSerializableExtra("skillinfo");
		initViews();
		setupTitleBar();
		// Runs after initViews so the views exist and so the existing skill's location overrides
		// the default location set there.
		fillFromSkill();
		photoLayout.setMaxCount(false, 9);
	}

	/**
	 * 更新操作时显示原有内容
	 */
	private void fillFromSkill() {

		if (skill != null) {
			if (skill.audioInfo != null) {
				Gson gson = new Gson();
				audioJson = gson.toJson(skill.audioInfo);
				photoLayout.voiceInfo = skill.audioInfo;
				photoLayout.voiceInfo.md5 = getAudioPath(skill.audioInfo.md5);
			}

			if (skill.photo != null && skill.photo.size() > 0) {
				for (int i = 0; i < skill.photo.size(); i++) {

					UKPhotoInfo photo = skill.photo.get(i);

					// Each existing photo is previewed from its path together with a map of the
					// same keys (name, md5, width, height) as a freshly uploaded photo's data.
					Map<String, String> data = new HashMap<String, String>();
					data.put("name", photo.name);
					data.put("md5", photo.md5);
					data.put("width", String.valueOf(photo.width));
					data.put("height", String.valueOf(photo.height));

					photoLayout.addPreviewItem(skill.photo.get(i).path, data);

				}
			}
			cityText.setText(skill.location);
			draftSkill.location = skill.location;
			draftSkill.latitude = skill.latitude;
			draftSkill.longitude = skill.longitude;
			draftSkill.address = skill.address;
			contentEdit.setText(skill.content);
			priceEdit.setText(skill.price);
			priceUnitEdit.setText(skill.price_unit);
			nameEdit.setText(skill.title);
			// The name cannot be changed once a listing exists.
			nameEdit.setEnabled(false);
		}
	}

	/**
	 * Maps an audio md5 to a cached .amr file path and creates the audio directory if needed. For
	 * example, md5 "abc" gives <audioDir>/abc.amr. It does not check that the file itself exists.
	 */
	private String getAudioPath(String md5) {

		File dir = new File(StorageUtils.getAudioDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return StorageUtils.getAudioDir() + File.separator + md5
				+ ".amr";
	}

	private void setupTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.publish_serv));
		titleBar.rightText.setVisibility(View.VISIBLE);
		titleBar.rightText.setBackgroundResource(R.drawable.btn_group_detail_selector);
		titleBar.leftText.setOnClickListener(this);
		titleBar.rightText.setOnClickListener(this);
	}

	private void initViews() {

		noticeText = (TextView) findViewById(R.id.tv_notice);
		noticeText.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.et_content);
		nameEdit = (EditText) findViewById(R.id.et_name);
		photoLayout = (PhotoSelectRelativeLayout) findViewById(R.id.PhotoSelectRelativeLayout);

		cityLayout = (LinearLayout) findViewById(R.id.layout_city);
		cityLayout.setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.tv_city);

		// Uses the shared last-known location when there is one; otherwise it falls back to a
		// fixed label with no coordinates, so no latitude or longitude is sent.
		if (ApiUrls.mLocationInfo != null) {
			draftSkill.location = ApiUrls.mLocationInfo.location;
			draftSkill.latitude = String.valueOf(ApiUrls.mLocationInfo.latitude);
			draftSkill.longitude = String
					.valueOf(ApiUrls.mLocationInfo.longitude);
			cityText.setText(draftSkill.location);
		} else {
			draftSkill.location = "全国";
			cityText.setText("全国");
		}

		priceUnitEdit=(EditText) findViewById(R.id.et_priceunit);
		priceEdit = (EditText) findViewById(R.id.et_price);
		submitText = (TextView) findViewById(R.id.setserv_btn);
		submitText.setOnClickListener(this);
		
		findViewById(R.id.uploadLayout).setOnClickListener(this);

		contentEdit.setOnTouchListener(new ContentTouchListener(this));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_notice:
			Intent intent = new Intent(this, UKWebViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("mUrlTitle", "友赏服务发布规范");
			intent.putExtra("url", "http://service.example/mobile/article/detail/alias/skill_rule");
			startActivity(intent);
			break;

		case R.id.uploadLayout:
			AppUtils.hideKeyboard(this, view);
			break;
		case R.id.layout_city:
			startActivityForResult(new Intent(this,
					UKShareLoactionActivity.class), REQUEST_LOCATION);
			break;
		case R.id.setserv_btn:

			priceEdit.getText().toString().trim();


			// Checks run in order: name, content, price unit, price, at least one photo. The first
			// failure shows a toast and stops.
			if (nameEdit.getText().toString().trim().length() <= 0) {
				Toast.makeText(context, "请输入服务名称", Toast.LENGTH_SHORT).show();
				return;
			}

			if (contentEdit.getText().toString().trim().length() <= 0) {
				Toast.makeText(context, "请输入服务内容", Toast.LENGTH_SHORT).show();
				return;
			}
			if (priceUnitEdit.getText().toString().trim().length() <= 0) {
				Toast.makeText(context, "请输入价格单位", Toast.LENGTH_SHORT).show();
				return;
			}

			if (priceEdit.getText().toString().trim().length() <= 0) {
				Toast.makeText(context, "请输入服务价格", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (photoLayout.items.size()<=0) {
				Toast.makeText(context, "请上传至少一张图片", Toast.LENGTH_SHORT).show();
				return;
			}

			// Users without a bound mobile number get a confirm dialog instead of a submission;
			// break leaves the switch with the same effect as return.
			if (TextUtils.isEmpty(ApiUrls.mUserInfo.mobile)) {
				DialogUtils.showCustomConfirmDialog(this, "需要绑定手机号才能发服务", null,
						new BindPhoneCallback(this));
				break;
			}
			

			// an item without upload data has not finished uploading
			boolean imgUploaded = true;
			// Each photo item must carry extras before submitting, since submitSkill serializes
			// exactly those maps.
			if (photoLayout.items != null && photoLayout.items.size() > 0) {

				for (PhotoSelectRelativeLayout.GridItem item : photoLayout.items) {

					if (item.extras == null) {
						imgUploaded = false;
						break;
					}

				}
			}
			
			if (imgUploaded == false) {
				Toast.makeText(context, "有图片未上传成功，请点击重新上传！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			showLoading();
			// Stored untrimmed; trimming above is used only to test for emptiness.
			draftSkill.title = nameEdit.getText().toString();
			draftSkill.content = contentEdit.getText().toString();
			draftSkill.price_unit = priceUnitEdit.getText().toString();
			draftSkill.price = priceEdit.getText().toString();


			// With a voice clip the audio upload goes first and submission continues from its
			// callback; without one the listing is sent at once.
			if (photoLayout.voiceInfo != null) {
				draftSkill.audioInfo = photoLayout.voiceInfo;
				uploadAudio(draftSkill.audioInfo);
			} else {
				submitSkill();
			}

			break;
		case R.id.titlebar_left_tv:
			confirmExit();
			break;
		case R.id.titlebar_right_tv:
			Intent intent1 = new Intent(context, UKServSkillActivity.class);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * Here voiceInfo.md5 holds a local file path, from getAudioPath or from the photo layout, not
	 * a hash.
	 */
	private void uploadAudio(UKAudioInfo voiceInfo) {
		showLoading();
		RequestParams requestParams = ApiUrls.geturlParamsList(context);
		requestParams.put("biz", "skill");
		requestParams.put("second", voiceInfo.second + "");

		requestParams = ApiUrls.getSorturlParams(requestParams);

		try {
			// The file part is added after getSorturlParams, so it is not among the parameters
			// that call processes. If the file is missing, the stack trace is printed and the
			// request is still sent without it.
			requestParams.put("upload", new File(voiceInfo.md5));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		JsonHttpClient.postJsonInfo(context, ApiUrls.getAudioUploadUrl(),
				requestParams, new AudioUploadCallback(this));
	}

	final void submitSkill() {

		// Defaults to the create URL; in edit mode it switches to the update URL and adds the
		// skill id.
		String url = ApiUrls.getUKSetSkillUrl();
		RequestParams requestParams = ApiUrls.geturlParamsList(context);

		if (skill != null) {
			url = ApiUrls.getSkillUpdateUrl();
			requestParams.put("id", skill.id);
		}

		// Each text field is sent only when non-empty, so a blank value is omitted rather than
		// sent empty.
		if (!TextUtils.isEmpty(draftSkill.title))
			requestParams.put("title", draftSkill.title);

		if (!TextUtils.isEmpty(draftSkill.content))
			requestParams.put("content", draftSkill.content);

		if (!TextUtils.isEmpty(draftSkill.latitude))
			requestParams.put("latitude", draftSkill.latitude);

		if (!TextUtils.isEmpty(draftSkill.longitude))
			requestParams.put("longitude", draftSkill.longitude);

		if (!TextUtils.isEmpty(draftSkill.location))
			requestParams.put("location", draftSkill.location);

		if (!TextUtils.isEmpty(draftSkill.address))
			requestParams.put("address", draftSkill.address);

		if (!TextUtils.isEmpty(draftSkill.price))
			requestParams.put("price", draftSkill.price);
		// Line breaks are stripped from the price unit, e.g. "per\nhour" becomes "perhour".
		if (!TextUtils.isEmpty(draftSkill.price_unit))
			requestParams.put("price_unit", draftSkill.price_unit.replaceAll(
					"\n", "").replaceAll("\r", ""));

		if (photoLayout.items != null && photoLayout.items.size() > 0) {
			// Cleared so that repeated submit attempts do not append duplicates. Items keep their
			// display order, so two photos become a JSON array of two maps.
			photoList.clear();
			for (PhotoSelectRelativeLayout.GridItem item : photoLayout.items) {
				photoList.add(item.extras);
			}
			photoJson = new Gson().toJson(photoList);
			if (!TextUtils.isEmpty(photoJson))
				requestParams.put("photo", photoJson);
		}

		if (!TextUtils.isEmpty(audioJson))
			requestParams.put("audio", audioJson);

		requestParams = ApiUrls.getSorturlParams(requestParams);
		Log.i(TAG, "==requestParams==" + requestParams.toString());
		JsonHttpClient.postJsonInfo(context, url, requestParams,
				new SubmitSkillCallback(this));

	}

	/**
	 * Only the content field decides: when it is empty the screen closes without asking; otherwise
	 * a discard confirmation dialog is shown.
	 */
	private void confirmExit() {
		if (contentEdit.getText().toString().length() == 0) {
			finish();
		} else {
			DialogUtils.showCustomConfirmDialog(context, "是否放弃服务！", "确定",
					new DiscardConfirmCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera and album results are handed to the photo layout. A location result replaces
		// address, location and coordinates and shows "location address" in the city label.
		switch (requestCode) {
		case PhotoSelectRelativeLayout.TYPE_CAMERA:
			photoLayout.onCameraResult(resultCode);
			break;
		case PhotoSelectRelativeLayout.TYPE_ALBUM:
			photoLayout.startUploadAll();
			break;
		case REQUEST_LOCATION:
			if (data != null) {
				UKLocationInfo info = (UKLocationInfo) data
						.getSerializableExtra("locationinfo");
				if (info != null) {
					draftSkill.address = info.address;
					draftSkill.location = info.location;
					draftSkill.latitude = String.valueOf(info.latitude);
					draftSkill.longitude = String.valueOf(info.longitude);
					cityText.setText(info.location + " " + info.address);
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Photo items are cleared before the superclass teardown.
		photoLayout.clearItems();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key act once; returning true consumes the key so
		// confirmExit decides whether to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Stops any voice playback when the screen leaves the foreground.
		photoLayout.releaseAudio();
		super.onPause();
	}
}
