/*
 * Settings screen that shows the current user's name, phone and avatar from the shared
 * ApiUrls.mUserInfo. The user info is redrawn in onCreate and again in every onResume, so changes
 * made on screens opened from here appear on return. Clicks on the rows open the profile, account
 * binding, feedback or about screens, or start the update and logout flows. The profile, account,
 * feedback and logout rows only respond if a user was present when the screen was created. The
 * update row relies on versionCompare, which is computed once in initViews. The update and logout
 * dialogs pass their results to SettingDownloadDialogListener and LogoutDialogListener, each given
 * this activity.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TitleBar;

/**
 * 
 * 设置界面
 *
 */
public class UKSettingActivity extends UKBaseActivity implements View.OnClickListener {
	private static String TAG = "==UKSettingActivity";
	private View photoLayout, accountBoundLayout, feedbackLayout, aboutLayout,
			updateApkLayout, outLoginLayout;
	private ImageView photoImage;
	private TextView usernameText, userPhoneText;
	private MyselfInfo myInfo;
	/**
	 * Stays 0 when the config or its latest version is missing, and the update row treats 0 as
	 * already up to date.
	 */
	private int versionCompare;
	Context context = this;
	/**
	 * When true, tapping the update row only shows a toast and does not open another dialog.
	 */
	private boolean isDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_setting);
		initViews();
		refreshUserInfo();
		initListeners();
	}

	protected void onResume() {
		super.onResume();
		refreshUserInfo();
	}

	public void initTitle() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.setting_title));
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		initTitle();
		// The "myinfo" extra is read here, but the profile row later passes the shared
		// ApiUrls.mMyselfInfo instead.
		myInfo = (MyselfInfo) getIntent().getSerializableExtra("myinfo");
		photoLayout = findViewById(R.id.setting_photo_ly);
		accountBoundLayout = findViewById(R.id.setting_accountbound_ly);
		feedbackLayout = findViewById(R.id.setting_feedback_ly);
		aboutLayout = findViewById(R.id.setting_about_ly);
		updateApkLayout = findViewById(R.id.setting_updateapk_ly);
		outLoginLayout = findViewById(R.id.setting_outlogin_ly);
		photoImage = (ImageView) findViewById(R.id.setting_photo_img);
		usernameText = (TextView) findViewById(R.id.setting_username_tv);
		userPhoneText = (TextView) findViewById(R.id.setting_userphone_tv);
		// If either the config or its latest-version string is null, the comparison is skipped and
		// versionCompare keeps its default of 0.
		if ((ApiUrls.mAppConfig != null) && (ApiUrls.mAppConfig.A_LATEST_VERSION != null)) {
			// The latest version is passed first and the installed version name second. The click
			// handler reads a positive result as "a newer version exists".
			versionCompare = AppUtils.compareVersions(ApiUrls.mAppConfig.A_LATEST_VERSION,
					AppUtils.getVersionName(context));
			LogUtils.info(TAG, "compareVersion==" + versionCompare);
		}

	}

	/**
	 * 设置用户信息
	 */
	private void refreshUserInfo() {
		if (ApiUrls.mUserInfo != null) {
			usernameText.setText(ApiUrls.mUserInfo.username);
			// A null mobile leaves the phone view's visibility and text unchanged, so a number
			// shown earlier stays after a resume.
			if (ApiUrls.mUserInfo.mobile != null) {
				userPhoneText.setVisibility(View.VISIBLE);
				userPhoneText.setText(ApiUrls.mUserInfo.mobile);
			}
			// The avatar is reloaded on each call, including every onResume.
			ImageLoaderHelper.display(ApiUrls.mUserInfo.avatar, photoImage);
		}
	}

	/**
	 * 布局点击事件监听
	 */
	private void initListeners() {
		// Without a user at creation, these four rows get no listener. onResume does not attach
		// them later.
		if (ApiUrls.mUserInfo != null) {
			photoLayout.setOnClickListener(this);
			accountBoundLayout.setOnClickListener(this);
			feedbackLayout.setOnClickListener(this);
			outLoginLayout.setOnClickListener(this);
		}
		aboutLayout.setOnClickListener(this);
		updateApkLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.setting_photo_ly: // 个人资料
			intent = new Intent(context, UKCompileMyselfActivity.class);
			intent.putExtra("myinfo", ApiUrls.mMyselfInfo);
			startActivity(intent);
			break;
		case R.id.setting_accountbound_ly: // 账号绑定
			startActivity(new Intent(context, UKAccountboundActivity.class));
			break;
		case R.id.setting_feedback_ly: // 反馈
			startActivity(new Intent(context, UKFeedbackActivity.class));
			break;
		case R.id.setting_about_ly: // 关于
			startActivity(new Intent(context, UKAboutActivity.class));
			break;
		case R.id.setting_updateapk_ly: // 升级app
			// With versionCompare at its default of 0, for example when no config was loaded, the
			// toast says the app is current.
			if (versionCompare > 0) { // 比较有新版本就可以更新
				if (isDownload) {
					ToastUtils.showShortText(context, "正在后台下载...");
				} else {
					showUpdateDialog();
				}
			} else {
				ToastUtils.showShortText(context, "您当前已是最新版本 ");
			}
			break;
		case R.id.setting_outlogin_ly: // 退出登录
			showLogoutDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示升级对话框
	 */
	private void showUpdateDialog() {
		// All three config fields must be non-null. Otherwise the tap does nothing and shows no
		// message.
		if (ApiUrls.mAppConfig != null && ApiUrls.mAppConfig.A_WHATS_NEW != null &&
                ApiUrls.mAppConfig.A_DOWNLOAD_URL != null) {
            DialogUtils.showUpdateDialog(context, R.drawable.icon_update, "该升级了，亲",
                    ApiUrls.mAppConfig.A_WHATS_NEW, 2, new SettingDownloadDialogListener(this));
		}
	}

	/**
	 * 退出登录选择对话框显示
	 */
	private void showLogoutDialog() {
		// A one-item choice list. The same array goes to the listener so it can tell which item
		// was picked.
		String[] items = { "确定" };
		DialogUtils.showRadioDialog(context, "确定注销当前账号", items,
				new LogoutDialogListener(this, items));
	}
}
