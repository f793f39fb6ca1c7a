/*
 * Shows the user's orders in five swipeable tabs, each an order list filtered by one status code,
 * with a tab strip kept in step with the pager. initViews reads the deal type from the intent and
 * picks the title. It then builds all five list fragments up front and wires them through
 * OrderPagerAdapter into the ViewPager and the TabPageIndicator. Tab titles and fragments are
 * matched by index, so the two arrays must keep the same order and length.
 */
package com.brametec.useek.activity.myself.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.widget.TitleBar;
import com.viewpagerindicator.TabPageIndicator;

public class MyOrderActivity extends UKBaseActivity {
	/**
	 * Filled once in initViews; the adapter hands out these exact instances, so index i here is
	 * page i and pairs with title i.
	 */
	private Fragment[] fragments = new Fragment[5];// 保存Fragment的数组
	private FragmentManager fragmentManager;
	int dealType;
	OrderPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_myself_order);
		initViews();
	}
	/**
	 * Static, yet reassigned on every initViews; getPageTitle reads it, so it must be set before
	 * the adapter is attached to the pager.
	 */
	private static String[] tabTitles =null;
	private void initViews() {
		tabTitles = new String[]{"全部","待接单","待确认","待评价","退款中"};
		TitleBar tb = new TitleBar(MyOrderActivity.this);
		String titl = "";
		// A missing extra defaults to 2, and any value other than 1, not just 2, gets the
		// purchased-services title.
		dealType = this.getIntent().getIntExtra("dealType",2);//订单分类,1-我售出的服务，2-我购入的服务
		if (dealType ==1){
			titl = "我售出的服务"	;
		}else{
			titl = "我购入的服务"	;
		}
		tb.titleText.setText(titl);

		// 第二个参数为订单状态，与标签标题一一对应
		fragments[0] = OrderListFragment.newInstance(dealType, 100);
		fragments[1] = OrderListFragment.newInstance(dealType, 0);
		fragments[2] = OrderListFragment.newInstance(dealType, 1);
		fragments[3] = OrderListFragment.newInstance(dealType, 2);
		fragments[4] = OrderListFragment.newInstance(dealType, 101);
		//每个fragment主要就是显示一个list 每个不同种类的order用一个list

		fragmentManager = getSupportFragmentManager();

		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new OrderPagerAdapter( fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setOnPageChangeListener(pageChangeListener);



	}

	class OrderPagerAdapter extends FragmentStatePagerAdapter {
	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo wraps the position onto the title array; with five titles and five fragments,
		// page 3 maps straight to title 3.
		return tabTitles[position % tabTitles.length];
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		return (Fragment) super.instantiateItem(arg0, arg1);
	}
}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int position) {

		}

	};

}
