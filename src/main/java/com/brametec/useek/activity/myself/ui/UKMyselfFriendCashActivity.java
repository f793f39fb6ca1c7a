/*
 * Shows the invite-reward screen. It first sets up the share targets; then, if a user is signed
 * in, it posts one request whose UKFriendCashInfo response fills in the share content, titles,
 * reward amount, remaining invite quota and background image. Control runs from onCreate to
 * initViews, loadData and requestCashInfo, and on success through share to bindData. initShare
 * must run before the request because share uses shareHelper. onActivityResult forwards results to
 * the Umeng SSO handler so that single sign-on authorization started while sharing can finish.
 */
package com.brametec.useek.activity.myself.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.activity.myself.bean.UKFriendCashInfo;
import com.brametec.useek.http.BaseResponseHandler;
import com.brametec.useek.http.ResponseErrorMessage;
import com.brametec.useek.http.api.ApiClient;
import com.brametec.useek.http.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderUtil;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 现金抵用Activity
 */
public class UKMyselfFriendCashActivity extends UKBaseActivity {
    static final String TAG = UKMyselfFriendCashActivity.class.getSimpleName();

    Context context = this;
    private ImageView avatarImage, backImage;
    private TextView titleText, promptText, labelText, moneyText;
    private TextView cashText, coinText, quotaText;
    private LinearLayout itemLayout, detailLayout;
    private GridView shareGrid;
    ImageView friendBgImage;
    RelativeLayout friendLayout;

    UKFriendCashInfo cashInfo;
    /**
     * Umeng social service looked up under the "com.umeng.share" descriptor; it is shared with
     * ShareHelper and with onActivityResult for SSO callbacks.
     */
    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_friendcash);

        initViews();

        loadData();
    }

    public void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleText.setText(getString(R.string.myself_friend_txt));

        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setText("已邀请");
        titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UKFriendRecodeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        initTitleBar();

        // Initialises the image loader before bindData uses it for the avatar and the background.
        ImageLoaderUtil.init(context);

        shareGrid = (GridView) findViewById(R.id.friendweibo_share_gridview);
        avatarImage = (ImageView) findViewById(R.id.hongbao_ico_img);
        backImage = (ImageView) findViewById(R.id.hongbao_back_img);
        titleText = (TextView) findViewById(R.id.textView1);
        promptText = (TextView) findViewById(R.id.hongbao_prompt_tv);
        labelText = (TextView) findViewById(R.id.TextView);
        itemLayout = (LinearLayout) findViewById(R.id.hongbao_item_ly);
        moneyText = (TextView) findViewById(R.id.hongbao_money_tv);
        cashText = (TextView) findViewById(R.id.hongbao_cach_tv);
        coinText = (TextView) findViewById(R.id.hongbao_u_tv);
        quotaText = (TextView) findViewById(R.id.friend_num_tv);
        friendLayout = (RelativeLayout) findViewById(R.id.friend_ly);
        detailLayout = (LinearLayout) findViewById(R.id.hongbao_detail_ly);
        friendBgImage = (ImageView) findViewById(R.id.friend_bg_img);
    }

    private void loadData() {
        // Share setup runs first, whether or not a user is signed in, so shareHelper exists before
        // share can be called.
        initShare();

        // Without a signed-in user nothing is requested, and the screen keeps its layout defaults.
        if (null != ApiUrls.mUserInfo) {
            requestCashInfo();
        }
    }

    private void requestCashInfo() {
        showLoading();

        String url = ApiUrls.getUKMyselfFriendCashUrl();
        LogUtil.debug(TAG, "updateFriendCashView.url==" + url);
        RequestParams params = ApiUrls.geturlParamsList(context);
        RequestParams requestParams = ApiUrls.getSorturlParams(params);
        LogUtil.debug(TAG, "updateFriendCashView.requestParams==" + requestParams);
        ApiClient.postJsonInfo(context, url, requestParams,
                new BaseResponseHandler(this, UKFriendCashInfo.class, false) {
                    @Override
                    protected void onSuccess(Object object) {
                        // A null response skips share and bindData, so no view is updated.
                        if (object != null) {
                            cashInfo = (UKFriendCashInfo) object;
                            share();
                        }
                    }

                    @Override
                    protected void onFailure(ResponseErrorMessage error) {

                    }

                    @Override
                    protected void onFinish() {
                        hideLoading();
                    }
                });

    }

    protected void share() {
        // Share content is set only when all four share fields are present; otherwise
        // setShareContent is not called.
        if (null != cashInfo.share_pic && null != cashInfo.share_url && null != cashInfo.share_title && null != cashInfo.share_summary) {
            shareHelper.setShareContent(cashInfo.share_title, cashInfo.share_summary, cashInfo.share_pic, cashInfo.share_url);
        }

        // bindData runs whether or not share content was set.
        bindData();
    }

    private void bindData() {
        if (null != ApiUrls.mUserInfo) {
            ImageLoaderUtil.displayImageWithDefault(context, R.drawable.uk_default_face, ApiUrls.mUserInfo.avatar, avatarImage);
        }

        // Fixed layout changes for this screen: the back image and detail area are hidden, text
        // sizes are set and the quota line is shown.
        backImage.setVisibility(View.GONE);
        titleText.setTextSize(16);
        promptText.setTextSize(26);
        labelText.setText("最高可获得");
        detailLayout.setVisibility(View.GONE);
        quotaText.setVisibility(View.VISIBLE);

        // An empty title or summary leaves the text from the layout.
        if (!TextUtils.isEmpty(cashInfo.title)) {
            titleText.setText(cashInfo.title);
        }
        if (!TextUtils.isEmpty(cashInfo.summary)) {
            promptText.setText(cashInfo.summary);
        }

        // cash and coin are strings parsed by AppUtils.parseInt, and the coin check runs second,
        // so coin wins when both are positive. For example, cash "5" and coin "30" show 30 with
        // the coin label and hide the money label. When neither is positive, cashText and both
        // labels keep their layout state.
        if (AppUtils.parseInt(cashInfo.cash) > 0) {
            LogUtil.debug(TAG, "friendWeiboInfo.cash==" + cashInfo.cash);
            moneyText.setVisibility(View.VISIBLE);
            coinText.setVisibility(View.GONE);
            cashText.setText(String.valueOf(AppUtils.parseInt(cashInfo.cash)));
        }
        if (AppUtils.parseInt(cashInfo.coin) > 0) {
            coinText.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.GONE);
            cashText.setText(String.valueOf(AppUtils.parseInt(cashInfo.coin)));
        }
        // A quota of 3 shows a line with 3 invite places left; 0 or less shows the no-places-left
        // message instead.
        if (cashInfo.quota > 0) {
            quotaText.setText("还有" + String.valueOf(cashInfo.quota) + "个邀请名额");
        } else {
            quotaText.setText("您已经没有邀请名额");
        }

        if (null != cashInfo.bg) {
            // All four listener callbacks are empty, so the loader alone puts the bitmap into
            // friendBgImage.
            ImageLoaderUtil.imageLoader.displayImage(cashInfo.bg, friendBgImage, ImageLoaderUtil.displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    private void initShare() {
        shareHelper = new ShareHelper(context, socialService);
        shareHelper.initPlatforms();
        shareHelper.initShareGrid(shareGrid, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looks up an SSO handler by request code; results with no matching handler are only
        // passed to the base class above.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
