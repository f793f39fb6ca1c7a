/*
 * Hosts a two-page ViewPager for one skill, with two text tabs above it whose highlight follows
 * the current page. The skill arrives in the "skillinfo" intent extra. Its id is passed to both
 * fragments, and its counts fill the two tab labels. A tab click and a page swipe both end in
 * selectOrderTab or selectRateTab, which restyle both tabs and set the pager's page. An "entype"
 * extra of 1 opens the screen on the second page.
 */
package com.brametec.useek.activity.skill.ui;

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
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.widget.TitleBar;

public class UKOrderOrRateActivity extends UKBaseActivity {

    /**
     * Filled once in initPager and handed out by the adapter. Index 0 is the page that
     * selectOrderTab shows and index 1 the page that selectRateTab shows, and onPageSelected uses
     * the same numbering.
     */
    private Fragment[] fragments = new Fragment[2];

    private TextView orderListTv, rateListTv;
    private ImageView orderLeftImg, rateRightImg;
    private ViewPager viewPager;
    private UKSkillInfo skillInfo;
    /**
     * Picks the starting page. A value of 1 opens page 1; any other value, including the default 0
     * when the extra is missing, stays on page 0.
     */
    private int entype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_order_rate);

        skillInfo = (UKSkillInfo) getIntent().getSerializableExtra("skillinfo");
        entype = getIntent().getIntExtra("entype", 0);

        // findViews must run before initPager, because initPager sets text and listeners on the
        // views it looks up.
        findViews();
        initTitleBar();
        initPager();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleTv.setText(getString(R.string.skill_detail_rateTatol));
    }

    private void initPager() {
        // initPager dereferences skillInfo, so the starting intent must carry a "skillinfo" extra.
        fragments[0] = FindPwdCallback.newInstance(skillInfo.id);
        fragments[1] = PlatformInfoCallback.newInstance(skillInfo.id);

        // The counts are passed as format arguments to the string resources, which place them in
        // the tab labels.
        orderListTv.setText(getString(R.string.skill_detail_order_list_title,
                skillInfo.finish_order_nums));
        rateListTv.setText(getString(R.string.skill_detail_rate_list_title,
                skillInfo.rate_nums));

        // The adapter is set before selectRateTab can run, because setCurrentItem needs an adapter
        // to move the pager to page 1.
        viewPager.setAdapter(new SkillPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(pageChangeListener);

        orderListTv.setOnClickListener(tabClickListener);
        rateListTv.setOnClickListener(tabClickListener);

        if (entype == 1) {
            selectRateTab();
        }
    }

    private void findViews() {
        orderListTv = (TextView) findViewById(R.id.order_rate_left_tv);
        orderLeftImg = (ImageView) findViewById(R.id.order_rate_left_img);
        rateListTv = (TextView) findViewById(R.id.order_rate_right_tv);
        rateRightImg = (ImageView) findViewById(R.id.order_rate_right_img);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    /**
     * Highlights the left tab and shows its indicator while muting the right tab, then moves the
     * pager to page 0. When a swipe triggered this call, page 0 is already current, so ViewPager
     * reports no new selection and the two listeners do not keep calling each other.
     */
    final void selectOrderTab() {
        orderListTv.setTextColor(getResources().getColor(
                R.color.public_orangetxt_color));
        orderLeftImg.setVisibility(View.VISIBLE);
        rateListTv.setTextColor(getResources().getColor(
                R.color.public_graytxt_color));
        rateRightImg.setVisibility(View.INVISIBLE);
        viewPager.setCurrentItem(0);
    }

    /**
     * Does the same as selectOrderTab with the roles swapped: the right tab is highlighted and the
     * pager moves to page 1.
     */
    final void selectRateTab() {
        orderListTv.setTextColor(getResources().getColor(
                R.color.public_graytxt_color));
        orderLeftImg.setVisibility(View.INVISIBLE);
        rateListTv.setTextColor(getResources().getColor(
                R.color.public_orangetxt_color));
        rateRightImg.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(1);
    }

    /**
     * getItem returns the instances built in initPager instead of creating new ones. getCount
     * follows the array length, which is 2.
     */
    class SkillPagerAdapter extends FragmentStatePagerAdapter {

        public SkillPagerAdapter(FragmentManager fm) {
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

    /**
     * Maps each tab view id to its select method; a click from any other view does nothing.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_rate_left_tv:
                    selectOrderTab();
                    break;
                case R.id.order_rate_right_tv:
                    selectRateTab();
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    selectOrderTab();
                    break;
                case 1:
                    selectRateTab();
                    break;
                // Any other position falls back to the order tab. With getCount at 2, only
                // positions 0 and 1 can arrive here.
                default:
                    selectOrderTab();
                    break;
            }
        }

        // Scroll progress is not used; only the settled page drives the tab state.
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };
}
