package com.brametec.useek.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.model.PushTagConfig;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.TagView;
import com.loopj.android.http.RequestParams;

/**
 * "我的" 页: 登录用户的资料 (从服务器取, 存入 ApiUrls.mMyselfInfo) 和各个入口; 未登录时显示提示,
 * 点任何入口都先去登录。
 */
public class MyselfFragment extends Fragment implements View.OnClickListener {

	private ImageView avatarView;
	private TextView nameText;
	private TextView cityText;
	private TextView promptText;
	private TextView rewardNumText;
	private TextView uncoverNumText;
	private TextView tagNumText;
	private TextView tagHintText;
	private TagView tagView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.uk_activity_myself, container, false);
		avatarView = (ImageView) view.findViewById(R.id.myself_img);
		nameText = (TextView) view.findViewById(R.id.myself_name);
		cityText = (TextView) view.findViewById(R.id.myself_city_txt);
		promptText = (TextView) view.findViewById(R.id.myself_prompt_tv);
		rewardNumText = (TextView) view.findViewById(R.id.myself_reward_num);
		uncoverNumText = (TextView) view.findViewById(R.id.myself_uncover_num);
		tagNumText = (TextView) view.findViewById(R.id.myself_tag_num);
		tagHintText = (TextView) view.findViewById(R.id.myself_tag_hint);
		tagView = (TagView) view.findViewById(R.id.myself_tag_view);
		int[] rows = { R.id.myself_compile_ly, R.id.myself_reward_ll, R.id.myself_uncover_ll,
				R.id.myself_money_ll, R.id.myself_friend_ll, R.id.myself_useekjob_ll, R.id.myself_pushtag_ll,
				R.id.myself_setting_ll, R.id.myself_tag_more };
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/** 已登录: 取自己的资料; 未登录: 显示登录提示 */
	private void refresh() {
		promptText.setVisibility(ApiUrls.mUserInfo == null ? View.VISIBLE : View.GONE);
		if (ApiUrls.mUserInfo == null) {
			// 退出登录后清掉上一个用户的资料
			bindMyselfInfo(new MyselfInfo());
			return;
		}
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("user_id", ApiUrls.mUserInfo.uid);
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getUKMyselfUrl(), ApiUrls.getSorturlParams(params),
				new JsonHttpClient.ResponseCallback() {

					@Override
					public void onSuccess(int i, Object obj) {
						MyselfInfo myselfInfo = MyselfInfo.parseJsonObj(obj);
						if (myselfInfo.msgResult.code == 0 && getActivity() != null) {
							ApiUrls.mMyselfInfo = myselfInfo;
							bindMyselfInfo(myselfInfo);
						}
					}

					@Override
					public void onFailure(Throwable th, Object obj) {
					}
				});
	}

	private void bindMyselfInfo(MyselfInfo myInfo) {
		nameText.setText(myInfo.username);
		cityText.setText(myInfo.city);
		avatarView.setImageResource(R.drawable.uk_default_face);
		ImageLoaderHelper.display(myInfo.avatar, avatarView);
		rewardNumText.setText(myInfo.summary == null ? "0" : myInfo.summary.task);
		uncoverNumText.setText(myInfo.summary == null ? "0" : myInfo.summary.receive);
		List<String> tags = new ArrayList<String>();
		if (!TextUtils.isEmpty(myInfo.tag)) {
			tags.addAll(Arrays.asList(myInfo.tag.split(",")));
		}
		tagNumText.setText(getString(R.string.tag_count, tags.size()));
		tagHintText.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
		tagView.setTags(tags);
	}

	@Override
	public void onClick(View v) {
		if (BannerNavigator.redirectToLoginIfNeeded(getActivity())) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.myself_compile_ly: // 编辑资料
			intent = new Intent(getActivity(), UKCompileMyselfActivity.class);
			intent.putExtra("myinfo", ApiUrls.mMyselfInfo);
			break;
		case R.id.myself_reward_ll: // 我发布的
		case R.id.myself_uncover_ll: // 我揭榜的
			intent = new Intent(getActivity(), UKSearchTagActivity.class);
			intent.putExtra("entertype", v.getId() == R.id.myself_reward_ll ? 1 : 2);
			intent.putExtra("user_id", ApiUrls.mUserInfo.uid);
			intent.putExtra("userinfo", ApiUrls.mMyselfInfo);
			break;
		case R.id.myself_money_ll: // 我的钱包
			intent = new Intent(getActivity(), UKWebViewActivity.class);
			intent.putExtra("url", ApiUrls.getUKMyselfWalletUrl(getActivity()));
			intent.putExtra("mUrlTitle", "我的钱包");
			break;
		case R.id.myself_friend_ll: // 我的好友
			intent = new Intent(getActivity(), UKMyselfFriendActivity.class);
			break;
		case R.id.myself_useekjob_ll: // U钻任务
			intent = new Intent(getActivity(), UKMyselfTaskActivity.class);
			break;
		case R.id.myself_pushtag_ll: // 标签推送
			intent = new Intent(getActivity(), UKPushTagSettingActivity.class);
			if (ApiUrls.mMyselfInfo != null && ApiUrls.mMyselfInfo.tag_notify != null) {
				intent.putExtra("pushtaginfo", PushTagConfig.parseJsonObj(ApiUrls.mMyselfInfo.tag_notify));
			}
			break;
		case R.id.myself_setting_ll: // 设置
			intent = new Intent(getActivity(), UKSettingActivity.class);
			intent.putExtra("myinfo", ApiUrls.mMyselfInfo);
			break;
		case R.id.myself_tag_more: // 管理我的标签
			intent = new Intent(getActivity(), UKTagActivity.class);
			intent.putExtra("tag_type", ApiUrls.TAG_TYPE_MYSELF);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
