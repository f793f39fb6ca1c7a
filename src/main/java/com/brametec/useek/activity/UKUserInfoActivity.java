package com.brametec.useek.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TagView;
import com.loopj.android.http.RequestParams;

/**
 * 用户资料: extra "uid" 的用户的头像、昵称、城市、发布和揭榜数、标签; 别人的资料可关注/取消关注和发私信。
 */
public class UKUserInfoActivity extends UKBaseActivity implements View.OnClickListener {

	static final String TAG = UKUserInfoActivity.class.getSimpleName();

	MyselfInfo userInfo;
	View avatarLayout;
	ImageView avatarView;
	TextView followView;
	private String uid;
	private TextView nameText;
	private TextView cityText;
	private TextView rewardNumText;
	private TextView uncoverNumText;
	private TextView tagNumText;
	private TextView tagHintText;
	private TagView tagView;
	private View attentionLetterLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_myself);
		uid = getIntent().getStringExtra("uid");
		avatarLayout = findViewById(R.id.myself_img_ly);
		avatarView = (ImageView) findViewById(R.id.myself_img);
		followView = (TextView) findViewById(R.id.myself_follow_tv);
		nameText = (TextView) findViewById(R.id.myself_name);
		cityText = (TextView) findViewById(R.id.myself_city_txt);
		rewardNumText = (TextView) findViewById(R.id.myself_reward_num);
		uncoverNumText = (TextView) findViewById(R.id.myself_uncover_num);
		tagNumText = (TextView) findViewById(R.id.myself_tag_num);
		tagHintText = (TextView) findViewById(R.id.myself_tag_hint);
		tagView = (TagView) findViewById(R.id.myself_tag_view);
		attentionLetterLayout = findViewById(R.id.myself_attention_letter_ll);
		// 只有自己的资料才有的入口
		int[] ownRows = { R.id.myself_compile_ly, R.id.myself_money_ll, R.id.myself_friend_ll,
				R.id.myself_useekjob_ll, R.id.myself_pushtag_ll, R.id.myself_setting_ll, R.id.myself_tag_more };
		for (int id : ownRows) {
			findViewById(id).setVisibility(View.GONE);
		}
		findViewById(R.id.myself_attention_ll).setOnClickListener(this);
		findViewById(R.id.myself_letter_ll).setOnClickListener(this);
		findViewById(R.id.myself_reward_ll).setOnClickListener(this);
		findViewById(R.id.myself_uncover_ll).setOnClickListener(this);
		loadUserInfo();
	}

	private void loadUserInfo() {
		startLoadingDialog();
		RequestParams params = ApiUrls.geturlParamsList(this);
		params.put("user_id", uid);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getUKMyselfUrl(), ApiUrls.getSorturlParams(params),
				new UserInfoLoadCallback(this));
	}

	void bindUserInfo() {
		nameText.setText(userInfo.username);
		cityText.setText(userInfo.city);
		ImageLoaderHelper.imageLoader.displayImage(userInfo.avatar, avatarView, ImageLoaderHelper.displayOptions,
				new AvatarImageLoadListener2(this));
		if (userInfo.summary != null) {
			rewardNumText.setText(userInfo.summary.task);
			uncoverNumText.setText(userInfo.summary.receive);
		}
		if (userInfo.is_follow == 0) {
			followView.setText("关注");
			AppUtils.setLeftDrawable(this, followView, R.drawable.icon_add);
		} else {
			followView.setText("已关注");
			AppUtils.setLeftDrawable(this, followView, R.drawable.task_icon_done);
		}
		// 关注和私信只对别人
		boolean isMe = ApiUrls.mUserInfo != null && ApiUrls.mUserInfo.uid.equals(userInfo.uid);
		attentionLetterLayout.setVisibility(isMe ? View.GONE : View.VISIBLE);
		List<String> tags = new ArrayList<String>();
		if (!TextUtils.isEmpty(userInfo.tag)) {
			tags.addAll(Arrays.asList(userInfo.tag.split(",")));
		}
		tagNumText.setText(getString(R.string.tag_count, tags.size()));
		tagHintText.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
		tagView.setTags(tags);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.myself_attention_ll: // 关注 / 取消关注
			if (BannerNavigator.redirectToLoginIfNeeded(this)) {
				return;
			}
			startLoadingDialog();
			RequestParams params = ApiUrls.geturlParamsList(this);
			params.put("friend_uid", userInfo.uid);
			JsonHttpClient.postJsonInfo(this,
					userInfo.is_follow == 0 ? ApiUrls.getAttentionFriends() : ApiUrls.getAttentionCancel(),
					ApiUrls.getSorturlParams(params), new FollowToggleCallback(this));
			break;
		case R.id.myself_letter_ll: // 私信
			if (BannerNavigator.redirectToLoginIfNeeded(this)) {
				return;
			}
			intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", userInfo.uid);
			intent.putExtra("username", userInfo.username);
			startActivity(intent);
			break;
		case R.id.myself_reward_ll: // TA发布的悬赏
		case R.id.myself_uncover_ll: // TA揭的榜
			intent = new Intent(this, UKSearchTagActivity.class);
			intent.putExtra("entertype", v.getId() == R.id.myself_reward_ll ? 1 : 2);
			intent.putExtra("user_id", uid);
			intent.putExtra("userinfo", userInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
