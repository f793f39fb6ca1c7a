/*
 * Final screen after a group is created. It shares an invite link for the group, passed in as the
 * groupinfo extra, to WeChat, WeChat Moments, Weibo, QQ or Qzone through the Umeng social service.
 * shareInvite loads the share text, image and link into shareService once, and each share button
 * then posts that same content. The back key leaves by broadcasting the new group and bringing
 * MainActivity to the front.
 */
package com.brametec.useek.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.activity.MainActivity;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.widget.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * @desc: 创建友赏圈完成时的界面
 */
public class UKCreatedGroupFinishActivity extends UKBaseActivity implements View.OnClickListener{

    private ImageView wechatButton;
    private ImageView wechatFriendButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qzoneButton;
    /**
     * One service instance holds the content that ShareHelper configures and that shareTo posts,
     * so both must use this same object.
     */
    UMSocialService shareService = UMServiceFactory.getUMSocialService("myshare");
    /**
     * Receives the outcome of every post made by shareTo.
     */
    SocializeListeners.SnsPostListener postListener = new ShareResultListener(UKCreatedGroupFinishActivity.this);
    private UKGroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.uk_creategroup_finish);
        bindViews();
        // initTitleBar also reads groupInfo from the intent, so it must run before shareInvite,
        // which uses groupInfo.
        initTitleBar();
        shareInvite();
    }

    private void bindViews(){
        wechatButton = (ImageView) findViewById(R.id.share_wechat);
        wechatFriendButton = (ImageView) findViewById(R.id.share_wechatfriend);
        weiboButton = (ImageView) findViewById(R.id.share_weibo);
        qqButton = (ImageView) findViewById(R.id.share_QQ);
        qzoneButton = (ImageView) findViewById(R.id.share_QZone);

        wechatButton.setOnClickListener(this);
        wechatFriendButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
    }

    private void shareInvite(){
        ShareHelper shareHelper = new ShareHelper(this, shareService);
        shareHelper.configure();
        // The id and app version are appended straight after getGroupShareUrl, so id 42 gives
        // group_id=42&_version_pro= followed by the version name, and that base must end where a
        // query parameter can start.
        String url = ApiUrls.getGroupShareUrl() + "group_id="
                + groupInfo.id + "&_version_pro=" + AppUtils.getVersionName(this);
        // A group without an avatar is shared with the app's logo instead.
        shareHelper.shareWithTitle("有人@你", "我创建了友赏圈【" + groupInfo.name + "】,还不快来!",
                TextUtils.isEmpty(groupInfo.avatar) ? null : groupInfo.avatar, url);
    }

    private void initTitleBar(){
        // The starter must pass a UKGroupInfo as the groupinfo extra; without it groupInfo is null
        // and shareInvite fails on groupInfo.id.
        groupInfo = (UKGroupInfo) getIntent().getSerializableExtra("groupinfo");
        TitleBar titleBar = new TitleBar(this);
        titleBar.title.setText("创建圈子");
        titleBar.rightText.setText("完成");
        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightText.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes to returnToMain instead of the previous screen; other keys
        // keep the default handling.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /*** 返回到Main页面 */
    final void returnToMain() {
        Intent intent = new Intent();
        // Receivers of this action get the new group through the groupinfo extra.
        intent.setAction("com.useek.created.group");
        intent.putExtra("groupinfo",groupInfo);
        sendBroadcast(intent);
        
        Intent intent1 = new Intent();
        intent1.setClass(this, MainActivity.class);
        // 设置Activity的启动模式为CLEAR_TOP
        // 如果Activity的实例已经存在于当前任务中，在这个Activity实例上面的其他的Activity将被销毁，
        // 并且这个Intent会传给这个已经存在的Activity实例的OnNewIntent()――它将会返回给用户
        // 所有的改变的东西……而不是启动Activity的新的实例
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainActivity is started with the type extra set to 2000, and finish then closes this
        // screen.
        intent1.putExtra("type", 2000);
        startActivity(intent1);
        finish();
    }

    /** 点击分享处理函数 */
    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.share_wechat:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_wechatfriend:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo:
                // The Sina callback address is set only for the Weibo share, right before posting.
                shareService.getConfig().setSinaCallbackUrl(
                        "http://share.example/callback.php");
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.share_QQ:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.share_QZone:
                shareTo(SHARE_MEDIA.QZONE);
                break;
        }
    }

    /** 处理分享 */
    private void shareTo(SHARE_MEDIA sharemedia) {
        // Posts the content set up in shareInvite to the chosen platform.
        shareService.postShare(UKCreatedGroupFinishActivity.this, sharemedia, postListener);
    }

    /** 授权后返回结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null handler means this result comes from a platform login started by a share, and
        // it must get the result to finish authorizing.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
