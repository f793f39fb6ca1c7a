/*
 * Edits push-notification tag settings: a global switch and a checkbox list of tags taken from the
 * PushTagConfig passed as "pushtaginfo". bindPushTagInfo sets the switch and the list's visibility
 * from tagGlobal.switch_tag, where 1 means on, and gives listPushTag to PushTagAdapter. Changes go
 * to TagGlobalSwitchListener and TagCheckedChangeListener. The title bar's save button runs
 * PushTagSaveClickListener, and updatePushTag shows a loading dialog, posts a tag_notify value to
 * ApiUrls.getUKCompileMyselfUrl() and leaves the reply to PushTagSaveCallback.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.model.PushTagConfig;
import com.brametec.useek.model.PushTagConfig.PushTag;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签设置页面
 */
public class UKPushTagSettingActivity extends UKBaseActivity {
    private ListView tagListView;
    private PushTagAdapter tagAdapter;
    private CheckBox offCheckBox;
    private TextView tagCountText;
    private TextView tagNameText;
    PushTagConfig pushTagInfo;
    /**
     * A separate list holding the same PushTag objects as pushTagInfo.listPushTag; the adapter is
     * given listPushTag itself, not this list.
     */
    public List<PushTag> tags = new ArrayList<PushTag>();
    LinearLayout tagLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_tag_push);
        // initViews must run first, because bindPushTagInfo writes into the views it finds.
        initViews();
        bindPushTagInfo();
    }

    private void bindPushTagInfo() {
        pushTagInfo = (PushTagConfig) getIntent().getSerializableExtra("pushtaginfo");
        // Without the extra, the switch, count and list keep their layout defaults, but the switch
        // listener is still attached below.
        if (pushTagInfo != null) {
            if (pushTagInfo.tagGlobal != null) {
                // A switch_tag of 1 shows the tag list and checks the switch; any other value
                // hides the list and clears the switch.
                if (pushTagInfo.tagGlobal.switch_tag == 1) {
                    tagLayout.setVisibility(View.VISIBLE);
                    offCheckBox.setChecked(true);
                } else {
                    tagLayout.setVisibility(View.GONE);
                    offCheckBox.setChecked(false);
                }
            }
            tags.addAll(pushTagInfo.listPushTag);
            // The count string resource is formatted with the number of tags, for example 5 for
            // five entries.
            tagCountText.setText(getString(R.string.tag_count, tags.size()));
            tagAdapter = new PushTagAdapter(pushTagInfo.listPushTag, UKPushTagSettingActivity.this);
            tagListView.setAdapter(tagAdapter);
        }
        // The listener is attached after the initial setChecked, so setting up the screen does not
        // trigger it.
        offCheckBox.setOnCheckedChangeListener(new TagGlobalSwitchListener(this));
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(UKPushTagSettingActivity.this);
        titleBar.titleView.setText(getString(R.string.tag_push_title));
        titleBar.rightView.setText(getString(R.string.save));
        titleBar.rightView.setVisibility(View.VISIBLE);
        tagCountText = (TextView) findViewById(R.id.tag_count_tv);
        offCheckBox = (CheckBox) findViewById(R.id.tag_offcheckbox);
        tagNameText = (TextView) findViewById(R.id.tag_name_tv);
        tagListView = (ListView) findViewById(R.id.tag_listview);
        tagLayout = (LinearLayout) findViewById(R.id.tag_ly);
        titleBar.rightView.setOnClickListener(new PushTagSaveClickListener(this));
    }

    /**
     * 修改标签
     */
    final void updatePushTag(String notify) {
        startLoadingDialog();
        // The per-user base parameters get tag_notify added, then ApiUrls.getSorturlParams builds
        // the set that is actually posted.
        RequestParams urlParamsList = ApiUrls.geturlParamsList(UKPushTagSettingActivity.this);
        urlParamsList.put("tag_notify", notify);
        RequestParams sorturlParams = ApiUrls.getSorturlParams(urlParamsList);
        JsonHttpClient.postJsonInfo(UKPushTagSettingActivity.this, ApiUrls.getUKCompileMyselfUrl(), sorturlParams,
                new PushTagSaveCallback(this));
    }

    class PushTagAdapter extends BaseAdapter {
        final UKPushTagSettingActivity activity = UKPushTagSettingActivity.this;
        private LayoutInflater inflater;
        /**
         * Shadows the activity's tags field; it refers to the list passed to the constructor.
         */
        private List<PushTag> tags;

        public PushTagAdapter(List<PushTag> providerInfos, Context ct) {
            inflater = LayoutInflater.from(ct);
            this.tags = providerInfos;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uk_tag_push_item, null);
            }
            TextView tagNameView = (TextView) BannerNavigator.findCachedView(convertView, R.id.tag_name_tv);
            CheckBox tagCheckBox = (CheckBox) BannerNavigator.findCachedView(convertView, R.id.tag_checkbox);
            PushTag pTag = tags.get(position);
            // Each bind attaches a new listener holding this row's position, so a recycled row
            // reports changes for the tag it now shows.
            tagCheckBox.setOnCheckedChangeListener(new TagCheckedChangeListener(this, position));
            // A null entry leaves whatever text and check state the recycled row had.
            if (pTag != null) {
                tagNameView.setText(pTag.tag);
                if (pTag.switch_tag == 1) {
                    tagCheckBox.setChecked(true);
                } else {
                    tagCheckBox.setChecked(false);
                }
            }
            return convertView;
        }
    }
}
