/*
 * Lets the user pick tags from a "hot" list loaded from the server, either for a task being
 * published or for their own profile, as chosen by the "tag_type" extra. onCreate builds the
 * views, reads the extras, loads saved profile tags from the local user-login table, and starts
 * the list request. It then sets up the title's right button, whose label goes with nextStep. On a
 * tap, 0 skips to the reward screen, 1 uploads the joined tags to the profile, and 2 copies the
 * chosen tags into the task and opens the reward screen. The ticked items in tagItems and the
 * names in selectedTags are the shared state that fillTagList and the check-limit methods keep in
 * step.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.TagItem;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.ChangeSignatureDialog;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 添加/更改标签
 * 
 */
public class UKTagActivity extends UKBaseActivity implements View.OnClickListener {
    private TextView                   addTagText;
    private ListView                   tagListView;
    /**
     * Names of the ticked tags, in the order they were added. These are what gets uploaded or
     * copied into the task.
     */
    List<String>                       selectedTags;
    List<TagItem>                      tagItems;
    /**
     * Preset tags: either the profile's saved tags, or the single tag passed in as "tagname".
     */
    private String[]                   tagArray;
    private com.brametec.useek.model.Task            publishInfo;
    TagAdapter                         tagAdapter;
    Context                            context          = this;
    private String                     tagName          = null;
    private static final String        TAG              = "==UKTagActivity";
    /**
     * -1 makes the right title button do nothing. initTitle and onTagItemCheckedLimit3 set it to
     * 0, 1 or 2.
     */
    int                                nextStep         = -1;
    /**
     * This is -1 when the "tag_type" extra is absent, which matches neither the publish nor the
     * profile type.
     */
    int                                tagType;
    com.brametec.useek.widget.TitleBar titleBar;
    com.brametec.useek.model.TagListBean tagData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_tag);
        initViews();
        initData();
        initListeners();
        // initTitle runs last because it reads tagType and tagName, which initData sets, and uses
        // titleBar, which initViews creates.
        initTitle();
    }

    /**
     * 设置标题栏
     */
    private void initTitle() {
        titleBar.titleText.setText(getString(R.string.publish_tag_title));
        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightText.setOnClickListener(this);

        // Worked cases: publish type with no tagName gives "跳过" and step 0, and profile type gives
        // "保存" and step 1. Any other tagType leaves the button label unset and nextStep at -1.
        if (tagType == ApiUrls.TAG_TYPE_PUBLISH && tagName == null) {
            titleBar.rightText.setText("跳过");
            nextStep = 0;
        } else if (tagType == ApiUrls.TAG_TYPE_MYSELF) {
            titleBar.rightText.setText("保存");
            nextStep = 1;
        }
        // This check comes after the others, so a given tagName overrides both cases with step 2.
        // It also replaces any tagArray loaded from the database with just that one name.
        if (tagName != null) {
            titleBar.rightText.setText("下一步");
            nextStep = 2;
            tagArray = new String[] { tagName };
        }
    }

    /**
     * 更改标签保存
     */
    protected void uploadTags(final String tag) {
        String updateurl = ApiUrls.getUKCompileMyselfUrl();
        Log.i(TAG, "==updateurl==" + updateurl);

        RequestParams requestParams = ApiUrls.geturlParamsList(context);
        // The tag value is the comma-joined string built in onClick, for example "a,b".
        requestParams.put("tag", tag);
        RequestParams sorturlParams = ApiUrls.getSorturlParams(requestParams);
        Log.i(TAG, "==requestParams==" + sorturlParams.toString());
        JsonHttpClient.postJsonInfo(UKTagActivity.this, updateurl, sorturlParams,
                new TagSaveCallback(this, tag));
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        titleBar = new TitleBar(this);
        addTagText = (TextView) findViewById(R.id.publish_addtag);
        tagListView = (ListView) findViewById(R.id.publish_tag_listview);

        selectedTags = new ArrayList<String>();
        tagItems = new ArrayList<TagItem>();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        publishInfo = (com.brametec.useek.model.Task) getIntent().getSerializableExtra("publish");
        tagName = getIntent().getStringExtra("tagname");
        tagType = getIntent().getIntExtra("tag_type", -1);
        // Saved tags are looked up by the current uid only for the profile type with a user
        // present. The record returned is used without a null check.
        if (tagType == ApiUrls.TAG_TYPE_MYSELF && ApiUrls.mUserInfo != null) {
            DatabaseTables databaseTables = new DatabaseTables(context);
            UserInfo2 userLoginInfo = DatabaseTables.getUserLoginFromDatabases(databaseTables.getSqlUserLogin(),
                    new String[] { ApiUrls.mUserInfo.uid });
            LogUtils.info(TAG, "tag==" + userLoginInfo.tag);
            if (!TextUtils.isEmpty(userLoginInfo.tag)) {
                // A stored value "a,b,c" gives {"a","b","c"}. split drops empty strings at the
                // end, so "a,b," gives two entries.
                tagArray = userLoginInfo.tag.split(",");

            } else {
                LogUtils.info(TAG, "tag==null");
            }
        }
        // With no user, the list is never requested, so no adapter is set on the ListView from
        // here.
        if (ApiUrls.mUserInfo != null) {
            startLoadingDialog();
            loadTagList();
        }

    }

    /**
     * 标签监听
     */
    private void initListeners() {
        // Both listeners receive this activity so they can call its tag and dialog methods.
        addTagText.setOnClickListener(new TagNextClickListener(this));
        tagListView.setOnItemClickListener(new TagItemClickListener2(this));
    }

    /**
     * 显示自定义标签对话框
     */
    protected void showAddTagDialog() {
        ChangeSignatureDialog dialog = new ChangeSignatureDialog(context, 1);
        dialog.show();
        dialog.setConfirmListener(new CustomTagInputListener(this));
    }

    /**
     * 30个标签限制
     *
     * @param view
     * @param checkBox
     * @param position
     */
    protected void onTagItemCheckedLimit30(CheckBox checkBox, View view, final int position) {
        // Runs whenever 30 or more tags are already selected, whatever the tap was. It forces the
        // box off and disables the row, so the code below always takes the unchecked path.
        if (selectedTags.size() > 29) {
            view.setClickable(false);
            view.setEnabled(false);
            checkBox.setChecked(false);
            ( tagItems.get(position)).setChecked(!checkBox.isChecked());
            ToastUtils.showShortText(context, "最多只能选择30个标签..");
        }
        if (checkBox.isChecked()) {
            ( tagItems.get(position)).setChecked(true);
            selectedTags.add(( tagItems.get(position)).getName());
            tagAdapter.notifyDataSetChanged();
        } else {
            ( tagItems.get(position)).setChecked(false);
            // remove(Object) deletes the first equal name and does nothing if the name is not in
            // the list.
            selectedTags.remove(( tagItems.get(position)).getName());
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置赏金
     */
    private void goToSetReward() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, UKSetRewardActivity.class);
        bundle.putSerializable("publish_tag", publishInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Same flow as the 30-tag version but capped at 3: the block triggers once 3 are selected. It
     * also updates the title button afterwards.
     */
    final void onTagItemCheckedLimit3(CheckBox checkBox, View view, final int position) {
        if (selectedTags.size() > 2) {
            view.setClickable(false);
            view.setEnabled(false);
            checkBox.setChecked(false);
            ( tagItems.get(position)).setChecked(!checkBox.isChecked());
            ToastUtils.showShortText(context, "最多只能选择3个标签..");
        }
        if (checkBox.isChecked()) {
            ( tagItems.get(position)).setChecked(true);
            selectedTags.add(( tagItems.get(position)).getName());
            tagAdapter.notifyDataSetChanged();
        } else {
            ( tagItems.get(position)).setChecked(false);
            selectedTags.remove(( tagItems.get(position)).getName());
            tagAdapter.notifyDataSetChanged();
        }
        // The button follows the selection: ticking one tag gives "下一步" with step 2, and unticking
        // the last one goes back to "跳过" with step 0.
        if (selectedTags.size() == 0) {
            titleBar.rightText.setText("跳过");
            nextStep = 0;
        } else {
            titleBar.rightText.setText("下一步");
            nextStep = 2;
        }
    }

    /**
     * Reads the same tagItems list the activity changes, so notifyDataSetChanged is enough to
     * redraw after a tick. The item id is simply the position.
     */
    class TagAdapter extends BaseAdapter {
        private List<TagItem> items;
        private LayoutInflater inflater;

        public TagAdapter(List<TagItem> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.uk_tag_listview_item, null);
            } else {
                view = convertView;
            }

            CheckBox checkBox = (CheckBox) BannerNavigator.findCachedView(view, R.id.uktag_item_cb);
            TextView nameText = (TextView) BannerNavigator.findCachedView(view, R.id.uktag_item_tv);
            TagItem tagInfo = this.items.get(position);
            nameText.setText(tagInfo.getName());
            // The checkbox is set from the item's flag on every bind, so a reused row never keeps
            // the state of the tag it showed before.
            if (tagInfo.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            return view;
        }
    }

    /**
     * 获取标签列表
     */
    private void loadTagList() {
        String tagurl = ApiUrls.getUKTagListUrl();
        Log.i(TAG, "==requesturl==" + tagurl);

        RequestParams requestParams = ApiUrls.geturlParamsList(context);
        // Asks the server for the "hot" series of tags.
        requestParams.put("series", "hot");

        RequestParams sorturlParams = ApiUrls.getSorturlParams(requestParams);
        Log.i(TAG, "==requestParams==" + sorturlParams.toString());
        JsonHttpClient.postJsonInfo(UKTagActivity.this, tagurl, sorturlParams,
                new TagLoadCallback(this));
    }

    /**
     * 填充标签列表
     */
    final void fillTagList() {

        // Only the profile type, or a passed-in tagName, has preset tags to merge into the loaded
        // list.
        if (tagType == ApiUrls.TAG_TYPE_MYSELF || tagName != null) {
            if (tagArray != null && tagArray.length > 0) {
                for (int i = 0; i < tagArray.length; i++) {
                    // Drops loaded entries whose name matches a preset tag, so the tag is not
                    // listed twice.
                    for (int j = 0; j < tagItems.size(); j++) {
                        if (tagArray[i].equals(tagItems.get(j).getName())) {
                            tagItems.remove(j);
                        }
                    }
                }
                // Presets go to the top in their own order: {"a","b"} end up at positions 0 and 1,
                // ticked, and are also added to selectedTags.
                for (int i = 0; i < tagArray.length; i++) {
                    TagItem tagItem = new TagItem();
                    tagItem.setChecked(true);
                    tagItem.setName(tagArray[i]);
                    selectedTags.add(tagArray[i]);
                    Log.i(TAG, "==mTagArr==" + tagArray[i]);
                    tagItems.add(i, tagItem);
                }
                Log.i(TAG, "mTagArr==" + tagArray.length);
            }
        }
        // A new adapter is built on each call, over the now-merged tagItems list.
        tagAdapter = new TagAdapter(tagItems);
        tagListView.setAdapter(tagAdapter);
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right_tv:
                // Step 0 opens the reward screen without writing any tags into the task.
                if (nextStep == 0) {
                    goToSetReward();

                } else if (nextStep == 1) { // 更改标签
                    // Joins the selection with commas: {"a","b","c"} becomes "a,b,c". An empty
                    // selection leaves tag null, which shows the keep-one-tag toast.
                    String tag = null;
                    if (selectedTags != null && selectedTags.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < selectedTags.size(); i++) {
                            stringBuffer.append(selectedTags.get(i));
                            if (i != selectedTags.size() - 1) {
                                stringBuffer.append(",");
                            }
                        }
                        tag = stringBuffer.toString();
                    }
                    // Without ApiUrls.mMyselfInfo, the save tap does nothing and shows no message.
                    if (ApiUrls.mMyselfInfo != null) {
                        if (!TextUtils.isEmpty(tag)) {
                            uploadTags(tag);
                        } else {
                            ToastUtils.showShortText(context, "请至少保留一个标签");
                        }
                    }
                } else if (nextStep == 2) {
                    // Step 2 with nothing selected does nothing. Otherwise the selection is copied
                    // in order into a new array on the task.
                    if (selectedTags != null && selectedTags.size() > 0) {
                        String[] arr = new String[selectedTags.size()];
                        for (int i = 0; i < selectedTags.size(); i++) {
                            arr[i] = selectedTags.get(i);
                            Log.i(TAG, "==tagarr==" + arr.length + "==tagarr.get()==" + arr[i]);
                        }
                        publishInfo.tag = arr;
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(context, UKSetRewardActivity.class);
                        // "publish_tag" is the key UKSetRewardActivity reads in initData.
                        // goToSetReward uses the same key.
                        bundle.putSerializable("publish_tag", publishInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }
}
