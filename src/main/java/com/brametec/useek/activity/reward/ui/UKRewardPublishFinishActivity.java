/*
 * Shows the success screen after publishing and lets the user share the published item to social
 * platforms. onCreate reads the entry type, target id, image URL and content from the intent,
 * binds the views and sets the titles. It then passes the content to ShareHelper, which prepares a
 * share only for entry types 1 and 2. Each platform button posts through the same share service
 * and reports the result in a toast, and onActivityResult passes sign-in results back to that
 * service. The back key and both title buttons return to MainActivity with a type extra that
 * matches the entry type.
 */
package com.brametec.useek.activity.reward.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.MainActivity;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.widget.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UKRewardPublishFinishActivity extends UKBaseActivity implements View.OnClickListener {

	private ImageView weChatButton;
	private ImageView weChatFriendButton;
	private ImageView weiboButton;
	private ImageView qqButton;
	private ImageView qZoneButton;
	private TextView titleText;
	private TextView promptText;

	private String content;
	private String imageUrl;
	private String targetId;

	/**
	 * One service instance is used by ShareHelper's configuration and by the posts and config
	 * changes here, so all of them share the same settings.
	 */
	UMSocialService shareService = UMServiceFactory.getUMSocialService("myshare");

	/**
	 * Read from the "entype" extra: 1 means a service and 2 a reward request. Any other value
	 * shows the group-creation title and prepares no share content.
	 */
	private int entryType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entryType = getIntent().getIntExtra("entype", 0);
		targetId = getIntent().getStringExtra("id");
		imageUrl = getIntent().getStringExtra("imgurl");
		content = getIntent().getStringExtra("content");
		setContentView(R.layout.uk_creategroup_finish);
		// bindViews must run before initTitleBar, because initTitleBar writes into titleText and
		// promptText.
		bindViews();
		initTitleBar();
		startShare();
	}

	private void bindViews() {
		weChatButton = (ImageView) findViewById(R.id.share_wechat);
		weChatFriendButton = (ImageView) findViewById(R.id.share_wechatfriend);
		weiboButton = (ImageView) findViewById(R.id.share_weibo);
		qqButton = (ImageView) findViewById(R.id.share_QQ);
		qZoneButton = (ImageView) findViewById(R.id.share_QZone);
		promptText = (TextView) findViewById(R.id.finish_prompt_tv);
		titleText = (TextView) findViewById(R.id.finish_title_tv);

		weChatButton.setOnClickListener(this);
		weChatFriendButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		qZoneButton.setOnClickListener(this);
	}

	private void startShare() {

		ShareHelper sh = new ShareHelper(this, shareService);
		sh.configure();
		// Both entry types share the same content, id and image. An empty image URL is passed as
		// null.
		if (entryType == 1) {
			if (!TextUtils.isEmpty(imageUrl)) {
				sh.shareToAll(content, targetId, imageUrl);
			} else {
				sh.shareToAll(content, targetId, null);
			}
		} else if (entryType == 2) {
			if (!TextUtils.isEmpty(imageUrl)) {
				sh.shareToAll(content, targetId, imageUrl);
			} else {
				sh.shareToAll(content, targetId, null);
			}
		}
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		if (entryType == 1) {
			titleBar.titleText.setText("发布服务");
			titleText.setText("服务发布成功");
			promptText.setText("扩散你的服务,让更多人关注");
		} else if (entryType == 2) {
			titleBar.titleText.setText("发布成功");
			titleText.setText("求打赏发布成功");
			promptText.setText("扩散你的求打赏,让更多人关注");
		} else {
			titleBar.titleText.setText("创建圈子");
		}
		titleBar.rightButton.setText("完成");
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		// Every back key event, repeats included, returns to the main screen instead of closing
		// only this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
			retValue = true;
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	private void returnToMain() {
		Intent intent = new Intent();
		intent.setClass(UKRewardPublishFinishActivity.this, MainActivity.class);
		// CLEAR_TOP together with NEW_TASK brings the existing main screen to the front and
		// removes the activities above it. The type extra is 2001 for a service and 2002 for a
		// reward request, and it is left out for other entry types.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (entryType == 1) {
			intent.putExtra("type", 2001);
		} else if (entryType == 2) {
			intent.putExtra("type", 2002);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.share_wechat:
			shareTo(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_wechatfriend:
			shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_weibo:
			// Weibo sharing needs its callback URL set on the service config before the post.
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
		case R.id.titlebar_right_tv:
			returnToMain();
			break;
		}
	}

	private void shareTo(SHARE_MEDIA type) {
		shareService.postShare(this, type, shareListener);
	}

	SocializeListeners.SnsPostListener shareListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// Only code 200 counts as success; any other code is reported as a cancelled share.
			if (eCode == 200) {
				Toast.makeText(UKRewardPublishFinishActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UKRewardPublishFinishActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理SSO授权回调
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
