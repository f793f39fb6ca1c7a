package com.brametec.useek.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;

import java.util.List;

/**
 * Task rows of the searches and task lists (the home item layout): publisher, content, place and
 * reward. The list is held by reference.
 */
public class SearchResultAdapter extends BaseAdapter {
	private List<UKTaskInfo> items;
	private LayoutInflater inflater;

	public SearchResultAdapter(Context context, List<UKTaskInfo> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		ImageLoaderHelper.init(context);
	}

	public void clearItems() {
		items.clear();
	}

	public void addItems(List<UKTaskInfo> tasks) {
		items.addAll(tasks);
	}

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
			convertView = inflater.inflate(R.layout.uk_home_item, null);
		}
		UKTaskInfo task = items.get(position);
		// Without the photo, the content shows in the second text view.
		AppUtils.findCachedView(convertView, R.id.home_item_ico_ly).setVisibility(View.GONE);
		TextView content = AppUtils.findCachedView(convertView, R.id.home_item_content2_tv);
		content.setVisibility(View.VISIBLE);
		content.setText(task.content);
		((TextView) AppUtils.findCachedView(convertView, R.id.home_item_address_tv))
				.setText(TextUtils.isEmpty(task.location) ? "来自火星" : task.location);
		// Coins when the task offers coins, else cash.
		boolean coin = task.total_coin > 0;
		((TextView) AppUtils.findCachedView(convertView, R.id.home_item_coin_tv))
				.setText(String.valueOf(AppUtils.formatToInt(coin ? task.total_coin : task.total_cash)));
		AppUtils.findCachedView(convertView, R.id.home_item_u_tv).setVisibility(coin ? View.VISIBLE : View.GONE);
		AppUtils.findCachedView(convertView, R.id.home_item_money_tv).setVisibility(coin ? View.GONE : View.VISIBLE);
		if (task.user != null) {
			((TextView) AppUtils.findCachedView(convertView, R.id.home_item_username_tv)).setText(task.user.getUsername());
			ImageLoaderHelper.display(task.user.getAvatar(), (ImageView) AppUtils.findCachedView(convertView,
					R.id.home_item_userphoto_img));
		} else {
			((TextView) AppUtils.findCachedView(convertView, R.id.home_item_username_tv)).setText("");
			((ImageView) AppUtils.findCachedView(convertView, R.id.home_item_userphoto_img)).setImageDrawable(null);
		}
		return convertView;
	}
}
