/*
 * Shows a QR code image with a title-bar button labelled for saving. saveBitmap writes a given
 * bitmap as a PNG into the camera directory and confirms with a toast. The save button's handler
 * and the image's long-press handler are separate listener classes that receive this activity.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关注微信
 *
 */
public class UKAboutWechatActivity extends UKBaseActivity{
	private static String TAG = "==UKAboutActivity";
	private Context context = this;
	
	private ImageView qrCodeImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.uk_activity_aboutwechat);
		
		//初始化控件
		initViews();
		
		//初始化数据
		initData();
		
		//点击监听器
		setListeners();
	}
	
	public void updateTitle() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleText.setText(getString(R.string.about_wechat));
        
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.rightButton.setText(getString(R.string.about_saveimg));
        titleBar.rightButton.setOnClickListener(new SaveImageClickListener(this));        
    }
	
	private void initViews(){
		updateTitle();

		qrCodeImage = (ImageView) findViewById(R.id.about_wechat_code);

	}
	
	private void initData(){
		
	}
	
	public void saveBitmap(Bitmap bitmap) throws IOException {
		File dirFile = new File(StorageUtils.getCameraDir());
				// mkdir creates only the last directory level, and only when it is missing.
				if(!dirFile.exists()){              //如果不存在，那就建立这个文件夹
					dirFile.mkdir();
				}
		// No separator is inserted, so getCameraDir() must end with one for the file to land
		// inside that directory; the name is fixed, and FileOutputStream truncates, so each save
		// replaces the previous file.
		File file = new File(StorageUtils.getCameraDir() + "wenxin" + ".png");                				
		if(!file.exists()){
			file.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		try {
			// A false result from compress is turned into an IOException, so the toast below
			// appears only after a successful write; the finally block closes the stream either
			// way.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos)) {
				throw new IOException("compress failed");
			}
			bos.flush();
			ToastUtils.showShortText(this, "图片保存成功");
		} finally {
			bos.close();
		}
	}
	private void setListeners(){
		qrCodeImage.setOnLongClickListener(new NoOpLongClickListener(this));
	}

}
