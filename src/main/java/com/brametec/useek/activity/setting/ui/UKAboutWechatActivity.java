/*
 * Shows the WeChat QR code page, with a save action in the title bar and a long-press handler on
 * the code image. saveBitmap writes a given bitmap as PNG to a fixed file name under
 * StorageUtils.getSaveDir() and confirms with a toast.
 */
package com.brametec.useek.activity.setting.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 关于微信公众号界面
 * @ClassName: UKAboutWechatActivity
 */
public class UKAboutWechatActivity extends UKBaseActivity {

	private static String TAG = "==UKAboutActivity";
	
	private Context context = this;
	private ImageView qrCodeView; // 二维码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_aboutwechat);
		
		initViews();
		initData();
		bindListeners();
	}

	public void initTitle() {
		TitleBar titleBar = new TitleBar(UKAboutWechatActivity.this);
		titleBar.titleText.setText(getString(R.string.about_wechat));
		titleBar.rightText.setVisibility(View.VISIBLE);
		titleBar.rightText.setText(getString(R.string.about_saveimg));
		titleBar.rightText.setOnClickListener(new SaveImageClickListener(this));
	}
	
	private void initViews() {
		initTitle();
		qrCodeView = (ImageView)findViewById(R.id.about_wechat_code);
		
	}
	
	private void initData() {
		
	}
	
	/**
	 * The file path is the save directory string with "wenxin.png" appended directly, so that
	 * string must end with a separator. mkdir creates only the last directory level, and each save
	 * overwrites the same file. The stream is closed in finally even if compress throws,
	 * IOExceptions reach the caller, and PNG output ignores the quality value of 80.
	 */
	public void saveBitmap(Bitmap bitmap) throws IOException {
        File file = new File(StorageUtils.getSaveDir());
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(StorageUtils.getSaveDir()+"wenxin.png");
        if (!file.exists()) {
            file.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        boolean saved;
        try {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        // The toast appears only when compress reports success.
        if (saved) {
            ToastUtils.showToast((Context) this, (CharSequence) "图片保存成功");
        }
    }

	private void bindListeners() {
		qrCodeView.setOnLongClickListener(new FindPwdCallback(this));
	}
}
