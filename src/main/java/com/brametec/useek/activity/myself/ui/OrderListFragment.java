package com.brametec.useek.activity.myself.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.PagedListFragment;
import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.activity.skill.bean.UKSkillOrderListInfo;
import com.brametec.useek.activity.skill.ui.UKOrderDetailActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.loopj.android.http.RequestParams;

/**
 * 订单列表: my orders as seller (dealType 1) or buyer (2) in one state (status: the order's period,
 * 100 all, 101 refunding), loaded from the start whenever it shows; pull-down reloads, pull-up
 * loads the next page. A tap opens the order.
 */
public class OrderListFragment extends PagedListFragment<UKSkillOrderInfo> implements AdapterView.OnItemClickListener {
	private OrderAdapter adapter = new OrderAdapter();
	private View promptLayout;

	public static OrderListFragment newInstance(int dealType, int status) {
		OrderListFragment fragment = new OrderListFragment();
		Bundle args = new Bundle();
		args.putInt("deal_type", dealType);
		args.putInt("status", status);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createList(inflater, container, adapter);
		promptLayout = view.findViewById(R.id.home_prompt_ly);
		((TextView) view.findViewById(R.id.comm_prompt_tv)).setText("暂无订单");
		refreshListView.getRefreshableView().setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onPullDownToRefresh(refreshListView);
	}

	@Override
	protected void load() {
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("deal_type", String.valueOf(getArguments().getInt("deal_type")));
		params.put("status", String.valueOf(getArguments().getInt("status")));
		params.put("start", startIndex);
		params.put("limit", "10");
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getSkillOrderListUrl(), ApiUrls.getSorturlParams(params), this);
	}

	@Override
	protected String idOf(UKSkillOrderInfo order) {
		return order.id;
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		UKSkillOrderListInfo info = UKSkillOrderListInfo.parseJsonObj(content);
		showPage(info.mSkillList, info.next);
		promptLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), UKOrderDetailActivity.class);
		intent.putExtra("order_id", items.get(position).id);
		startActivity(intent);
	}

	/** One row an order: the other party, the service and the amount. */
	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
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
			UKSkillOrderInfo order = items.get(position);
			if (order.user != null) {
				ImageLoaderHelper.displayWithPlaceholder(getActivity(), R.drawable.face2, order.user.getAvatar(),
						(ImageView) AppUtils.findCachedView(convertView, R.id.order_item_avatar_img));
				((TextView) AppUtils.findCachedView(convertView, R.id.order_item_name_tv)).setText(order.user.getUsername());
			} else {
				((ImageView) AppUtils.findCachedView(convertView, R.id.order_item_avatar_img)).setImageResource(R.drawable.face2);
				((TextView) AppUtils.findCachedView(convertView, R.id.order_item_name_tv)).setText("");
			}
			((TextView) AppUtils.findCachedView(convertView, R.id.order_item_content_tv)).setText(
					getString(R.string.skill_comm_ican, order.skill_info == null ? "" : order.skill_info.title)
							+ " x" + order.skill_nums);
			((TextView) AppUtils.findCachedView(convertView, R.id.order_item_right_tv)).setText(
					AppUtils.formatTwoDecimals(Double.parseDouble(order.fee)) + "元");
			return convertView;
		}
	}
}
