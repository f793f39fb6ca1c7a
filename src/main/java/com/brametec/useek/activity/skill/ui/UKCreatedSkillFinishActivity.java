/*
 * Shows the screen that follows publishing a skill: a title bar whose done button is handled by
 * SkillFinishDoneClickListener, and a check button that opens MySkillActivity for the current
 * user. The back key and returnToMain lead to MainActivity rather than back through the publishing
 * screens, and each exit finishes this activity.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.MainActivity;
import com.brametec.useek.activity.myself.ui.MySkillActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.TitleBar;

public class UKCreatedSkillFinishActivity extends UKBaseActivity implements
		OnClickListener {
	private Button checkButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_createskill_finish);
		initButton();
		showSuccessDialog();
	}

	private void initButton() {
		checkButton = (Button) findViewById(R.id.btn_check);
		checkButton.setOnClickListener(this);
	}

	private void showSuccessDialog() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText("发布成功");
		titleBar.rightButton.setText("完成");
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(new SkillFinishDoneClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and
		// returnToMain decides where the user lands.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void returnToMain() {
		Intent intent = new Intent();
		intent.setClass(UKCreatedSkillFinishActivity.this, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and removes the activities above it;
		// the type extra 2001 is left for MainActivity to read.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", 2001);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check:
			Intent intent = new Intent(this, MySkillActivity.class);
			// uid comes from the static ApiUrls.mUserInfo, so that object must be filled in before
			// this screen is shown.
			intent.putExtra("user_id",  ApiUrls.mUserInfo.uid);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	 
}
