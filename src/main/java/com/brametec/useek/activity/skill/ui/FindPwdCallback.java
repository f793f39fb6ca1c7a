package com.brametec.useek.activity.skill.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.skill.bean.UKOrderCompleteInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;

/**
 * 成交订单: the finished orders of one service (UKOrderOrRateActivity's first page, which names it
 * so): who bought, how many, when.
 */
public class FindPwdCallback extends OrderOrRatePage<UKOrderCompleteInfo.OrderInfo> {

	public static FindPwdCallback newInstance(String skillId) {
		return forSkill(new FindPwdCallback(), skillId);
	}

	@Override
	String url() {
		return ApiUrls.getSkillOrderCompleteUrl();
	}

	@Override
	public void onSuccess(int statusCode, Object content) {
		items.addAll(UKOrderCompleteInfo.parseJsonObj(content).listOrder);
		adapter.notifyDataSetChanged();
	}

	@Override
	View getRow(UKOrderCompleteInfo.OrderInfo order, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.uk_skill_order_item, null);
		}
		if (order.user != null) {
			ImageLoaderHelper.displayWithPlaceholder(getActivity(), R.drawable.face2, order.user.getAvatar(),
					(ImageView) AppUtils.findCachedView(convertView, R.id.order_item_avatar_img));
			((TextView) AppUtils.findCachedView(convertView, R.id.order_item_name_tv)).setText(order.user.getUsername());
		} else {
			((ImageView) AppUtils.findCachedView(convertView, R.id.order_item_avatar_img)).setImageResource(R.drawable.face2);
			((TextView) AppUtils.findCachedView(convertView, R.id.order_item_name_tv)).setText("");
		}
		((TextView) AppUtils.findCachedView(convertView, R.id.order_item_content_tv)).setText("购买数量: " + order.skill_nums);
		((TextView) AppUtils.findCachedView(convertView, R.id.order_item_right_tv)).setText(
				DateTimeUtils.formatTimestamp("yyyy-MM-dd", Long.parseLong(order.created)));
		return convertView;
	}
}
