/*
 * Shows a two-page ViewPager for choosing a reward. Each page is a SetRewardFragment built with
 * index 0 or 1 and the task taken from the "publish_tag" extra. onCreate runs initViews, then
 * initData, which reads the task and builds the pager, then initListeners. The two header texts,
 * uzuanText and moneyText, jump to page 0 and page 1 through PageSwitchListener. The starting page
 * comes from the shared flag ApiUrls.mIsNotCoin, and page changes are reported to a
 * SetRewardPageChangeListener that holds this activity.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.TitleBar;

import java.util.ArrayList;

/**
 * 
 * 设置赏金(优币/软妹币红包)
 * 
 */
public class UKSetRewardActivity extends UKBaseActivity {
    TextView    uzuanText;
    TextView    moneyText;
    ImageView   leftImage;
    ImageView   rightImage;
    private com.brametec.useek.model.Task publishInfo;
    private Context context = this;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private static final String TAG = "==UKSetRewardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_setreward);
        // initViews has to run before initListeners, because the listeners are attached to
        // uzuanText and moneyText, which stay null until they are looked up here.
        initViews();
        initData();
        initListeners();

    }

    /**
     * 设置标题栏
     */
    private void initTitle() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleText.setText(getString(R.string.publish_setreward_title));
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        initTitle();
        uzuanText = (TextView) findViewById(R.id.setreward_uzuan_tv);
        moneyText = (TextView) findViewById(R.id.setreward_money_tv);
        leftImage = (ImageView) findViewById(R.id.titlebar_left_img);
        rightImage = (ImageView) findViewById(R.id.titlebar_right_img);
        // The right title image is made invisible but still keeps its space in the layout.
        rightImage.setVisibility(View.INVISIBLE);
        // The money label starts at half opacity while the uzuan label stays fully opaque.
        moneyText.setAlpha((float) 0.5); 
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The task must be read before initViewPager, because both fragments receive it. If the
        // extra is missing, they receive null.
        publishInfo = (com.brametec.useek.model.Task) getIntent().getSerializableExtra("publish_tag");
        initViewPager();

    }

    /**
     * 页面切换点击事件的添加
     */
    private void initListeners() {
        uzuanText.setOnClickListener(new PageSwitchListener(0));
        moneyText.setOnClickListener(new PageSwitchListener(1));

    }

    /**
     * This is a field initializer, so it runs when the activity is constructed, before onCreate,
     * and the listener gets the activity before any view exists.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new SetRewardPageChangeListener(this);
    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.setreward_viewpager);
        fragments = new ArrayList<Fragment>();
        SetRewardFragment tab01 = SetRewardFragment.newInstance(0, publishInfo);
        SetRewardFragment tab02 = SetRewardFragment.newInstance(1, publishInfo);
        fragments.add(tab01);
        fragments.add(tab02);
        // The adapter keeps a reference to the same list as the fragments field, not a copy.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // The listener is registered before the first page is chosen below.
        viewPager.setOnPageChangeListener(pageChangeListener);
         // The shared flag picks the opening page: true opens page 1 (the moneyText page), false
         // opens page 0.
         if(ApiUrls.mIsNotCoin){
             viewPager.setCurrentItem(1);
         }else{
             viewPager.setCurrentItem(0);
         }
	} 

    /**
     * Serves the prebuilt fragments by position, so getCount is the list size, which is 2 here.
     * FragmentPagerAdapter asks getItem only for a position whose fragment is not already held by
     * the manager.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public FragmentAdapter(FragmentManager manager, ArrayList<Fragment> fragments) {
            super(manager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    /**
     * Each instance is bound to one fixed page index and moves the pager to it on every click.
     */
    public class PageSwitchListener implements View.OnClickListener {
        private int position = 0;

        public PageSwitchListener(int position) {
            this.position = position;
        }

        /**
         * 做页面切换
         */
        @Override
        public void onClick(View arg0) {
            viewPager.setCurrentItem(position);
        }
    }

    
}
