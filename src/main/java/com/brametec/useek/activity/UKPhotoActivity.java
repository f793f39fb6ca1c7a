package com.brametec.useek.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brametec.useek.R;

import java.io.File;
import java.util.ArrayList;

public class UKPhotoActivity extends Activity {
	private ViewPager pager;
	private ArrayList<View> pageViews=null;	//存放视图
	private PhotoPagerAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uk_activity_publishphoto);
        pager=(ViewPager)findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
		for(int i=0;i<UKPublishActivity.photoPaths.size();i++){
			Bitmap bitmap40 = BitmapFactory.decodeFile(new File(UKPublishActivity.photoPaths.get(i)).getPath());
			addPage(bitmap40);
			if(bitmap40 !=null && !bitmap40.isRecycled()){
				System.gc();
			}
		}
		adapter = new PhotoPagerAdapter(pageViews);
 		pager.setAdapter(adapter);
 		int indext = getIntent().getIntExtra("ID", 0);
 		pager.setCurrentItem(indext);
	}
	
	private void addPage(Bitmap bitmap40){
		if(pageViews==null)
			pageViews=new ArrayList<View>();
		ImageView iv = new ImageView(this);
	    iv.setBackgroundColor(0xff000000); 
		iv.setImageBitmap(bitmap40);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		pageViews.add(iv);
	}
	
	 private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener();
	
	class PhotoPagerAdapter extends PagerAdapter{
		private ArrayList<View> views;
		
		private int count;
		
		public PhotoPagerAdapter(ArrayList<View> views){
			this.views=views;
			count=views==null?0:views.size();
		}
		
		public void setViews(ArrayList<View> views) {
			this.views=views;
			count=views==null?0:views.size();
		}

		@Override
		public int getCount() {
			return count;
		}
		
		@Override
		public int getItemPosition(Object object) {   
			return POSITION_NONE;   
		 }   


		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position%count));
		}

		@Override
		public void finishUpdate(View container) {
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(views.get(position%count), 0);
			} catch (Exception e) {
			
			}
		    return views.get(position%count);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pageViews!=null)
			pageViews.clear();
	}
}
