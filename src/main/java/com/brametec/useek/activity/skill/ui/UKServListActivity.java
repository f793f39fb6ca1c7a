/*
 * Hosts a SkillListFragment under a title bar with a menu button whose clicks go to
 * ServListMenuClickListener. onCreate fills the fragment container first and then sets up the
 * title bar. initFragment keeps a fragment already in fragment_content_ly, as after the system
 * recreates the activity, and only otherwise creates one with newInstance(0, null).
 */
package com.brametec.useek.activity.skill.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.widget.TitleBar;

public class UKServListActivity extends UKBaseActivity {

    /**
     * Assigned only when a new fragment is added, and stays null when a restored fragment is
     * found.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_myskill);
        initFragment();
        initTitleBar();
    }


    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this,
                R.id.common_title_bar);
        titleBar.titleTv.setText("服务");
        titleBar.rightBtn.setVisibility(View.VISIBLE);
        titleBar.rightBtn.setBackgroundResource(R.drawable.btn_menubar_selector);
        titleBar.rightBtn.setOnClickListener(new ServListMenuClickListener(this));
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        fragment = fragmentManager.findFragmentById(R.id.fragment_content_ly);
        if (fragment != null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = SkillListFragment.newInstance(0, null);
        // Added with a fresh transaction only when no restored fragment is in the container. The layout must contain
        // fragment_content_ly.
        fragmentTransaction.add(R.id.fragment_content_ly, fragment).show(fragment)
                .commit();
    }

}
