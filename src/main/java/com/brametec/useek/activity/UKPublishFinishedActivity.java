/*
 * Shows share buttons after a post is published and sends the post through a social-share SDK
 * service keyed "myshare". onCreate reads the post id, text and image URL from the intent, and
 * ShareHelper sets up the SDK with them on shareService. The buttons are wired next. Each share
 * button calls postShare with its own media constant and the one shared ShareResultListener.
 * onActivityResult forwards single-sign-on results to the SDK's handler, and the title buttons and
 * the back key return to MainActivity.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.widget.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 帖子发布成功，准备分享
 */
public class UKPublishFinishedActivity extends UKBaseActivity implements View.OnClickListener {
    private static final String TAG = "==UKPublishFinishedActivity";
    Context context = this;
    private ImageView shareWechat;
    private ImageView shareWechatFriend;
    private ImageView shareWeibo;
    private ImageView shareQQ;
    private ImageView shareQZone;
    private String publishId;
    private String shareContent, imageUrl;
    /**
     * The same instance is handed to ShareHelper in startShare and used by shareTo and
     * onActivityResult.
     */
    UMSocialService shareService = UMServiceFactory.getUMSocialService("myshare");
    /**
     * One listener instance receives the outcome of every share, whichever button started it.
     */
    SocializeListeners.SnsPostListener postListener = new ShareResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_publishfinished);
        bindViews();
        // readExtras must run before startShare, which reads the id, text and image URL fields.
        readExtras();
        startShare();
        setClickListeners();
        setupTitleBar();
    }

    private void bindViews() {
        shareWechat = (ImageView) findViewById(R.id.share_wechat);
        shareWechatFriend = (ImageView) findViewById(R.id.share_wechatfriend);
        shareWeibo = (ImageView) findViewById(R.id.share_weibo);
        shareQQ = (ImageView) findViewById(R.id.share_QQ);
        shareQZone = (ImageView) findViewById(R.id.share_QZone);
    }

    private void readExtras() {
        publishId = getIntent().getStringExtra("id");
        shareContent = getIntent().getStringExtra("content");
        imageUrl = getIntent().getStringExtra("imgurl");
    }

    private void startShare() {
        ShareHelper shareHelper = new ShareHelper(this, shareService);
        shareHelper.initSdk();
        // Both a missing and an empty image URL are passed on as null.
        if (!TextUtils.isEmpty(imageUrl)) {
            shareHelper.shareToAll(shareContent, publishId, imageUrl);
        } else {
            shareHelper.shareToAll(shareContent, publishId, null);
        }
    }

    private void setupTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleView.setText(getString(R.string.publish_finish_title));
        titleBar.rightView.setVisibility(View.VISIBLE);
        titleBar.rightView.setText("完成");
        titleBar.leftView.setOnClickListener(UKPublishFinishedActivity.this);
        titleBar.rightView.setOnClickListener(UKPublishFinishedActivity.this);
    }

    private void setClickListeners() {
        shareWechat.setOnClickListener(UKPublishFinishedActivity.this);
        shareWechatFriend.setOnClickListener(UKPublishFinishedActivity.this);
        shareWeibo.setOnClickListener(UKPublishFinishedActivity.this);
        shareQQ.setOnClickListener(UKPublishFinishedActivity.this);
        shareQZone.setOnClickListener(UKPublishFinishedActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_wechat:
            shareTo(SHARE_MEDIA.WEIXIN);
            break;
        case R.id.share_wechatfriend:
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
            break;
        case R.id.share_weibo:
            // This target alone gets a callback URL set on the service config, just before
            // posting.
            shareService.getConfig().setSinaCallbackUrl("http://share.example/callback.php");
            shareTo(SHARE_MEDIA.SINA);
            break;
        case R.id.share_QQ:
            shareTo(SHARE_MEDIA.QQ);
            break;
        case R.id.share_QZone:
            shareTo(SHARE_MEDIA.QZONE);
            break;
        case R.id.titlebar_left_tv:
            backToMain();
            break;
        case R.id.titlebar_right_tv:
            backToMain();
            break;
        }
    }

    private void shareTo(SHARE_MEDIA media) {
        shareService.postShare(context, media, postListener);
    }

    /**
     * CLEAR_TOP brings an existing MainActivity forward and removes the activities above it in the
     * task; MainActivity receives the extra type set to 1000, and this screen then finishes.
     */
    private void backToMain() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 1000);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK returns a handler only for request codes it issued, so results unrelated to
        // single sign-on are ignored.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press goes to backToMain, which already finishes this screen;
        // super.onKeyDown is never called and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backToMain();
        }
        return false;
    }
}
