package com.brametec.useek.activity.skill.ui;

import java.util.List;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKPhotoInfo;
import com.brametec.useek.util.ImageLoaderHelper;

/**
 * 查看大图: the photos of a service or a tip request ("photoArray"), one a page, opened at
 * "position"; a tap closes it.
 */
public class SkillPictureActivity extends UKBaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<UKPhotoInfo> photos = (List<UKPhotoInfo>) getIntent().getSerializableExtra("photoArray");
		ImageLoaderHelper.init(this);
		ViewPager pager = new ViewPager(this);
		pager.setId(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(SkillPictureActivity.this);
				ImageLoaderHelper.display(photos.get(position).path, image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		setContentView(pager);
	}
}
