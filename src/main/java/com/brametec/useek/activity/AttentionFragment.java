/*
 * Hosts a two-page ViewPager of TaskListFragment instances, with two tab labels above it and two
 * indicator images that mark the active tab. onCreateView looks up the views first, and
 * onActivityCreated then builds the pages, attaches the adapter and wires the clicks and page
 * changes, so the view fields must exist before it runs. A tap on a label and a swipe end in the
 * same indicator state: onClick sets the images directly and selects the page, while
 * AttentionPageListener sets them from onPageSelected.
 */
package com.brametec.useek.activity;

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

public class AttentionFragment extends Fragment implements View.OnClickListener {
	/**
	 * Pages by position: index 0 is the friend tab and index 1 is the tag tab; onActivityCreated
	 * fills the array and the adapter reads it.
	 */
	private Fragment[] fragments = new Fragment[2];
	private View rootView;
	private TextView friendTv, tagTv;
	ImageView leftImg, rightImg;
	private ViewPager viewPager;

	/**
	 * Puts entertype in the arguments bundle; nothing in this class reads it back.
	 */
	public static AttentionFragment newInstance(int entertype) {
		final AttentionFragment f = new AttentionFragment();
		final Bundle args = new Bundle();
		args.putInt("entertype", entertype);

		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.uk_attention_fragment, container, false);
		friendTv = (TextView) rootView.findViewById(R.id.attention_friend_tv);
		tagTv = (TextView) rootView.findViewById(R.id.attention_tag_tv);
		leftImg = (ImageView) rootView.findViewById(R.id.attention_left_img);
		rightImg = (ImageView) rootView.findViewById(R.id.attention_right_img);
		viewPager = (ViewPager) rootView.findViewById(R.id.attention_viewpager);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Page 0, the friend tab, is built with argument 2, and page 1, the tag tab, with argument
		// 1.
		fragments[0] = TaskListFragment.newInstance(2);
		fragments[1] = TaskListFragment.newInstance(1);
		// The child fragment manager ties the nested pages to this fragment rather than to the
		// activity.
		AttentionPagerAdapter adapter = new AttentionPagerAdapter(
				getChildFragmentManager());
		viewPager.setAdapter(adapter);
		friendTv.setOnClickListener(this);
		tagTv.setOnClickListener(this);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention_friend_tv:
			leftImg.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(0);
			break;

		case R.id.attention_tag_tv:
			leftImg.setVisibility(View.INVISIBLE);
			rightImg.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

	class AttentionPagerAdapter extends FragmentStatePagerAdapter {
		public AttentionPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(final int pos) {

			// Returns the prebuilt instance; pos is 0 or 1 because getCount is the array length.
			return fragments[pos];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	/**
	 * Created with the fragment object, before any view exists; it touches leftImg and rightImg
	 * only when a page is selected.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new AttentionPageListener(
			this);
}
