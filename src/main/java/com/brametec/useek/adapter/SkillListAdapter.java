package com.brametec.useek.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;

/**
 * 服务列表: one row a service (its first photo, title, price and owner). The list is the caller's
 * own.
 */
public class SkillListAdapter extends BaseAdapter {
	private Context context;
	private List<UKSkillInfo> skills;

	public SkillListAdapter(Context context, List<UKSkillInfo> skills) {
		this.context = context;
		this.skills = skills;
	}

	@Override
	public int getCount() {
		return skills.size();
	}

	@Override
	public Object getItem(int position) {
		return skills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.uk_skill_list_item, null);
		}
		ImageView photoImg = AppUtils.findCachedView(convertView, R.id.skill_item_photo_img);
		TextView titleTv = AppUtils.findCachedView(convertView, R.id.skill_item_title_tv);
		TextView priceTv = AppUtils.findCachedView(convertView, R.id.skill_item_price_tv);
		TextView nameTv = AppUtils.findCachedView(convertView, R.id.skill_item_name_tv);
		UKSkillInfo skill = skills.get(position);
		ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.default_img,
				skill.photo.size() > 0 ? skill.photo.get(0).path : null, photoImg);
		titleTv.setText(context.getString(R.string.skill_comm_ican, skill.title));
		priceTv.setText(AppUtils.formatTwoDecimals(Double.parseDouble(skill.price)) + "元/" + skill.price_unit);
		nameTv.setText(skill.user == null ? "" : skill.user.getUsername());
		return convertView;
	}
}
