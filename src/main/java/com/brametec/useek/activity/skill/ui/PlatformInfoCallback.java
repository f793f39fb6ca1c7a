package com.brametec.useek.activity.skill.ui;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.skill.bean.UKSkillRateInfo;
import com.brametec.useek.activity.skill.bean.UKSkillRateListInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.loopj.android.http.RequestParams;

/**
 * 评价: the rates of one service with the seller's replies (UKOrderOrRateActivity's second page,
 * which names it so).
 */
public class PlatformInfoCallback extends Fragment implements JsonHttpClient.ResponseCallback {
	private List<UKSkillRateInfo> rates = new ArrayList<UKSkillRateInfo>();
	private RateAdapter adapter = new RateAdapter();

	public static PlatformInfoCallback newInstance(String skillId) {
		PlatformInfoCallback fragment = new PlatformInfoCallback();
		Bundle args = new Bundle();
		args.putString("skill_id", skillId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("skill_id", getArguments().getString("skill_id"));
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getSkillRateListUrl(), ApiUrls.getSorturlParams(params), this);
		return listView;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		rates.addAll(UKSkillRateListInfo.parseJsonObj(content).listRate);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable e, Object content) {
	}

	class RateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rates.size();
		}

		@Override
		public Object getItem(int position) {
			return rates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.uk_order_rate_item, null);
			}
			UKSkillRateInfo rate = rates.get(position);
			if (rate.user != null) {
				ImageLoaderHelper.displayWithPlaceholder(getActivity(), R.drawable.face2, rate.user.getAvatar(),
						(ImageView) AppUtils.findCachedView(convertView, R.id.rate_item_avatar));
				((TextView) AppUtils.findCachedView(convertView, R.id.rate_item_name_tv)).setText(rate.user.getUsername());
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
}
