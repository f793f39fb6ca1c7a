/*
 * Lists users in the order given, showing a letter header above the first entry of each group,
 * then a name and an avatar. getView asks getSectionForPosition for a row's section, then
 * getPositionForSection for the first index with that section, and shows the header only when the
 * two agree. The list must already be grouped by sort letter. setFriends swaps in a whole new list
 * and refreshes the view.
 */
package com.brametec.useek.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.RoundImageView;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {
	private Context context;
	private List<? extends UKTaskUserInfo> friends = null;

	public FriendListAdapter(Context context, List<? extends UKTaskUserInfo> friends) {
		this.context = context;
		this.friends = friends;
		ImageLoaderHelper.init(context);
	}

	public void setFriends(List<? extends UKTaskUserInfo> friends) {
		this.friends = friends;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int pos) {
		return friends.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UKTaskUserInfo bean = friends.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.uk_item_friend_listview, null);
		}
		
		AppUtils.findCachedView(convertView, R.id.friend_item_ly);
		TextView friend_item_name = AppUtils.findCachedView(convertView, R.id.friend_item_name);
		RoundImageView friend_item_img = AppUtils.findCachedView(convertView, R.id.friend_item_img);
		TextView catalog = AppUtils.findCachedView(convertView, R.id.catalog);
		
		// Example: for sort letters B, B, C, row 1 gets section 'B' (66) and
		// getPositionForSection(66) returns 0. Since 1 != 0, its header is hidden. Row 2 finds
		// index 2 and shows C.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(bean.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}

		friend_item_name.setText(bean.getUsername());
		// Without an avatar URL the default face is set directly, so a recycled row never keeps
		// the previous user's picture.
		if (bean.getAvatar() != null) {
			LogUtils.info("=--getAvatar--", "getAvatar==" + bean.getAvatar());
			ImageLoaderHelper.displayWithPlaceholder(context,R.drawable.uk_default_face, bean.getAvatar(), friend_item_img);				
		}else {
			friend_item_img.setImageResource(R.drawable.uk_default_face);
		}

		return convertView;

	}

	/**
	 * Uses the character code of the first sort letter as the section number. An empty sort string
	 * makes charAt throw.
	 */
	public int getSectionForPosition(int position) {
		return friends.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Scans linearly, comparing each entry's upper-cased first letter with section. It returns -1
	 * when nothing matches; -1 never equals a real position, so the header stays hidden.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = friends.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
