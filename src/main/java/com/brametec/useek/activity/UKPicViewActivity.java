package com.brametec.useek.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brametec.useek.R;
import com.brametec.useek.widget.ImageCycleView;

public class UKPicViewActivity extends Activity {

	private ImageCycleView cycleView;
	
	private String[] picUrls;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_pic_view);
		cycleView = (ImageCycleView) findViewById(R.id.viewPager);
		cycleView.setStyle(true);
		picUrls = getIntent().getStringArrayExtra("picarray");
		int index = getIntent().getIntExtra("index", 0);
		if (picUrls == null) {
			finish();
			return;
		}
		
		cycleView.setImageUrls(picUrls, listener, 2, index);
	}

	ImageCycleView.OnImageClickListener listener = new PicViewCloseListener(this);
	
}
