/*
 * Shows two task lists for a user side by side in a ViewPager, switched either by tapping the left
 * and right tab labels or by swiping. onClick and the page listener apply the same highlight:
 * orange text and a visible icon for the current side, gray text and a hidden icon for the other.
 * That way the tabs match the page whichever way it changed. initViews must run before
 * updateTitle, because updateTitle writes to the tab labels that initViews looks up.
 */
package com.brametec.useek.activity.myself.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.widget.TitleBar;

public class MyTaskActivity extends UKBaseActivity implements View.OnClickListener {
	private Fragment[] fragments=new Fragment[2];//保存两个Fragment的数组
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	TextView leftTab,rightTab;
	ImageView leftIcon,rightIcon;
	Resources resources;
	private String userId;//是查看自己还是看别人
	private int entryType;//入口，0：点击我的悬赏进入，1：点击别人的悬赏进入

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_myself_task);
		initViews();
		updateTitle();
	}

	public void updateTitle() {
		TitleBar tb = new TitleBar(MyTaskActivity.this);
		// Only entry type 1 relabels the tabs for another user; for the viewer's own tasks the tab
		// labels keep the texts from the layout.
		if(entryType==1){
			tb.titleText.setText("ta的悬赏");
			leftTab.setText("ta的悬赏");
			rightTab.setText("ta揭的榜");
		}else{//自己
			tb.titleText.setText("我的悬赏");

		}

	}

	private void initViews() {
		// The intent key is "entertype"; when it is absent the default 0 treats the page as the
		// viewer's own.
		entryType = this.getIntent().getIntExtra("entertype",0);
		userId = this.getIntent().getStringExtra("user_id");
		resources = getResources();
		viewPager=(ViewPager) findViewById(R.id.pager);
		leftTab = (TextView) findViewById(R.id.left_tv);
		leftIcon = (ImageView) findViewById(R.id.titlebar_left_img);
		rightIcon =(ImageView) findViewById(R.id.titlebar_right_img);
		rightTab = (TextView) findViewById(R.id.right_tv);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		// Page 0 holds the list built with type 1 and page 1 the one with type 2; onClick and
		// onPageSelected rely on this order.
		fragments[0] = TaskListFragment.newInstance(1,userId);
		fragments[1] = TaskListFragment.newInstance(2,userId);
		fragmentManager = getSupportFragmentManager();
		pagerAdapter =new TaskPagerAdapter(fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	TaskPagerAdapter pagerAdapter;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_tv:
				leftTab.setTextColor(resources.getColor(R.color.public_orangetxt_color));
				leftIcon.setVisibility(View.VISIBLE);
				rightTab.setTextColor(resources.getColor(R.color.public_graytxt_color));
				rightIcon.setVisibility(View.INVISIBLE);
				// Changing the page also fires onPageSelected, which reapplies the same colors;
				// the direct update here keeps the tabs right even when the tapped page is already
				// showing and no page change occurs.
				viewPager.setCurrentItem(0);
				break;
			case R.id.right_tv:
				leftTab.setTextColor(resources.getColor(R.color.public_graytxt_color));
				leftIcon.setVisibility(View.INVISIBLE);
				rightTab.setTextColor(resources.getColor(R.color.public_orangetxt_color));
				rightIcon.setVisibility(View.VISIBLE);
				viewPager.setCurrentItem(1);
				break;
		}
	}


	class  TaskPagerAdapter extends FragmentStatePagerAdapter {
		public TaskPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {
			// Any position other than 0 highlights the right tab; with two pages that means page
			// 1.
			if(position ==0){
				leftTab.setTextColor(resources.getColor(R.color.public_orangetxt_color));
				leftIcon.setVisibility(View.VISIBLE);
				rightTab.setTextColor(resources.getColor(R.color.public_graytxt_color));
				rightIcon.setVisibility(View.INVISIBLE);
			}else{
				leftTab.setTextColor(resources.getColor(R.color.public_graytxt_color));
				leftIcon.setVisibility(View.INVISIBLE);
				rightTab.setTextColor(resources.getColor(R.color.public_orangetxt_color));
				rightIcon.setVisibility(View.VISIBLE);
			}
		}

	};
}
