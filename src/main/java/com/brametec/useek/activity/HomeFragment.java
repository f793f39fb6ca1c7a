/*
 * Builds the home screen: a two-page ViewPager with a UseekListFragment first and an
 * AttentionFragment second, plus two title-bar tabs and a publish button. onCreateView finds the
 * views, and onActivityCreated then fills the page array, sets the adapter and attaches
 * HomeTabClickListener and HomePageChangeListener, which read the package-visible view fields. The
 * adapter writes back whichever fragment the pager actually instantiates, so refreshFirstTab
 * reaches the live list page. The publish button sends the user to log in when needed; otherwise
 * it opens the publish screen if the user has coins, or shows a dialog if not.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.widget.DialogUtils;

public class HomeFragment extends Fragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.uk_home, container, false);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		titleLeftTv = (TextView) rootView.findViewById(R.id.titlebar_left_tv);
		titleLeftImg = (ImageView) rootView
				.findViewById(R.id.titlebar_left_img);
		titleRightImg = (ImageView) rootView
				.findViewById(R.id.titlebar_right_img);
		titleRightTv = (TextView) rootView.findViewById(R.id.titlebar_right_tv);
		titleRightBtn = (ImageView) rootView.findViewById(R.id.titlebar_right);
		// The publish button is wired here, while the two tabs are wired later in
		// onActivityCreated.
		titleRightBtn.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleLeftTv.setOnClickListener(tabClickListener);
		titleRightTv.setOnClickListener(tabClickListener);
		// The list page gets argument 0; AttentionFragment uses its plain constructor, so it has
		// no entertype argument.
		fragments[0] = UseekListFragment.newInstance(0);
		fragments[1] = new AttentionFragment();
		HomePagerAdapter adapter = new HomePagerAdapter(
				getChildFragmentManager());
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Casts slot 0, which onActivityCreated and instantiateItem fill with the list page; calling
	 * this before onActivityCreated hits a null slot.
	 */
	public void refreshFirstTab() {
		((UseekListFragment) fragments[0]).scrollToTopAndRefresh();
	}

	class HomePagerAdapter extends FragmentStatePagerAdapter {
		public HomePagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int pos) {
			return fragments[pos];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			// FragmentStatePagerAdapter can hand back a fragment restored from saved state instead
			// of calling getItem. Storing the result keeps fragments[pos] pointing at the instance
			// actually shown.
			Object item = super.instantiateItem(container, pos);
			fragments[pos] = (Fragment) item;
			return item;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	/**
	 * Slot 0 holds the list page and slot 1 the attention page; getCount returns the length, 2.
	 */
	private Fragment[] fragments = new Fragment[2];
	ViewPager pager;
	TextView titleLeftTv;
	ImageView titleLeftImg;
	ImageView titleRightImg;
	TextView titleRightTv;

	/**
	 * Both listeners are built with the fragment object and hold this fragment; they read its view
	 * fields only after onCreateView has set them.
	 */
	View.OnClickListener tabClickListener = new HomeTabClickListener(this);

	ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(
			this);

	private ImageView titleRightBtn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_right:

			// redirectToLoginIfNeeded returns true when it has sent the user to log in; the coin
			// check runs only when it returns false.
			if (!BannerNavigator.redirectToLoginIfNeeded(getActivity())) {
				// One coin or more opens UKPublishActivity by class name; zero or fewer shows the
				// not-enough-coins dialog instead.
				if (ApiUrls.mUserInfo.coin > 0) {
					Intent mIntent = new Intent();
					mIntent.setClassName(getActivity(),
							"com.brametec.useek.activity.UKPublishActivity");
					startActivity(mIntent);
				} else {
					// The two buttons are the see-own-tasks and publish strings, and
					// TaskPublishDialogCallback receives this fragment to act on the choice.
					DialogUtils.showDetailDialog(getActivity(),
							getResources().getString(R.string.dialog_notcoin_title),
							getResources().getString(R.string.dialog_notcoin_content),
							R.drawable.win_icon_warning, null,
							getResources().getString(R.string.dialog_notcoin_seemyselftask),
							getResources().getString(R.string.dialog_notcoin_publish),
							new TaskPublishDialogCallback(this), 2);
				}
			}

			break;

		default:
			break;
		}

	}
}
