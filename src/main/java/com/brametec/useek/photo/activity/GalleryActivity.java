/*
 * Full-screen pager that previews the photos of AlbumActivity.currentPhotos, opening at the
 * "position" extra. The title bar's right button reflects whether the current page is in
 * SelectedPhotos.items, and updateSelectButton records that page in currentPosition. Page changes
 * go to PageChangeListener. The back key leaves with type 0 so the caller only redraws, and the
 * confirm button leaves with type 1 so the caller closes too.
 */
package com.brametec.useek.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.easemob.chatuidemo.widget.photoview.ViewPagerFixed;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.photo.util.PhotoItem;
import com.brametec.useek.photo.util.SelectedPhotos;
import com.brametec.useek.widget.TitleBar;

import java.util.ArrayList;

public class GalleryActivity extends Activity {
    private Intent intent;
    private ViewPagerFixed viewPager;
    private PhotoPagerAdapter pagerAdapter;
    Context context;
    TextView okButton;
    TitleBar titleBar;
    RelativeLayout rootLayout;
    ArrayList<PhotoItem> photos;
    private int position ;
    int currentPosition;

    // Lets the listener classes of this package deselect a photo.
    static boolean access$3100(GalleryActivity activity, PhotoItem item) {
        return activity.deselect(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);

        context = this;
        okButton = (TextView)findViewById(R.id.ok_button);
        okButton.setOnClickListener(new ConfirmClickListener());
        intent = getIntent();

        // Shares AlbumActivity's list rather than copying it, so clearing it there also empties
        // this pager's data; the empty list covers a start before AlbumActivity has loaded
        // anything.
        if(AlbumActivity.currentPhotos != null) {
            photos = AlbumActivity.currentPhotos;
        } else {
            photos = new ArrayList<PhotoItem>();  
        }
       
        // Unless photos is empty, this must be a valid index into photos, because initTitleBar and
        // the log line below then call photos.get(position).
        position = intent.getIntExtra("position", -1);
        // Must run after photos and position are set, because it reads both.
        initTitleBar();
        if (!photos.isEmpty()) {
            Log.v("@@@", position+ "    dataList = " + photos.get(position).path);
        }

        // Runs after okButton is looked up, which updateOkButton needs.
        updateOkButton();



        viewPager = (ViewPagerFixed) findViewById(R.id.gallery01);
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Without this the pager would open on the first page instead of the requested photo.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(pageChangeListener);


    }

    private void initTitleBar() {

        titleBar = new TitleBar(this);
        titleBar.titleView.setText("预览");
        titleBar.rightButton.setVisibility(View.VISIBLE);
        if (!photos.isEmpty()) {
            updateSelectButton(position);
        }
        titleBar.leftButton.setOnClickListener(new BackClickListener(this));
        titleBar.rightButton.setOnClickListener(new SelectClickListener(this));
    }

    private boolean deselect(PhotoItem item) {

        if (SelectedPhotos.items.contains(item)) {
            SelectedPhotos.items.remove(item);
            okButton.setText(SelectedPhotos.items.size() + "/" + ApiUrls.maxImgLength + "  " + getResources().getString(R.string.finish));
            return true;
        }
        return false;

    }

    private boolean isSelected(int position) {
        // Membership is tested with contains, so the result depends on how PhotoItem defines
        // equality.
        return SelectedPhotos.items.contains(photos.get(position));
    }

    final void updateSelectButton(int position) {
        // Records the page, then picks the right button's background from whether that page's
        // photo is selected.
        currentPosition = position;
        if (isSelected(position)) {
            titleBar.rightButton.setBackgroundResource(R.drawable.post_select2_false);
        } else {
            titleBar.rightButton.setBackgroundResource(R.drawable.post_select2_true);
        }
    }

    private View createPhotoView(int pos) {
        PhotoView view = new PhotoView(this);
        view.setBackgroundColor(0xff000000);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        view.setLayoutParams(params);
        ImageLoaderHelper.displayOrDefault(this, photos.get(pos).path, view);
        return view;
    }

    /**
     * The field initialiser runs during construction, before onCreate, and passes this activity to
     * the listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
            // instead of keeping old views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // ViewPager calls the ViewGroup overload below; this one just defers to the base
            // class.
            return super.instantiateItem(container, position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity test is enough because instantiateItem returns the added view itself as
            // the page key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.v("@@@", "instantiateItem---    pos = " + position);
            // A new view is made for every page and never reused. ImageLoaderHelper fills it from the
            // photo path.
            View view = createPhotoView(position);
            container.addView(view);
            return view;
        }

    }
	
	 public void updateOkButton() {
	        // Same rule as AlbumActivity: at least one selected photo makes the confirm button
	        // clickable and black, otherwise it is grey and inert.
	        if (SelectedPhotos.items.size() > 0) {
	            okButton.setText(SelectedPhotos.items.size() + "/" + ApiUrls.maxImgLength + "  " + getResources().getString(R.string.finish));
	            okButton.setPressed(true);
	            okButton.setClickable(true);
	            okButton.setTextColor(Color.BLACK);
	        } else {
	            okButton.setText(SelectedPhotos.items.size() + "/" + ApiUrls.maxImgLength + "  " + getResources().getString(R.string.finish));
	            okButton.setPressed(false);
	            okButton.setClickable(false);
	            okButton.setTextColor(GalleryActivity.this.getResources().getColor(R.color.public_graytxt_color));
	        }
	    }
	 
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {

	        boolean result = false;

	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	            	// Back is consumed and routed through finishWithRefresh, so the caller gets a
	            	// result instead of a plain cancel.
	            	finishWithRefresh();
	                result = true;
	                break;
	            default:
	                result = super.onKeyDown(keyCode, event);
	                break;
	        }
	        return result;
	    }

	    final void finishWithRefresh() {
	    	Intent data = new Intent();  
            // type 0 tells AlbumActivity to stay open and redraw its grid.
            data.putExtra("type", 0);  
            this.setResult(RESULT_OK, data);  
	        finish();
	    }
	 
	 private class ConfirmClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();  
	            // type 1 makes AlbumActivity finish as well, ending the picking flow.
	            data.putExtra("type", 1);  
	            setResult(RESULT_OK, data);  
				finish();

			}
		}  
	 
}
