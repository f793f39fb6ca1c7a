package com.brametec.useek.activity.skill.ui;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.skill.bean.UKOrderCompleteInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.loopj.android.http.RequestParams;

/**
 * 成交订单: the finished orders of one service (UKOrderOrRateActivity's first page, which names it
 * so): who bought, how many, when.
 */
public class FindPwdCallback extends Fragment implements JsonHttpClient.ResponseCallback {
	private List<UKOrderCompleteInfo.OrderInfo> orders = new ArrayList<UKOrderCompleteInfo.OrderInfo>();
	private OrderAdapter adapter = new OrderAdapter();

	public static FindPwdCallback newInstance(String skillId) {
		FindPwdCallback fragment = new FindPwdCallback();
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
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getSkillOrderCompleteUrl(), ApiUrls.getSorturlParams(params), this);
		return listView;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		orders.addAll(UKOrderCompleteInfo.parseJsonObj(content).listOrder);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable e, Object content) {
	}

	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.uk_skill_order_item, null);
			}
			UKOrderCompleteInfo.OrderInfo order = orders.get(position);
			if (order.user != null) {
				ImageLoaderHelper.displayWithPlaceholder(getActivity(), R.drawable.face2, order.user.getAvatar(),
						(ImageView) AppUtils.findCachedView(convertView, R.id.order_item_avatar_img));
				((TextView) AppUtils.findCachedView(convertView, R.id.order_item_name_tv)).setText(order.user.getUsername());
			}
			((TextView) AppUtils.findCachedView(convertView, R.id.order_item_content_tv)).setText("购买数量: " + order.skill_nums);
			((TextView) AppUtils.findCachedView(convertView, R.id.order_item_right_tv)).setText(
					DateTimeUtils.formatTimestamp("yyyy-MM-dd", Long.parseLong(order.created)));
			return convertView;
		}
	}
}
