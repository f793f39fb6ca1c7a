/*
 * Hosts one skill-list fragment for a user whose id comes from the intent, and titles the page as
 * either the viewer's own services or someone else's. onCreate reads the id first because both
 * initFragment and initTitleBar use it.
 */
package com.brametec.useek.activity.myself.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.ui.SkillListFragment;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.TitleBar;

/** 我的服务 **/
public class MySkillActivity extends UKBaseActivity {

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction; // 定义一个Fragment的事务
	private Fragment fragment;
	private String userId; // 是查看自己还是看别人

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_myskill);
		userId = getIntent().getStringExtra("user_id");
		initFragment();
		initTitleBar();
	}

	private void initTitleBar() {
		TitleBar tb = new TitleBar(this, R.id.common_title_bar);
		// The own-services title appears only when logged-in info exists and its uid equals the
		// intent id; no login or a missing id falls to the other title.
		if (ApiUrls.mUserInfo != null && ApiUrls.mUserInfo.uid.equals(userId)) {
			tb.titleText.setText("我的服务");
		} else {
			tb.titleText.setText("ta的服务");
		}
		tb.rightText.setVisibility(View.GONE);
	}

	private void initFragment() {
		fragmentManager = getSupportFragmentManager();
		fragment = fragmentManager.findFragmentById(R.id.fragment_content_ly);
		// A fragment already in the container, such as one the manager restored after recreation,
		// is kept; adding another would stack two lists.
		if (fragment != null) {
			return;
		}
		transaction = fragmentManager.beginTransaction();
		fragment = SkillListFragment.newInstance(1, userId);
		transaction.add(R.id.fragment_content_ly, fragment).show(fragment)
				.commit();
	}
}
