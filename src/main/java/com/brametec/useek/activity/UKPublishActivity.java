/*
 * Collects a text post with up to three photos and a location, then passes it to the tag-selection
 * screen. Photos come from the camera or the gallery through startActivityForResult.
 * onActivityResult decodes each one, and addPhoto compresses it to a file under
 * StorageUtils.IMAGE_DIR, stores the path in the static photoPaths list and a rounded thumbnail in
 * photos, and rebuilds the grid adapter. onResume fills in the location from a picked place, the
 * launching intent's extras or the shared ApiUrls.mLocationInfo, in that order. The title bar's
 * right button copies the stripped text and photo paths into publishInfo and starts UKTagActivity,
 * and onDestroy deletes the image directory and clears both lists.
 */
package com.brametec.useek.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.jni.CompressJNI;
import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.model.Task;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BitmapUtils;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.widget.DialogUtils;
import com.brametec.useek.widget.TitleBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UKPublishActivity extends UKBaseActivity implements View.OnClickListener {

	private static final String TAG = "==UKPublishActivity";

	/**
	 * Request codes passed to startActivityForResult and matched by the switch in
	 * onActivityResult.
	 */
	private static final int REQUEST_CAPTURE = 0;
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_LOCATION = 2;

	private static final int REQUEST_PLACE = 2;
	private EditText contentEdit;
	private GridView photoGrid;
	private View locationLayout;
	private TextView photoButton;
	private TextView locationText;
	private PhotoGridAdapter photoAdapter;
	Context context = this;
	private Uri photoUri;

	/**
	 * Thumbnails shown by the grid; addPhoto appends one here in the same call that appends a file
	 * path to photoPaths.
	 */
	public List<Bitmap> photos = new ArrayList<Bitmap>();
	/**
	 * Static, so one list is shared by every instance of this screen until onDestroy clears it;
	 * the capture and pick branches stop adding once it holds three paths, and submitPublish
	 * copies it into publishInfo.photo.
	 */
	public static List<String> photoPaths = new ArrayList<String>();
	/**
	 * Dimension read in initViews; addPhoto passes half of it, truncated to int, as the last
	 * argument of BitmapUtils.createRoundedCorners.
	 */
	private float editMargin;
	private String photoPath = "";

	/**
	 * Accumulates content, photos and location across the screen's lifetime and is sent whole as
	 * an intent extra, so Task must be Serializable or Parcelable.
	 */
	private Task publishInfo = new Task();
	/**
	 * Set from the place picker's result; while true, onResume skips publishInfo.location and
	 * falls back to the intent's location or the global one.
	 */
	private boolean notShowMap = false;
	private String tagName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target so that, if the activity was recreated while the camera app
		// was open, onActivityResult can still read the captured file through photoUri.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.uk_activity_publish);
		// initViews must run before bindClickListeners, because the listeners are attached to
		// views it looks up.
		initViews();
		initEmpty();
		bindClickListeners();
		setupTitleBar();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	/**
	 * Filled from the launching intent in initViews (coordinates default to 0) and used by the
	 * second branch of onResume.
	 */
	private double longitude, latitude;
	private String location;

	private void setupTitleBar() {
		TitleBar titleBar = new TitleBar(UKPublishActivity.this);
		titleBar.titleView.setText(getString(R.string.publish_title));
		titleBar.rightView.setVisibility(View.VISIBLE);
		titleBar.rightView.setText("下一步");
		titleBar.leftView.setOnClickListener(UKPublishActivity.this);
		titleBar.rightView.setOnClickListener(UKPublishActivity.this);
	}

	/**
	 * Strips every newline, carriage return, tab and space from the text, so "a b\nc" is stored as
	 * "abc", then forwards the task to the tag screen.
	 */
	private void submitPublish() {
		String description = contentEdit.getText().toString();
		description = description.replaceAll("\n", "");
		description = description.replaceAll("\r", "");
		description = description.replaceAll("\t", "");
		description = description.replaceAll(" ", "");
		publishInfo.content = description;
		// With no photos, publishInfo.photo is left as it was rather than set to an empty array.
		if (photoPaths != null && photoPaths.size() > 0) {
			String photo[] = new String[photoPaths.size()];
			for (int i = 0; i < photoPaths.size(); i++) {
				photo[i] = photoPaths.get(i);
			}
			publishInfo.photo = photo;
		}
		// The tag screen receives the tag name from the launching intent, the filled task, and
		// TAG_TYPE_PUBLISH to mark the publish flow.
		Intent intent = new Intent(context, UKTagActivity.class);
		intent.putExtra("tagname", tagName);
		intent.putExtra("publish", publishInfo);
		intent.putExtra("tag_type", ApiUrls.TAG_TYPE_PUBLISH);
		startActivity(intent);
	}

	private void initViews() {
		// Missing extras leave tagName and location null and both coordinates at 0.
		tagName = getIntent().getStringExtra("tagname");
		location = getIntent().getStringExtra("location");
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		contentEdit = ((EditText) findViewById(R.id.publish_content_et));
		locationLayout = findViewById(R.id.publish_location_ly);
		photoButton = ((TextView) findViewById(R.id.publish_picImg));
		locationText = ((TextView) findViewById(R.id.location_tv));
		editMargin = getResources().getDimension(R.dimen.login_edit_margin);
		photoGrid = ((GridView) findViewById(R.id.noScrollgridview));
		findViewById(R.id.uploadLayout).setOnClickListener(this);
		// A fully transparent selector, so tapping a grid cell shows no highlight.
		photoGrid.setSelector(new ColorDrawable(0));
		setupPhotoGrid();
	}

	private void initEmpty() {
	}

	private void bindClickListeners() {
		locationLayout.setOnClickListener(UKPublishActivity.this);
		photoButton.setOnClickListener(UKPublishActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the upload area only dismisses the keyboard.
		case R.id.uploadLayout:
			AppUtils.hideKeyboard(UKPublishActivity.this, v);
			break;
		case R.id.publish_location_ly:
			Intent placeIntent = new Intent(this, UKMapDetailLocationActivity.class);
			// The picked place comes back in the REQUEST_PLACE branch of onActivityResult.
			startActivityForResult(placeIntent, REQUEST_PLACE);
			break;
		case R.id.publish_picImg:
			AppUtils.hideKeyboard(UKPublishActivity.this, v);
			showPhotoChooser();
			// Hides the keyboard a second time through whichever view currently has focus, because
			// the tapped view may not be the one holding the input.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.titlebar_left_tv:
			confirmExit();
			break;
		case R.id.titlebar_right_tv:
			// The emptiness check runs on the raw text, before submitPublish strips whitespace.
			if (contentEdit.getText().length() != 0)
				submitPublish();
			else
				Toast.makeText(context, "请输入榜单内容", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Empty text closes the screen at once; otherwise a confirm dialog is shown and
	 * PublishExitConfirm handles the choice.
	 */
	private void confirmExit() {
		if (contentEdit.getText().toString().length() == 0) {
			UKPublishActivity.this.finish();
			return;
		}
		DialogUtils.showCustomConfirmDialog(context, getResources().getString(R.string.dialog_exitpublish), "确定",
				new PublishExitConfirm(this));
	}

	/**
	 * Builds a fresh adapter on each call; addPhoto calls it after every new photo so that
	 * getCount is recomputed and the add tile moves along.
	 */
	public void setupPhotoGrid() {
		photoAdapter = new PhotoGridAdapter(this);
		photoAdapter.setSelectedPosition(0);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PublishGridItemClickListener(this));
	}

	final void pickFromGallery() {
		startActivityForResult(
				new Intent("android.intent.action.PICK", android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				REQUEST_PICK);
	}

	/**
	 * With external storage mounted, the camera is told to write to tempImage/<current millis>.png
	 * and the path is kept in photoUri; otherwise no camera is launched and nothing is shown to
	 * the user.
	 */
	public void capturePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String status = Environment.getExternalStorageState();
			File file = null;
			String pathFrag = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
			if (Environment.MEDIA_MOUNTED.equals(status)) {
				File dirFile = new File(pathFrag);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				file = new File(pathFrag + System.currentTimeMillis() + ".png");
			}
			if (file != null) {
				photoPath = file.getPath();
				photoUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, REQUEST_CAPTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (publishInfo.location != null && !notShowMap) {
			locationText.setText(publishInfo.location);
		} else if (location != null) {
			locationText.setText(location);
			publishInfo.location = location;
			publishInfo.longitude = String.valueOf(longitude);
			publishInfo.latitude = String.valueOf(latitude);
		} else if (ApiUrls.mLocationInfo != null) {
			LocationInfo infoLocation = ApiUrls.mLocationInfo;
			// The label gets a hint appended, but publishInfo.location stores the bare location.
			locationText.setText(ApiUrls.mLocationInfo.location + "(点击设置详细榜单地址)");
			publishInfo.address = infoLocation.address;
			publishInfo.location = infoLocation.location;
			publishInfo.longitude = String.valueOf(infoLocation.longitude);
			publishInfo.latitude = String.valueOf(infoLocation.latitude);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		switch (requestCode) {
		// The three-photo limit is checked against photoPaths, not photos.
		case REQUEST_CAPTURE: // 拍照
			if (photoPaths.size() < 3) {
				// A cancelled capture adds nothing.
				if (resultCode == RESULT_OK)
					try {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving
						// the memory of a full-size camera image.
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						FileInputStream photoStream = new FileInputStream(photoUri.getPath());
						Bitmap bitmap;
						// The finally block closes the file stream even when decoding throws.
						try {
							bitmap = BitmapFactory.decodeStream(photoStream, null, opt);
						} finally {
							photoStream.close();
						}
						addPhoto(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			break;
		case REQUEST_PICK: // 从相册选择
			// A pick is used only when under the limit, confirmed, and returned with an intent
			// carrying a content URI.
			if (photoPaths.size() < 3 && resultCode == RESULT_OK && result != null) {
				Uri uri = result.getData();
				if (uri != null) {
					ContentResolver resolver = getContentResolver();
					try {
						InputStream inputStream = resolver.openInputStream(uri);
						Bitmap bitmap;
						try {
							// Decoded at full resolution with default options, unlike the camera
							// branch.
							bitmap = BitmapFactory.decodeStream(inputStream);
						} finally {
							if (inputStream != null) {
								inputStream.close();
							}
						}
						addPhoto(bitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		// The notshowmap flag is read first; the location info is applied only when that flag is
		// false and the info is present, and onResume then shows it.
		case REQUEST_PLACE:
			if (result != null) {
				notShowMap = result.getBooleanExtra("notshowmap", false);
				if (!notShowMap) {
					LocationInfo info = (LocationInfo) result.getSerializableExtra("locationinfo");
					if (info != null) {
						notShowMap = false;
						publishInfo.address = info.address;
						publishInfo.location = info.location;
						publishInfo.latitude = String.valueOf(info.latitude);
						publishInfo.longitude = String.valueOf(info.longitude);
					}
				}
			}
			break;
		default:
		}
	}

	/**
	 * 添加一张图片
	 */
	private void addPhoto(Bitmap bitmap) {
		// Compresses the bitmap to a timestamp-named file, records the path, then replaces the
		// bitmap with a 380 by 380 rounded copy for the grid; if any step throws, the exception is
		// printed and the grid is not rebuilt.
		try {
			int cornerWidth = 380;
			int cornerHeight = 380;
			// The name has second resolution and hh is the 12-hour clock field.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
			String strDate = format.format(new Date());
			if (!StorageUtils.exists("")) {
				StorageUtils.createDir("");
			}
			String tempPath = StorageUtils.IMAGE_DIR + strDate + ".png";
			// The file is written before its path is recorded, so a failed compress adds neither a
			// path nor a thumbnail.
			CompressJNI.compress(bitmap, tempPath, true);
			photoPaths.add(tempPath);
			// Only the rounded copy is kept in photos; the decoded original is no longer
			// referenced here.
			bitmap = BitmapUtils.createRoundedCorners(cornerWidth, cornerHeight, bitmap, (int) (editMargin * 0.5f));
			photos.add(bitmap);
			setupPhotoGrid();
			if (bitmap != null && !bitmap.isRecycled()) {
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads an image and decodes it in two passes: one that reads only the bounds, then a full
	 * decode after reset(). Images over 4,194,304 pixels are sampled at 1/2, so 3000 by 2000
	 * (6,000,000 pixels) comes back as 1500 by 1000. Returns null on any URL or I/O error.
	 */
	public static Bitmap loadBitmap(String imageUrl) {
		InputStream is = null;
		BufferedInputStream bis = null;
		try {
			BitmapFactory.Options options = null;
			int scale = 2;
			URL url = new URL(imageUrl);
			is = (InputStream) url.getContent();
			bis = new BufferedInputStream(is);
			// Marking with Integer.MAX_VALUE lets the buffer keep the whole stream, so reset() can
			// rewind to the start after the bounds-only pass has consumed it.
			bis.mark(Integer.MAX_VALUE);
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;// 不返回解析出的图片对象，但是返回图片的信息(如大小等)
			BitmapFactory.decodeStream(bis, null, options);
			Log.v("AsyncImageLoader", "width=" + options.outWidth + "; height=" + options.outHeight);
			if (options.outWidth * options.outHeight > 1024 * 1024 * 4) {
				scale = 2;
				options.inSampleSize = scale;// 返回的图片是原图尺寸的1/scale，只能是2的幂次方
				Log.v("AsyncImageLoader", "图片过大，被缩放 1/" + scale);
			}
			options.inJustDecodeBounds = false;
			bis.reset();
			Bitmap sourceBitmap = BitmapFactory.decodeStream(bis, null, options);
			is.close();
			bis.close();
			return sourceBitmap;
		} catch (MalformedURLException e) {
			Log.v("AsyncImageLoader", "MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.v("AsyncImageLoader", "IOException");
			e.printStackTrace();
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// Deletes the compressed files, recycles every thumbnail and empties the static path list,
		// so the next instance of this screen starts with no photos.
		StorageUtils.delete(StorageUtils.IMAGE_DIR);
		for (int i = 0; i < photos.size(); ++i) {
			photos.get(i).recycle();
		}
		photos.clear();
		photoPaths.clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes through the same exit check as the title bar's left button,
		// and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows one cell per thumbnail plus a trailing add tile while there are fewer than three
	 * photos.
	 */
	public class PhotoGridAdapter extends BaseAdapter {
		final UKPublishActivity activity = UKPublishActivity.this;
		private LayoutInflater inflater;
		private int selectedPosition = -1;

		public PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// 0 photos gives 1 cell, 2 photos give 3 cells, and 3 photos give 3 cells with no add
			// tile.
			return photos.size() < 3 ? photos.size() + 1 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder;
			// Inflates a cell only when no recycled view is given, keeping its child views in a
			// holder stored as the view's tag.
			if (convertView == null) {
				holder = new PhotoViewHolder();
				convertView = inflater.inflate(R.layout.uk_publishphone_griditem, null);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.deleteButton = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}
			// The cell just past the last thumbnail is the add tile, which has no delete button.
			if (position == photos.size()) {
				holder.thumbnail.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.post_task_photo));
				holder.deleteButton.setVisibility(View.GONE);
				if (position == 3) {
					holder.thumbnail.setVisibility(View.GONE);
				}
			} else {
				holder.thumbnail.setImageBitmap(photos.get(position));
				// Each bind gives the delete button a new listener carrying this adapter and the
				// current position.
				holder.deleteButton.setOnClickListener(new PhotoRemoveClickListener(this, position));
			}
			return convertView;
		}

		public class PhotoViewHolder {
			public ImageView thumbnail;
			public Button deleteButton;
		}
	}

	/**
	 * 选择图片来源
	 */
	final void showPhotoChooser() {
		// The same array is handed to PublishOptionListener along with the dialog.
		String options[] = { "拍照", "我的相册" };
		DialogUtils.showRadioDialog(context, null, options, new PublishOptionListener(this, options));
	}

}
