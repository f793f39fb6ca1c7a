/*
 * Supplies share-option rows from two parallel arrays, a title and an icon resource for each
 * position. The count comes from titles alone, so icons must be at least as long as titles. When
 * the selected value passed to the constructor equals 1, every row's title is drawn in white; that
 * value is fixed at construction.
 */
package com.brametec.useek.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.util.BannerNavigator;

public class ShareAdapter extends BaseAdapter {

	private Context context;
	private String[] titles;
	private int[] icons;
	private int selected;
	private LayoutInflater inflater;
	/**
	 * The selected value that switches titles to white.
	 */
	private int highlightValue = 1;

	public ShareAdapter(Context context, String[] titles, int[] icons,
			int selected) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.icons = icons;
		this.selected = selected;

	}

	@Override
	public int getCount() {

		return titles.length;
	}

	@Override
	public Object getItem(int i) {

		return titles[i];
	}

	@Override
	public long getItemId(int i) {

		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uk_share_item, null);
		}

		TextView textView = BannerNavigator.findCachedView(convertView, R.id.share_title);
		ImageView imageView = BannerNavigator.findCachedView(convertView, R.id.share_icon);

		textView.setText(titles[position]);
		imageView.setImageResource(icons[position]);

		// Colour is set only on the white path. With any other selected value, the layout's own
		// text colour stays.
		if (selected == highlightValue)
			textView.setTextColor(Color.WHITE);

		return convertView;
	}

}
