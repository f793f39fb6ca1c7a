package com.brametec.useek.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.photo.util.BitmapCache;
import com.brametec.useek.photo.util.PhotoItem;

import java.util.List;

/**
 * The album grid: each photo with a check box that shows whether it is in the selection. A tap on
 * the box goes to the selection listener, which decides.
 */
public class PhotoGridAdapter extends BaseAdapter {

	public interface SelectionListener {
		void onSelect(CheckBox checkBox, int position, boolean checked);
	}

	private final LayoutInflater inflater;
	private final List<PhotoItem> photos;
	private final List<PhotoItem> selected;
	private final BitmapCache cache = new BitmapCache();
	private SelectionListener listener;

	public PhotoGridAdapter(Context context, List<PhotoItem> photos, List<PhotoItem> selected) {
		this.inflater = LayoutInflater.from(context);
		this.photos = photos;
		this.selected = selected;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plugin_camera_select_imageview, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.toggle_button);
		PhotoItem photo = photos.get(position);
		cache.loadImage(imageView, null, photo.path, null);
		checkBox.setChecked(selected.contains(photo));
		checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelect(checkBox, position, checkBox.isChecked());
				}
			}
		});
		return convertView;
	}
}
