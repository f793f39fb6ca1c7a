package com.brametec.useek.activity;

import android.content.Context;
import android.os.Bundle;

import com.brametec.useek.R;
import com.brametec.useek.widget.TitleBar;

public class UKNotificationActivity extends UKBaseActivity {
	
	private static String TAG = "==UKNotificationActivity";
	
	private Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_notification);
        
        initViews();										//初始化视图控件
        
        initContent();										//初始化数据
        
        initListeners();									//初始化事件监听
    }
	
	public void initTitle(){
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.setting_notification));
	}
	
	private void initViews(){
		initTitle();
	}
	
	private void initContent(){
		
	}
	
	private void initListeners(){
		
	}
}
