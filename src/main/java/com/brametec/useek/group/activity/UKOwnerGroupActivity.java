/*
 * Lists groups from the owner-group endpoint in one of two modes, chosen by the "username" extra.
 * With a user name, it browses that user's groups and a tap opens UKJoinGroupActivity. Without
 * one, it is a picker: taps toggle checkboxes, and the title-bar button spreads the task from
 * "task_id" to every selected group. groupList is the same list object the adapter holds, so loads
 * refill it in place and then notify the adapter. onCheckChanged keeps selectedIds and each item's
 * isChecked in step, and getView redraws each box from isChecked.
 */
package com.brametec.useek.group.activity;

import com.brametec.useek.util.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.UKPublishFinishedActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.constants.KeyValues;
import com.brametec.useek.constants.UKFunConstants;
import com.brametec.useek.constants.UKUserConstants;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LoginCheckUtil;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UKOwnerGroupActivity extends UKBaseActivity {

	private ListView listView;
	/**
	 * Shared by reference with GroupAdapter: cleared and refilled, never reassigned.
	 */
	List<UKGroupInfo> groupList = new ArrayList<UKGroupInfo>();
	GroupAdapter adapter;
	private String taskId;
	/**
	 * Ids of the checked groups, in the order they were checked. Each one is added or removed as
	 * its box flips.
	 */
	List<String> selectedIds = new ArrayList<String>();
	/**
	 * A non-empty value switches both the activity and the adapter into browse mode.
	 */
	String userName = null;
	/**
	 * Optional filters sent with the load request only when non-empty.
	 */
	private String userId = null;
	private String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_group_owner);
		// initViews must run first, because initData attaches the adapter to listView.
		initViews();
		initData();
		loadOwnerGroups();
	}

	private void initData() {
		taskId = getIntent().getStringExtra("task_id");
		groupId = getIntent().getStringExtra("group_id");
		userName = getIntent().getStringExtra("username");
		userId = getIntent().getStringExtra("userid");
		TitleBar titleBar = new TitleBar(UKOwnerGroupActivity.this);
		// Browse mode sets a fixed title and gets no share button. Picker mode wires the right
		// button to shareListener.
		if (!TextUtils.isEmpty(userName)) {
			titleBar.titleView.setText("ta的友赏圈");
		} else {
			titleBar.titleView.setText(getString(R.string.punlish_finish_share2));
			titleBar.rightView.setVisibility(View.VISIBLE);
			titleBar.rightView
					.setText(getString(R.string.publish_finish_diffuse));
			titleBar.rightView.setOnClickListener(shareListener);
		}
		adapter = new GroupAdapter(UKOwnerGroupActivity.this, groupList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!TextUtils.isEmpty(userName)){
					Intent intent = new Intent(UKOwnerGroupActivity.this, UKJoinGroupActivity.class);
					intent.putExtra("id", groupList.get(position).id);
					startActivity(intent);
				}else{
					// Picker mode flips the row's checkbox here, then onCheckChanged records the
					// new state.
					CheckBox box = (CheckBox) view.findViewById(R.id.group_owner_switch_tv);
					if(box.isChecked()){
						box.setChecked(false);
					}else{
						box.setChecked(true);
					}
					onCheckChanged(box, view, position);
				}
			}
		});
	}

	/**
	 * Copies the box state into the model and updates selectedIds. List.remove(Object) drops the
	 * first equal id string. The adapter is then redrawn so the rows match the model.
	 */
	final void onCheckChanged(CheckBox box, View view, int position) {
		if (box.isChecked()) {
			groupList.get(position).isChecked = box.isChecked();
			selectedIds.add(groupList.get(position).id);
			adapter.notifyDataSetChanged();
		} else {
			groupList.get(position).isChecked = box.isChecked();
			selectedIds.remove(groupList.get(position).id);
			adapter.notifyDataSetChanged();
		}
	}

	View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty selection shows a toast and sends no request.
			if (selectedIds.isEmpty()) {
				ToastUtils.showShortText(UKOwnerGroupActivity.this,
						"请至少选择一个组权限才能分发");
				return;
			}
			// Sends one request per selected group. The first successful response opens the
			// finish screen and closes this activity.
			for (int i = 0; i < selectedIds.size(); i++) {
				spreadTask(selectedIds.get(i));
			}
		}
	};

	class GroupAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<UKGroupInfo> groups;

		public GroupAdapter(Context context, List<UKGroupInfo> list) {
			// The image loader is set up once, before any getView call displays an avatar.
			ImageLoaderHelper.init(context);
			groups = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position, since rows carry no stable numeric id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row layout is inflated only when no recycled view is passed in. Its children are
			// then looked up through AppUtils.findCachedView.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.uk_group_owner_item, null);
			}
			TextView groupNameTv = (TextView) AppUtils.findCachedView(convertView, R.id.group_owner_name_tv);
			TextView descTv = (TextView) AppUtils.findCachedView(convertView, R.id.group_owner_desc_tv);
			ImageView photoImg = (ImageView) AppUtils.findCachedView(convertView, R.id.group_owner_photo_img);
			CheckBox box = (CheckBox) AppUtils.findCachedView(convertView, R.id.group_owner_switch_tv);
			ImageView image = (ImageView) AppUtils.findCachedView(convertView,R.id.group_count_tv);
			ImageView lock = (ImageView) AppUtils.findCachedView(convertView, R.id.group_photo_lock_img);
			// Browse mode shows the image and hides the checkbox; picker mode does the reverse.
			if(!TextUtils.isEmpty(userName)){
				image.setVisibility(View.VISIBLE);
				box.setVisibility(View.GONE);
			}else{
				box.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
			}
			UKGroupInfo info = groups.get(position);
			if (info != null) {
				groupNameTv.setText(info.name);
				descTv.setText(info.desc);
				ImageLoaderHelper.display(info.avatar, photoImg);
				// The box is reset from the model on every call, because a recycled view may still
				// show another row's state.
				box.setChecked(info.isChecked);
				// The lock icon appears only when private_str is exactly "1".
				if(!TextUtils.isEmpty(info.private_str) && info.private_str.equals("1")){
					lock.setVisibility(View.VISIBLE);
				}else{
					lock.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.group_owner_listview);
	}

	/**
	 * Shows the loading indicator; both callbacks hide it again.
	 */
	private void loadOwnerGroups() {
		showLoading();
		RequestParams urlParams = ApiUrls
				.geturlParamsList(UKOwnerGroupActivity.this);
		if(!TextUtils.isEmpty(groupId)){
			urlParams.put("group_id", groupId);
		}
		if(!TextUtils.isEmpty(userId)){
			urlParams.put("user_id", userId);
		}
		RequestParams params = ApiUrls.getSorturlParams(urlParams);
		JsonHttpClient.postJsonInfo(UKOwnerGroupActivity.this,
				ApiUrls.getOwnerGroupUrl(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] h, JSONObject res) {
						hideLoading();
						// For status 200 this is 600014. A null description from handleErrCode
						// means success and the data array is read.
						int err = 3000*code+100*0+14;
						String retDesc;
						try {
							retDesc = LoginCheckUtil.handleErrCode(UKOwnerGroupActivity.this,err,res);
							if(retDesc!=null){
			          			ToastUtils.showShortText(UKOwnerGroupActivity.this, retDesc);
			          		}else{
			          			JSONArray data = res.getJSONArray(KeyValues.HTTPRES_KEY_DATA);
			          			List<UKGroupInfo> infos = UKGroupInfo.fromJSONArray(data);
			          			// Refilled in place rather than replaced, so the adapter keeps
			          			// seeing the same list.
			          			groupList.clear();
			          			groupList.addAll(infos);
			          			adapter.notifyDataSetChanged();
			          		}
			           	}catch (Exception e) {
			            e.printStackTrace();
			           }
					}

					@Override
					public void onFailure(int code, Header[] h, Throwable t,
							JSONObject o) {
						int err = 3000*code+100*0+14;
						hideLoading();
						LoginCheckUtil.showAlertDialog(UKOwnerGroupActivity.this, err, o);
					}
				});
	}

	/**
	 * 进行分享任务到对应群组
	 */
	final void spreadTask(final String id) {
		RequestParams urlParams = ApiUrls
				.geturlParamsList(UKOwnerGroupActivity.this);
		urlParams.put("group_id", id);
		urlParams.put("task_id", taskId);
		RequestParams params = ApiUrls.getSorturlParams(urlParams);
		JsonHttpClient.postJsonInfo(UKOwnerGroupActivity.this,
				ApiUrls.getTaskSpreadUrl(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] h, JSONObject res) {
						// For status 200 this is 600015.
						int err = 3000*code+100*0+15;
						String retDesc;
						try {
							retDesc = LoginCheckUtil.handleErrCode(UKOwnerGroupActivity.this,err,res);
							if(retDesc!=null){
			          			ToastUtils.showShortText(UKOwnerGroupActivity.this, retDesc);
			          		}else{
			          			Intent intent = new Intent();
								intent.setAction(UKFunConstants.UPDATE_TASK);
								intent.putExtra("id", id);
								sendBroadcast(intent);
								Intent broad = new Intent();
								broad.setAction(UKFunConstants.UPDATE_HOMETASK);
								sendBroadcast(broad);
								// Later successful responses still send both broadcasts, but they
								// stop here once the first one has started finishing this
								// activity, so only one finish screen opens.
								if (isFinishing()) {
									return;
								}
								intent = new Intent(UKOwnerGroupActivity.this,
										UKPublishFinishedActivity.class);
								intent.putExtra(UKUserConstants.SHARE_TYPE, 1);
								intent.putExtra("group_id", id);
								startActivity(intent);
								finish();
			          		}
			           	}catch (Exception e) {
			            e.printStackTrace();
			            }
					}

					@Override
					public void onFailure(int code, Header[] h, Throwable t,
							JSONObject o) {
						// Failure shows only the alert dialog. The selection and the screen stay
						// as they were.
						int err = 3000*code+100*0+15;
						LoginCheckUtil.showAlertDialog(UKOwnerGroupActivity.this, err, o);
					}
				});
	}

}
