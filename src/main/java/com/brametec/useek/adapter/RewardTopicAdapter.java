package com.brametec.useek.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.reward.bean.UKRewardInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;

import java.util.List;

/**
 * Tip requests in a list: who asks, the text and what was tipped so far. The list is the
 * caller's own.
 */
public class RewardTopicAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<UKRewardInfo> rewards;

	public RewardTopicAdapter(Context context, List<UKRewardInfo> rewards) {
		this.inflater = LayoutInflater.from(context);
		this.rewards = rewards;
		ImageLoaderHelper.init(context);
	}

	@Override
	public int getCount() {
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uk_reward_list_item, null);
		}
		ImageView avatar = AppUtils.findCachedView(convertView, R.id.reward_item_photo_img);
		TextView name = AppUtils.findCachedView(convertView, R.id.reward_item_name_tv);
		TextView content = AppUtils.findCachedView(convertView, R.id.reward_item_content_tv);
		TextView cash = AppUtils.findCachedView(convertView, R.id.reward_item_cash_tv);
		UKRewardInfo reward = rewards.get(position);
		if (reward.user != null) {
			name.setText(reward.user.getUsername());
			ImageLoaderHelper.display(reward.user.getAvatar(), avatar);
		} else {
			name.setText("");
			avatar.setImageDrawable(null);
		}
		content.setText(reward.content);
		cash.setText(reward.total_cash + "元");
		return convertView;
	}
}
