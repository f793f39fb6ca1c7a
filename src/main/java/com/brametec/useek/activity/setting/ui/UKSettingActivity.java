/*
 * Settings screen showing the logged-in user's name, phone and avatar from the shared
 * AppComponents.ApiUrls.mUserInfo. The display is refreshed on create and again on every resume,
 * so changes made in other screens appear on return. Rows open profile editing, account binding, a
 * guide web page, feedback, about, app update and logout. The update row relies on a version
 * comparison made once in initViews. Logout asks for confirmation through ConfirmDialog2 before
 * posting the uid, and the callbacks receive this activity.
 */
package com.brametec.useek.activity.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.activity.myself.ui.UKCompileMyselfActivity;
import com.brametec.useek.bean.UKMyselfInfo;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.ConfirmDialog2;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

/**
 * 设置
 */
public class UKSettingActivity extends UKBaseActivity implements View.OnClickListener {
    private static String logTag ="==UKSettingActivity";

    Context context=this;
    private View photoLayout;
    private View accountBoundLayout;
    private View feedbackLayout;
    private View aboutLayout;
    private View updateApkLayout;
    private View logoutLayout;
    private View useekLayout;

    private ImageView avatarImage;
    private TextView usernameText;
    private TextView userPhoneText;

    private UKMyselfInfo myInfo;
    /**
     * Stays 0 when the config or the latest version is missing, and onClick then treats the app as
     * up to date.
     */
    private int versionCompare;
	/**
	 * Read in onClick to show a downloading toast instead of opening the update dialog again.
	 */
	private boolean updating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_setting);

        initViews();
        refreshUserInfo();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    public void initTitle(){
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleView.setText(getString(R.string.setting_title));
    }

    private void initViews() {
        initTitle();
        // The "myinfo" extra is kept here, while onClick passes AppComponents.ApiUrls.mMyselfInfo
        // to the profile editor instead.
        myInfo = (UKMyselfInfo) getIntent().getSerializableExtra("myinfo");
        photoLayout=findViewById(R.id.setting_photo_ly);
        accountBoundLayout=findViewById(R.id.setting_accountbound_ly);
        feedbackLayout=findViewById(R.id.setting_feedback_ly);
        aboutLayout=findViewById(R.id.setting_about_ly);
        updateApkLayout=findViewById(R.id.setting_updateapk_ly);
        logoutLayout = findViewById(R.id.setting_outlogin_ly);

        avatarImage=(ImageView)findViewById(R.id.setting_photo_img);
        usernameText=(TextView)findViewById(R.id.setting_username_tv);
        userPhoneText=(TextView)findViewById(R.id.setting_userphone_tv);
        useekLayout=findViewById(R.id.setting_useek_ly);

        if (AppComponents.ApiUrls.mAppConfig!=null && AppComponents.ApiUrls.mAppConfig.A_LATEST_VERSION!=null) {
            // compareVersion takes the latest version first and the installed one second; onClick
            // treats any positive result as an available update.
            versionCompare = AppUtils.compareVersion(AppComponents.ApiUrls.mAppConfig.A_LATEST_VERSION, AppUtils.getVersionName(context));
            LogUtil.log(logTag, "compareVersion==" + versionCompare);
        }
    }


    private void refreshUserInfo() {
       if (AppComponents.ApiUrls.mUserInfo!=null){
           usernameText.setText(AppComponents.ApiUrls.mUserInfo.username);
           // The phone label is made visible only when a mobile number exists; otherwise its
           // visibility stays as the layout defines it.
           if (AppComponents.ApiUrls.mUserInfo.mobile != null) {
               userPhoneText.setVisibility(View.VISIBLE);
               userPhoneText.setText(AppComponents.ApiUrls.mUserInfo.mobile);
           }
            ImageLoader.displayImage(AppComponents.ApiUrls.mUserInfo.avatar, avatarImage);
        }
    }


    private void bindListeners() {
		// These four rows get listeners only if mUserInfo is non-null when the screen is created;
		// after that they stay inert even if the user info later appears.
		if (AppComponents.ApiUrls.mUserInfo!=null) {
			photoLayout.setOnClickListener(this);
			accountBoundLayout.setOnClickListener(this);
			feedbackLayout.setOnClickListener(this);
			logoutLayout.setOnClickListener(this);
		}
        aboutLayout.setOnClickListener(this);
        updateApkLayout.setOnClickListener(this);
        useekLayout.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_photo_ly:
                Intent intent = new Intent(context, UKCompileMyselfActivity.class);
                intent.putExtra("myinfo", AppComponents.ApiUrls.mMyselfInfo);
                startActivity(intent);
                break;
            case R.id.setting_accountbound_ly:
                startActivity(new Intent(context, UKAccountboundActivity.class));
                break;
            case R.id.setting_useek_ly:
                Intent intent1=new Intent(this,UKWebViewActivity.class);
                intent1.putExtra("url",AppComponents.ApiUrls.getUseekGuidUrl());
                startActivity(intent1);
                break;
            case R.id.setting_feedback_ly:
                startActivity(new Intent(context, UKFeedbackCustomActivity.class));
                break;
            case R.id.setting_about_ly:
                startActivity(new Intent(context, UKAboutActivity.class));
                break;
            case R.id.setting_updateapk_ly:
                // Three outcomes: an update is available and a download is already running
                // (toast), an update is available (dialog), or no update (up-to-date toast).
                if (versionCompare>0){
					if (updating) {
						ToastUtils.showToast(context, (CharSequence) "正在后台下载...");
					} else {
						checkUpdate();
					}
                }else{
                    ToastUtils.showToast(context, (CharSequence) "您当前已是最新版本 ");
                }
                break;
            case R.id.setting_outlogin_ly:
                confirmLogout();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
    	// The dialog opens only when both the what's-new text and the download URL are present;
    	// otherwise the tap does nothing visible.
    	if (AppComponents.ApiUrls.mAppConfig!=null && AppComponents.ApiUrls.mAppConfig.A_WHATS_NEW!=null && AppComponents.ApiUrls.mAppConfig.A_DOWNLOAD_URL!=null) {
			ConfirmDialog2.showIconDialog(context, R.drawable.icon_update, "该升级了，亲", AppComponents.ApiUrls.mAppConfig.A_WHATS_NEW, 2, new UpdateCallback(this));
		}
    }


    private void confirmLogout() {
    	String[] items={"确定"};
		// The items array is also passed to the callback so it can match the chosen entry.
		ConfirmDialog2.showItemsDialog(context, "确定注销当前账号", items, new LogoutConfirmCallback(this, items));
    }

    /**
     * Reads mUserInfo.uid without a null check; the logout row that leads here is only clickable
     * when mUserInfo was non-null at creation.
     */
    final void logout() {

    	showLoading();
        RequestParams pUrl=AppComponents.ApiUrls.geturlParamsList(this);
    	pUrl.put("uid", AppComponents.ApiUrls.mUserInfo.uid);

    	RequestParams param=AppComponents.ApiUrls.getSorturlParams(pUrl);
		AppComponents.ApiClient.postJsonInfo(context, AppComponents.ApiUrls.getUserLogOut(), param, new LogoutCallback(this));

    }

}
