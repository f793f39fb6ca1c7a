package com.brametec.useek.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.model.TaskGroupList;
import com.brametec.useek.model.TaskItem;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class UKMyselfTaskActivity extends UKBaseActivity {
	private static final String TAG = "==UKMyselfTaskActivity";
	Context context = this;
	private LinearLayout contentLayout;
	
	TaskGroupList taskData;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_useekjob);
		initViews();
		loadTasks();
    }
	
	@Override protected void onResume() {
		super.onResume();
		if(ApiUrls.mUserInfo != null) requestTasks();
	}
	
	private void initTitle(){
		TitleBar titleBar = new TitleBar(this);
		titleBar.titleText.setText(getString(R.string.myself_task_title));
	}
	
	private void initViews(){
		initTitle();
    	ImageLoaderHelper.init(context);
    	contentLayout = (LinearLayout) findViewById(R.id.useekjob_content_ly);
    }
	
	private void loadTasks(){
		if(ApiUrls.mUserInfo != null){
			startLoadingDialog();
		   	requestTasks();
	   	}
   	}

   	final void requestTasks(){						//向服务器发送任务列表请求
   		String url = ApiUrls.getUKJOBUrl();							//设置URL
		RequestParams params = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(this));//设置请求参数
		Log.i(TAG,"==job.url=="+url);
        JsonHttpClient.postJsonInfo(context, url, params, new TaskJobUpdateCallback(this));//发送请求
    }
   	
   	void showTaskGroups(TaskGroupList data){
   		if(data != null){
   			contentLayout.removeAllViews();
   			if(data.G0List != null && data.G0List.size() >0) addTaskGroup(data.G0List);
   			if(data.G1List != null && data.G1List.size() >0) addTaskGroup(data.G1List);
   			if(data.G2List != null && data.G2List.size() >0) addTaskGroup(data.G2List);
   			if(data.G3List != null && data.G3List.size() >0) addTaskGroup(data.G3List);
   			if(data.G4List != null && data.G4List.size() >0) addTaskGroup(data.G4List);
   		}
   	}
   	
   	private void addTaskGroup(List<TaskItem> dataList){
   		View view = LayoutInflater.from(context).inflate(R.layout.uk_job_listview, null);
   		ListView listView = (ListView) view.findViewById(R.id.uk_job_listview);
   		TaskAdapter adapter = new TaskAdapter(context, dataList);
   		View headView = LayoutInflater.from(context).inflate(R.layout.uk_job_listview_headertitle, null);
   		TextView title = (TextView) headView.findViewById(R.id.uk_job_headertitle);
   		title.setText(dataList.get(0).quest_name);
   		listView.addHeaderView(headView);
   		listView.setAdapter(adapter);
   		listView.setDividerHeight(0);
   		contentLayout.addView(view);
   	}
   	
	class TaskAdapter extends BaseAdapter{

		final UKMyselfTaskActivity activity = UKMyselfTaskActivity.this;
		Context context;
		private List<TaskItem> items;
		private LayoutInflater inflater;
		
		public TaskAdapter(Context context, List<TaskItem> items){
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}
		
		@Override public int getCount() {
			return items.size();
		}

		@Override public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = inflater.inflate(R.layout.uk_job_listview_item, null);
				View btn = convertView.findViewById(R.id.ukjob_item_btn);
				btn.setTag(btn.getBackground());
			}
			ImageView img = (ImageView) BannerNavigator.findCachedView(convertView, R.id.ukjob_item_img);
			TextView title = (TextView) BannerNavigator.findCachedView(convertView, R.id.ukjob_item_title);
			TextView name = (TextView) BannerNavigator.findCachedView(convertView, R.id.ukjob_item_name);
			TextView reward = (TextView) BannerNavigator.findCachedView(convertView, R.id.ukjob_item_reward);
			TextView button = (TextView) BannerNavigator.findCachedView(convertView, R.id.ukjob_item_btn);
			TaskItem item = items.get(position);
			if(item != null){
				ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.default_img, item.quest_icon, img);
				title.setText(item.quest_title);
				name.setText(item.step_name.trim());
				reward.setText(String.valueOf(item.reward.coin)+" U钻");
				if(item.status.equals("0")){			//需要去完成
					button.setText("去完成");
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_orange_selector));
					button.setOnClickListener(new TaskItemClickListener2(this, item));
				}else if(item.status.equals("1")){		//需要领取
					button.setText("获取");
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
					button.setOnClickListener(new TaskItemDetailClickListener(this, item));
				}else{									//已领取 (行会复用, 按钮要还原)
					button.setText(R.string.ukjob_item_done);
					button.setBackgroundDrawable((Drawable) button.getTag());
					button.setOnClickListener(null);
				}
			}else{
				LogUtils.info(TAG, "=itemGG==null");
			}
			return convertView;
		}
		
	}
	
	protected void finishTask(TaskItem item){
		startLoadingDialog();
		String url = ApiUrls.getUKMyselfTaskFinishUrl();  	//设置URL
		Log.i(TAG,"finishUrl=="+url);
		RequestParams params = ApiUrls.geturlParamsList(context); 	//设置URL参数
		params.put("id", item.id);
		params.put("quest_type", item.quest_type);
		params.put("quest_level", item.quest_level);
		RequestParams requestParams = ApiUrls.getSorturlParams(params);
		Log.i(TAG, "requestParams=="+requestParams);		
		JsonHttpClient.postJsonInfo(context, url, requestParams, new TaskRewardCallback(this,item));
	}

}
