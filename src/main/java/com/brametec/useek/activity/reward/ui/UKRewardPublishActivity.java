/*
 * Lets the user write and submit a reward request. It has public text with photos and a voice
 * clip, plus hidden text, photos and a clip that show only while the hide checkbox is checked. The
 * submit button checks the text and each photo's upload state, then either uploads a clip first or
 * calls submitReward directly. submitReward collects rewardInfo, the photo metadata and any audio
 * paths into one POST. Location starts from the global ApiUrls location or the whole-country
 * label, and the user can replace it through a picker. Photo capture and upload results come back
 * through onActivityResult and go to the matching photo layout by request code.
 */
package com.brametec.useek.activity.reward.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.UKShareLoactionActivity;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKAudioInfo;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.bean.UKUploadAudioInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.PhotoSelectRelativeLayout;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UKRewardPublishActivity extends UKBaseActivity implements View.OnClickListener {

	static final String TAG = UKRewardPublishActivity.class.getSimpleName();

	/**
	 * Request code for the location picker. It differs from the photo codes 0, 1, 50 and 51
	 * handled in onActivityResult, so each result reaches exactly one branch.
	 */
	private static final int LOCATION_REQUEST_CODE = 4;

	private EditText contentEdit;
	private EditText hiddenContentEdit;
	private TextView serviceButton;
	private TextView insertButton;
	private CheckBox hideCheckBox;
	LinearLayout hideLayout;

	private LinearLayout cityLayout;
	private TextView cityText;

	PhotoSelectRelativeLayout publicPhotoLayout;
	private PhotoSelectRelativeLayout hiddenPhotoLayout;

	UKUploadAudioInfo publicAudioInfo;
	UKUploadAudioInfo hiddenAudioInfo;

	Context context = this;

	/**
	 * JSON arrays built from the photo layouts' items. submitReward rewrites them on each submit
	 * that has photos.
	 */
	private String photoJson = null;
	private String hiddenPhotoJson = null;
	/**
	 * Audio paths that submitReward sends only when non-empty; hiddenAudioPath is sent only for a
	 * private reward.
	 */
	String audioPath = null;
	String hiddenAudioPath = null;
	/**
	 * Gets its location in initViews or from the picker, and its content and has_private when the
	 * user submits; submitReward then reads it.
	 */
	UKRewardInfo rewardInfo = new UKRewardInfo();
	/**
	 * Reused buffers. They are cleared and refilled from each item's extras before being
	 * serialised, so repeated submits do not add the same photos twice.
	 */
	List<Map<String, String>> publicPhotos = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> hiddenPhotos = new ArrayList<Map<String, String>>();

	private String topic = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_act_publish_reward);
		initViews();
		initTitleBar();
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText("发布求打赏");
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setBackgroundResource(R.drawable.btn_group_detail_selector);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
	}

	private void initViews() {

		// Optional text passed by the launching intent. When it is non-empty it becomes the
		// initial public content, with the cursor placed at its end.
		topic = getIntent().getStringExtra("topic");

		contentEdit = (EditText) findViewById(R.id.et_content_public);
		hiddenContentEdit = (EditText) findViewById(R.id.et_content_hide);
		hideCheckBox = (CheckBox) findViewById(R.id.cb_hide);

		insertButton = (TextView) findViewById(R.id.public_reward_insert_tv);

		// Shows the hidden section only while the box is checked. The listener reads hideLayout,
		// which is assigned just below.
		hideCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton cb, boolean b) {
				if (b) {
					hideLayout.setVisibility(View.VISIBLE);
				} else {
					hideLayout.setVisibility(View.GONE);
				}
			}
		});
		hideLayout = (LinearLayout) findViewById(R.id.ll_hide);
		cityLayout = (LinearLayout) findViewById(R.id.layout_city);
		cityLayout.setOnClickListener(this);
		// setChecked(false) fires no callback when the box is already unchecked, so the hidden
		// section is also set to GONE directly on the next line.
		hideCheckBox.setChecked(false);
		hideLayout.setVisibility(View.GONE);

		cityText = (TextView) findViewById(R.id.tv_city);
		// Without a global location only the whole-country label is set. Latitude and longitude
		// stay null, and submitReward then leaves them out because it skips empty fields.
		if (ApiUrls.mLocationInfo != null) {
			rewardInfo.location = ApiUrls.mLocationInfo.location;
			rewardInfo.latitude = String.valueOf(ApiUrls.mLocationInfo.latitude);
			rewardInfo.longitude = String.valueOf(ApiUrls.mLocationInfo.longitude);
			cityText.setText(rewardInfo.location);
		} else {
			rewardInfo.location = "全国";
			cityText.setText("全国");
		}

		serviceButton = (TextView) findViewById(R.id.setserv_btn);
		serviceButton.setOnClickListener(this);

		publicPhotoLayout = (PhotoSelectRelativeLayout) findViewById(R.id.photoview_public);
		publicPhotoLayout.setMaxCount(false, 3);
		hiddenPhotoLayout = (PhotoSelectRelativeLayout) findViewById(R.id.photoview_hide);
		hiddenPhotoLayout.setMaxCount(true, 3);


		// Tapping the upload area only hides the soft keyboard.
		findViewById(R.id.uploadLayout).setOnClickListener(this);
		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 解决scrollview中嵌套edittext导致不能上下滑动
				if (((EditText) v).getId() == R.id.et_content_public) {
					// Asks the enclosing scroll container not to intercept while the finger is on
					// the editor; the request passes up through all ancestors. This lets the
					// editor scroll its own text, and the flag is released on ACTION_UP. Returning
					// false keeps the normal EditText touch handling.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					// Masking removes the pointer-index bits, so an up event from a multi-touch
					// gesture still matches ACTION_UP.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});
		hiddenContentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 解决scrollview中嵌套edittext导致不能上下滑动
				if (((EditText) v).getId() == R.id.et_content_hide) {
					// Same touch handling as the public editor, applied to the hidden-content
					// editor.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});

		insertButton.setOnClickListener(this);

		if (!TextUtils.isEmpty(topic)) {
			contentEdit.setText(topic);
			contentEdit.setSelection(contentEdit.getText().length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The title's left button goes through the same exit confirmation as the back key.
			case R.id.titlebar_left_tv:
				confirmExit();
				break;
			case R.id.uploadLayout:
				AppUtils.hideKeyboard(UKRewardPublishActivity.this, v);
				break;
			case R.id.public_reward_insert_tv:
				// Inserting "##" adds two characters, so it is allowed only up to 497 characters,
				// which keeps the result at 499 or fewer. The check uses the untrimmed length.
				if(contentEdit.getText().toString().length() > 497){
					ToastUtils.showShortText(context, "内容字数超过500个字");
				}else {
					// The text is trimmed and the cursor is clamped to the trimmed length before
					// "##" is inserted at the cursor. For example, "abc" with the cursor at 1
					// becomes "a##bc" with the cursor at 2, between the marks. Empty text becomes
					// "##" with the cursor at 1.
					int index = contentEdit.getSelectionStart();
					String str = contentEdit.getText().toString().trim();
					// 去掉首尾空白后光标可能超出文本长度
					if (index > str.length()) {
						index = str.length();
					}
					String strNew = null;
					if (str.length() > 0) {
						if (index > 0) {
							strNew = str.substring(0, index) + "##" + str.substring(index);
						}else {
							strNew = "##" + str;
						}
					}else {
						strNew = "##";
					}
					contentEdit.setText(strNew);
					contentEdit.setSelection(index+1);
				AppUtils.showKeyboard(UKRewardPublishActivity.this, contentEdit);}
				break;
			case R.id.layout_city:
				startActivityForResult(new Intent(this, UKShareLoactionActivity.class), LOCATION_REQUEST_CODE);
				break;
			case R.id.setserv_btn:
				// Checks run in this order: public text non-empty after trimming; hidden text
				// required only when the box is checked; then every public photo must have
				// uploaded, and every hidden photo too if the box is checked. checkPhotosUploaded
				// shows its own toast when it fails.
				if (contentEdit.getText().toString().trim().length() > 0) {
					if (!hideCheckBox.isChecked() || hiddenContentEdit.getText().toString().trim().length() > 0) {

						if (!this.checkPhotosUploaded(publicPhotoLayout.items)
								|| (hideCheckBox.isChecked() && !this.checkPhotosUploaded(hiddenPhotoLayout.items))) {
							return;
						}

						// The loading state is shown once, before the first request of the chain.
						showLoading();

						// The untrimmed text is stored; trimming is used only for the emptiness
						// check.
						rewardInfo.content = contentEdit.getText().toString();

						rewardInfo.has_private = 0;
						// With a hidden section, a hidden clip is uploaded first through the task
						// upload. If there is none, the public clip is uploaded. If neither
						// exists, submitReward runs at once. Each upload passes this activity to
						// its listener.
						if (hideCheckBox.isChecked()) {
							rewardInfo.has_private = 1;

							if (hiddenPhotoLayout.voiceInfo != null) {
								uploadTaskAudio(hiddenPhotoLayout.voiceInfo);
							} else if (publicPhotoLayout.voiceInfo != null) {
								uploadRewardAudio(publicPhotoLayout.voiceInfo);
							} else {
								submitReward();
							}
						} else {
							if (publicPhotoLayout.voiceInfo != null) {
								uploadRewardAudio(publicPhotoLayout.voiceInfo);
							} else {
								submitReward();
							}
						}
					} else {
						Toast.makeText(context, "请输入求打赏的隐藏内容", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(context, "请输入求打赏内容", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.titlebar_right_tv:
				startActivity(new Intent(context, UKRewardSkillActivity.class));
				break;
			default:
				break;
		}
	}

	/**
	 * 判断是否有图片未上传
	 */
	private boolean checkPhotosUploaded(ArrayList<PhotoSelectRelativeLayout.GridItem> list) {
		// An item counts as uploaded once its extras map is set, and a null or empty list passes.
		// The scan stops at the first null extras, and a single toast is shown.
		boolean uploaded = true;
		if (list != null && list.size() > 0) {
			for (PhotoSelectRelativeLayout.GridItem s : list) {
				if (s.extras == null) {
					uploaded = false;
					break;
				}
			}
		}
		if (!uploaded) {
			Toast.makeText(context, "有图片未上传成功，请点击重新上传！", Toast.LENGTH_SHORT).show();
		}
		return uploaded;
	}

	/**
	 * Posts the clip file named by audioInfo.md5 with biz "task" and its length in seconds.
	 * getSorturlParams runs on the text fields before the file part is added. If the file is
	 * missing, the stack trace is printed and the request is still sent without an upload part.
	 */
	private void uploadTaskAudio(UKAudioInfo audioInfo) {
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("biz", "task");
		params.put("second", "" + audioInfo.second);
		params = ApiUrls.getSorturlParams(params);
		try {
			params.put("upload", new File(audioInfo.md5));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		JsonHttpClient.postJsonInfo(context, ApiUrls.getAudioUploadUrl(), params,
				new TaskAudioUploadListener(this));
	}

	/**
	 * Same request as uploadTaskAudio, except that biz is "reward" and RewardAudioUploadListener
	 * receives the reply.
	 */
	final void uploadRewardAudio(UKAudioInfo audioInfo) {
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("biz", "reward");
		params.put("second", "" + audioInfo.second);
		params = ApiUrls.getSorturlParams(params);
		try {
			params.put("upload", new File(audioInfo.md5));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		JsonHttpClient.postJsonInfo(context, ApiUrls.getAudioUploadUrl(), params,
				new RewardAudioUploadListener(this));
	}

	/**
	 * Builds the insert request, adding each text field only when it is non-empty. The photos
	 * become a JSON array of each item's extras map. Private fields are added only when
	 * has_private is 1. getSorturlParams is applied last, after every field is in, and the result
	 * is posted with RewardInsertListener.
	 */
	final void submitReward() {
		String url = ApiUrls.getUseekRewardInsertUrl();
		RequestParams params = ApiUrls.geturlParamsList(context);
		if (!TextUtils.isEmpty(rewardInfo.content)) {
			// Each ASCII tilde in the content is replaced by a full-width tilde before sending.
			params.put("content", rewardInfo.content.replaceAll("~", "～"));
		}

		if (!TextUtils.isEmpty(rewardInfo.latitude)) {
			params.put("latitude", rewardInfo.latitude);
		}
		if (!TextUtils.isEmpty(rewardInfo.longitude)) {
			params.put("longitude", rewardInfo.longitude);
		}
		if (!TextUtils.isEmpty(rewardInfo.location)) {
			params.put("location", rewardInfo.location);
		}
		if (!TextUtils.isEmpty(rewardInfo.address)) {
			params.put("address", rewardInfo.address);
		}

		if (this.publicPhotoLayout.items != null && this.publicPhotoLayout.items.size() > 0) {
			publicPhotos.clear();
			for (PhotoSelectRelativeLayout.GridItem item : this.publicPhotoLayout.items) {
				publicPhotos.add(item.extras);
			}
			photoJson = new Gson().toJson(publicPhotos);
			if (!TextUtils.isEmpty(photoJson)) {
				params.put("photo", photoJson);
			}
		}

		if (!TextUtils.isEmpty(this.audioPath)) {
			params.put("audio", this.audioPath);
		}
		if (rewardInfo.has_private == 1) {
			// Hidden text is sent untrimmed, and only when its raw length is above zero.
			if (hiddenContentEdit.getText().length() > 0) {
				params.put("private_content", hiddenContentEdit.getText().toString());
			}
			if (this.hiddenPhotoLayout.items != null && this.hiddenPhotoLayout.items.size() > 0) {
				hiddenPhotos.clear();
				for (PhotoSelectRelativeLayout.GridItem item : this.hiddenPhotoLayout.items) {
					hiddenPhotos.add(item.extras);
				}
				hiddenPhotoJson = new Gson().toJson(hiddenPhotos);
				if (!TextUtils.isEmpty(hiddenPhotoJson)) {
					params.put("private_photo", hiddenPhotoJson);
				}
			}

			if (!TextUtils.isEmpty(this.hiddenAudioPath)) {
				params.put("private_audio", this.hiddenAudioPath);
			}
		}

		params = ApiUrls.getSorturlParams(params);
		Log.i(TAG, "==requestParams==" + params.toString());
		JsonHttpClient.postJsonInfo(context, url, params, new RewardInsertListener(this));

	}

	/**
	 * Empty public text exits at once; text made only of spaces still counts as content and brings
	 * up the dialog. Cancelling the dialog keeps the screen open.
	 */
	private void confirmExit() {
		if (contentEdit.getText().toString().length() == 0) {
			finish();
		} else {
			DialogUtils.showCustomConfirmDialog(context, "是否放弃发布求打赏！", "确定", new DialogUtils.DialogCallback() {

				@Override
				public void confirm() {
					finish();
				}

				@Override
				public void cancel() {
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0 and 1 belong to the public photo area and 50 and 51 to the hidden one. In each
		// pair the first delivers a camera result and the second starts uploading all items.
		// Unknown codes are ignored.
		switch (requestCode) {
			// 公开图片区域
			case 0:
				publicPhotoLayout.onCameraResult(resultCode);
				break;
			case 1:
				publicPhotoLayout.startUploadAll();
				break;
			// 隐藏图片区域
			case 50:
				hiddenPhotoLayout.onCameraResult(resultCode);
				break;
			case 51:
				hiddenPhotoLayout.startUploadAll();
				break;
			case LOCATION_REQUEST_CODE:
				// If the picker returns no data or no location extra, the earlier location is
				// kept. The address field is set only here.
				if (data != null) {
					UKLocationInfo info = (UKLocationInfo) data.getSerializableExtra("locationinfo");
					if (info != null) {
						rewardInfo.address = info.address;
						rewardInfo.location = info.location;
						rewardInfo.latitude = String.valueOf(info.latitude);
						rewardInfo.longitude = String.valueOf(info.longitude);
						cityText.setText(info.location);
					}
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Both photo layouts drop their items before the activity is torn down.
		publicPhotoLayout.clearItems();
		hiddenPhotoLayout.clearItems();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		// Only the first event of a back press is intercepted to confirm exit; repeat events go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Audio in both photo layouts is released whenever the screen goes to the background.
		publicPhotoLayout.releaseAudio();
		hiddenPhotoLayout.releaseAudio();
	}

}
