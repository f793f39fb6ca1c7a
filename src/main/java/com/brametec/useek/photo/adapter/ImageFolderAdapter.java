package com.brametec.useek.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.photo.activity.AlbumActivity;
import com.brametec.useek.photo.util.AlbumItem;
import com.brametec.useek.photo.util.BitmapCache;

/**
 * The folders the album screen loaded (AlbumActivity.albums): cover, name and photo count.
 */
public class ImageFolderAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final BitmapCache cache = new BitmapCache();

	public ImageFolderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return AlbumActivity.albums == null ? 0 : AlbumActivity.albums.size();
	}

	@Override
	public Object getItem(int position) {
		return AlbumActivity.albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plugin_camera_select_folder, parent, false);
		}
		AlbumItem album = AlbumActivity.albums.get(position);
		((TextView) convertView.findViewById(R.id.folder_name)).setText(album.name);
		((TextView) convertView.findViewById(R.id.folder_count)).setText(album.photos.size() + "");
		cache.loadImage((ImageView) convertView.findViewById(R.id.folder_cover), null, album.photos.get(0).path, null);
		return convertView;
	}
}
