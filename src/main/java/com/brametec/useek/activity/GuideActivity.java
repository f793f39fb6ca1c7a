/*
 * Shows a four-page swipeable guide. Four page fragments are built up front, an inner adapter
 * hands them to the ViewPager, and a row of dot images marks the selected page. initPager builds
 * the fragments and the dots before attaching the adapter, and selectDot keeps dots and
 * currentIndex in step with the page. The back key is swallowed, so the guide can't be left with
 * it.
 */
package com.brametec.useek.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brametec.useek.R;

public class GuideActivity extends FragmentActivity{
	LinearLayout dotsLayout;
	private GuideAdapter pagerAdapter;
	private ViewPager viewPager;	
	private ImageView[] dots;
    private int currentIndex=0;
    /**
     * Fixed at four entries; its length sets the page count, the dot count and the range that
     * selectDot accepts.
     */
    GuidePageFragment[] pageFragments = new GuidePageFragment[4];
    int helpIndex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		dotsLayout=(LinearLayout)findViewById(R.id.ll);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			helpIndex=bundle.getInt("help");
		}
		initPager();   //loads all the pagers
	}

	private void initPager() { 
		pageFragments[0]=GuidePageFragment.newInstance(0);
		pageFragments[1]=GuidePageFragment.newInstance(1);
		pageFragments[2]=GuidePageFragment.newInstance(2);
		pageFragments[3]=GuidePageFragment.newInstance(3);
		pagerAdapter = new GuideAdapter(getSupportFragmentManager());	
		initDots();
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
		viewPager.setCurrentItem(0);

	}  
	private void initDots(){
		// Takes the first four children of dotsLayout as the dots, so the layout must hold at
		// least four ImageView children in page order; with fewer, getChildAt returns null and
		// setImageResource throws.
		dots=new ImageView[pageFragments.length];
		for(int i=0;i<pageFragments.length;i++){
			dots[i]=(ImageView)dotsLayout.getChildAt(i);
			if(i==0){
				dots[i].setImageResource(R.drawable.dot_orange);
			}else{
				dots[i].setImageResource(R.drawable.dot_white);
			}
		}
		currentIndex=0;
	}
	
    /**
     * Moves the orange highlight to position and paints every other dot white; an out-of-range
     * position or the already-selected one returns unchanged. E.g. with currentIndex 0,
     * selectDot(2) turns dot 2 orange, dots 0, 1 and 3 white, and sets currentIndex to 2.
     */
    final void selectDot(int position) {
        if (position < 0 || position > pageFragments.length - 1
                || currentIndex == position) {
            return;
        }
        for (int i = 0; i < pageFragments.length; i++) {
            if (position == i) {
                dots[i].setImageResource(R.drawable.dot_orange);
            } else {
                dots[i].setImageResource(R.drawable.dot_white);
            }
        }
        currentIndex = position;
    }
	
    class GuideAdapter extends FragmentStatePagerAdapter{

		public GuideAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance built in initPager instead of creating one per call.
			return pageFragments[position];
		}

		@Override
		public int getCount() {
			return pageFragments.length;
		}
    	
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled, so the default finish-on-back never runs;
		// other keys go to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
