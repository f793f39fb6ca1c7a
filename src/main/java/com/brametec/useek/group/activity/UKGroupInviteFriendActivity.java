/*
 * Shows the group's invite options as six tappable rows. At creation it sets up a ShareHelper with
 * a title, a text that includes the group name, the group avatar or null, and a link that carries
 * the group id, app version and inviter uid. One row opens the friend-list screen with the same
 * group info, and each of the other five posts the prepared share to one SHARE_MEDIA platform.
 * onActivityResult passes single-sign-on results to the service's handler for that request code.
 */
package com.brametec.useek.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.widget.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class UKGroupInviteFriendActivity extends UKBaseActivity implements OnClickListener {

    /**
     * The same instance is handed to ShareHelper and used by shareTo for every post, so each
     * platform tap posts the content set in shareGroupInvite.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("myshare");
    private LinearLayout friendUkLayout, friendWxLayout, friendQqLayout,
            shareWxLayout, shareSinaLayout, shareQqLayout;
    private UKGroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_group_invite_friend);
        groupInfo = (UKGroupInfo) getIntent().getSerializableExtra("groupinfo");
        initTitle();
        initViews();
        // Prepares the share content at creation so any platform tap can post it. groupInfo and
        // ApiUrls.mUserInfo must be non-null.
        shareGroupInvite();
    }

    public void initTitle() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleText.setText("邀请新成员");
    }

    private void initViews() {
        friendUkLayout = (LinearLayout) findViewById(R.id.ly_friend_uk);
        friendWxLayout = (LinearLayout) findViewById(R.id.ly_friend_wx);
        friendQqLayout = (LinearLayout) findViewById(R.id.ly_friend_qq);
        shareWxLayout = (LinearLayout) findViewById(R.id.ly_share_wx);
        shareSinaLayout = (LinearLayout) findViewById(R.id.ly_share_sina);
        shareQqLayout = (LinearLayout) findViewById(R.id.ly_share_qq);

        friendUkLayout.setOnClickListener(this);
        friendWxLayout.setOnClickListener(this);
        friendQqLayout.setOnClickListener(this);
        shareWxLayout.setOnClickListener(this);
        shareSinaLayout.setOnClickListener(this);
        shareQqLayout.setOnClickListener(this);
    }

    private void shareGroupInvite() {
        ShareHelper shareHelper = new ShareHelper(this, socialService);
        shareHelper.configure();
        // Example: id "12", version "2.1" and uid "7" append
        // "group_id=12&_version_pro=2.1&inviter=7" to the base share URL.
        String shareUrl = ApiUrls.getGroupShareUrl()
                + "group_id=" + groupInfo.id
                + "&_version_pro=" + AppUtils.getVersionName(this)
                + "&inviter=" + ApiUrls.mUserInfo.uid;
        // A group without an avatar is shared with the app's logo instead.
        shareHelper.shareWithTitle("有人@你", "我加入了友赏圈【" + groupInfo.name + "】,还不快来!",
                TextUtils.isEmpty(groupInfo.avatar) ? null : groupInfo.avatar, shareUrl);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ly_friend_uk:
                // Passes the same "groupinfo" extra the friend list reads in its onCreate.
                Intent intent = new Intent(UKGroupInviteFriendActivity.this, UKGroupFriendListActivity.class);
                intent.putExtra("groupinfo", groupInfo);
                startActivity(intent);
                break;
            case R.id.ly_friend_wx:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ly_friend_qq:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.ly_share_wx:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ly_share_sina:
                // The callback URL is set on the shared config just before the SINA post.
                socialService.getConfig().setSinaCallbackUrl("http://social.example/callback.php");
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.ly_share_qq:
                shareTo(SHARE_MEDIA.QZONE);
                break;
        }
    }

    private void shareTo(SHARE_MEDIA platform) {
        socialService.postShare(this, platform, postListener);
    }

    SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns a handler only for request codes that belong to a single-sign-on flow; for other
        // codes it returns null and nothing is forwarded.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
