package com.brametec.useek.activity.skill.ui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.skill.bean.UKSkillRateInfo;
import com.brametec.useek.activity.skill.bean.UKSkillRateListInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;

/**
 * 评价: the rates of one service with the seller's replies (UKOrderOrRateActivity's second page,
 * which names it so).
 */
public class PlatformInfoCallback extends OrderOrRatePage<UKSkillRateInfo> {

	public static PlatformInfoCallback newInstance(String skillId) {
		return forSkill(new PlatformInfoCallback(), skillId);
	}

	@Override
	String url() {
		return ApiUrls.getSkillRateListUrl();
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		items.addAll(UKSkillRateListInfo.parseJsonObj(content).listRate);
		adapter.notifyDataSetChanged();
	}

	@Override
	View getRow(UKSkillRateInfo rate, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.uk_order_rate_item, null);
		}
		if (rate.user != null) {
			ImageLoaderHelper.displayWithPlaceholder(getActivity(), R.drawable.face2, rate.user.getAvatar(),
					(ImageView) AppUtils.findCachedView(convertView, R.id.rate_item_avatar));
			((TextView) AppUtils.findCachedView(convertView, R.id.rate_item_name_tv)).setText(rate.user.getUsername());
		} else {
			((ImageView) AppUtils.findCachedView(convertView, R.id.rate_item_avatar)).setImageResource(R.drawable.face2);
			((TextView) AppUtils.findCachedView(convertView, R.id.rate_item_name_tv)).setText("");
		}
		((RatingBar) AppUtils.findCachedView(convertView, R.id.ratingBar1)).setRating((float) rate.rate_star);
		((TextView) AppUtils.findCachedView(convertView, R.id.rate_item_content_tv)).setText(rate.content);
		((TextView) AppUtils.findCachedView(convertView, R.id.rate_item_time_tv)).setText(
				DateTimeUtils.formatTimestamp("yyyy-MM-dd", Long.parseLong(rate.created)));
		AppUtils.findCachedView(convertView, R.id.rate_item_coin_ly).setVisibility(rate.reply == null ? View.GONE : View.VISIBLE);
		if (rate.reply != null) {
			((TextView) AppUtils.findCachedView(convertView, R.id.rate_item_username_tv)).setText(Html.fromHtml(
					getString(R.string.skill_order_reply, rate.reply.user.getUsername(), rate.reply.content)));
		}
		return convertView;
	}
}
