/*
 * Edits a group password, or collects one for a caller, depending on whether the "groupinfo" extra
 * was supplied. With a group, the field is prefilled and a save button is shown; without one, the
 * screen only hands a password back through its result. The back key always routes through
 * returnPassword with null.
 */
package com.brametec.useek.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.widget.PasswordEditText;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

/**
 * @module 圈子密码
 */
public class UKGroupUpPwdActivity extends UKBaseActivity{
	
	private PasswordEditText passwordEdit;
	
	UKGroupInfo group = null;
	
	String password = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_group_up_pwd);
		group = (UKGroupInfo) getIntent().getSerializableExtra("groupinfo");
		initViews();
	}
	
	private void initViews() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText("设置密码");
		passwordEdit = (PasswordEditText) findViewById(R.id.pwd_edt);
		if (group != null) {
			// Only an existing group prefills the field with its stored password and shows the
			// save button.
			passwordEdit.setIsHintPwd(true);
			passwordEdit.setDefaultPWD(group.password);
			titleBar.rightButton.setText(getString(R.string.save));
			titleBar.rightButton.setVisibility(View.VISIBLE);
			titleBar.rightButton.setOnClickListener(new SavePwdClickListener(this));
		}
		passwordEdit.setEditCompleListener(new PwdEditCompleteListener(this));
		titleBar.leftButton.setOnClickListener(new PwdBackClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for back, consuming the key after returnPassword has handled closing.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnPassword(null);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * With no group, the password goes back under the "pwd" extra with RESULT_OK and the screen
	 * closes with the dialog animation; with a group, it just finishes and sets no result.
	 */
	final void returnPassword(String pwd) {
		if (group == null) {
			Intent intent = new Intent();
			intent.putExtra("pwd", pwd);
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.dialog_show_null, R.anim.dialog_dismiss);
		} else {
			finish();
		}
	}
	
	final void updatePassword(String pwd) {
		showLoading();
		RequestParams urlParams = ApiUrls.geturlParamsList(this);
		// Reads group.id directly, so group must be set before this is called; an empty password
		// is left out of the request.
		urlParams.put("id", group.id);
		if (!TextUtils.isEmpty(pwd))
			urlParams.put("password", pwd);
		RequestParams params = ApiUrls.getSorturlParams(urlParams);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getGroupUpdate(), params, new UpdatePwdResponseHandler(this));
	}
	
}
