/*
 * Two-tab screen of reward pages for one user. The intent's entertype picks first-person or "ta"
 * wording, and user_id is passed to both pages. initViews must run before updateTitle, since
 * updateTitle writes to the tab views. The two fragments come from VerifyCodeCallback.newFragment
 * with kinds 1 and 2 and are shown in a ViewPager. Tab clicks restyle the tabs and switch pages,
 * and swipes go to a PageChangeHandler built with this activity.
 */
package com.brametec.useek.activity.reward.ui;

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

public class UKMyRewardActivity extends UKBaseActivity implements
        View.OnClickListener {

    private int enterType; //1 用户自己; 2 他人
    private String userId;
    private ViewPager viewPager;
    TextView leftTab;
    TextView rightTab;
    ImageView leftIndicator;
    ImageView rightIndicator;
    Resources resources;
    RewardPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    /**
     * Created once in initViews; the pager adapter hands out these same instances by position.
     */
    private Fragment[] fragments = new Fragment[2];
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_myself_task);
        initViews();
        updateTitle();
    }

    public void updateTitle() {
        TitleBar titleBar = new TitleBar(UKMyRewardActivity.this);
        // Any value other than 1, including 0 when the extra is missing, gets the "ta" wording.
        if (enterType == 1) {
            titleBar.titleView.setText("我的求打赏");
            leftTab.setText("我的求打赏");
            rightTab.setText("我打赏的人");
        } else {
            titleBar.titleView.setText("ta的求打赏");
            leftTab.setText("ta的求打赏");
            rightTab.setText("ta打赏的人");
        }
    }

    private void initViews() {
        // Defaults to 0 when the intent has no entertype.
        enterType = this.getIntent().getIntExtra("entertype", 0);
        userId = this.getIntent().getStringExtra("user_id");
        resources = getResources();
        viewPager = (ViewPager) findViewById(R.id.pager);
        leftTab = (TextView) findViewById(R.id.left_tv);
        leftIndicator = (ImageView) findViewById(R.id.titlebar_left_img);
        rightIndicator = (ImageView) findViewById(R.id.titlebar_right_img);
        rightTab = (TextView) findViewById(R.id.right_tv);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        // Index 0 (kind 1) belongs to the left tab and index 1 (kind 2) to the right, matching the
        // setCurrentItem indices in onClick.
        fragments[0] = VerifyCodeCallback.newFragment(1, userId);
        fragments[1] = VerifyCodeCallback.newFragment(2, userId);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new RewardPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Each branch sets both tabs, so exactly one is orange with its indicator shown and the other
     * is gray with its indicator hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_tv:
                leftTab.setTextColor(resources.getColor(R.color.public_orangetxt_color));
                leftIndicator.setVisibility(View.VISIBLE);
                rightTab.setTextColor(resources.getColor(R.color.public_graytxt_color));
                rightIndicator.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.right_tv:
                leftTab.setTextColor(resources.getColor(R.color.public_graytxt_color));
                leftIndicator.setVisibility(View.INVISIBLE);
                rightTab.setTextColor(resources.getColor(R.color.public_orangetxt_color));
                rightIndicator.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the two prebuilt fragments in array order.
     */
    class RewardPagerAdapter extends FragmentStatePagerAdapter {

        public RewardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Always 2, the fixed size of the fragments array.
            return fragments.length;
        }
    }

}
