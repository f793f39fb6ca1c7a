package com.brametec.useek.activity.myself.ui;

import android.content.Context;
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
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.bean.UKMyselfTaskBean;
import com.brametec.useek.bean.UKMyselfTaskItemGG;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.util.ViewHelper;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class UKMyselfTaskActivity extends UKBaseActivity {
	
	private static final String TAG = "==UKMyselfTaskActivity";
	
	Context context = UKMyselfTaskActivity.this;

    private LinearLayout contentLayout;
    UKMyselfTaskBean taskBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_useekjob);

		initViews();
		loadIfLoggedIn();
	}

    @Override
    protected void onResume() {
        super.onResume();
        if(AppComponents.apiUrls.mUserInfo!=null){
            requestTaskList();
        }
    }

	private void initTitle(){
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleView.setText(getString(R.string.myself_task_title));
    }
	private void initViews(){
		initTitle();
		ImageLoader.init(context);
        contentLayout = (LinearLayout) findViewById(R.id.useekjob_content_ly);
	}
	private void loadIfLoggedIn(){
		if(AppComponents.apiUrls.mUserInfo!=null){
			showLoading();
		}
	}

    final void requestTaskList() {
        String url = AppComponents.apiUrls.getUKJOBUrl();
        RequestParams params = AppComponents.apiUrls.getSorturlParams(AppComponents.apiUrls.geturlParamsList(this));
        Log.i(TAG, "==job.url=="+url);
        AppComponents.apiClient.postJsonInfo(context, url, params, new TaskLoadCallback(this));
    }
    private void showTasks(UKMyselfTaskBean taskBean) {

        if(taskBean!=null){
        	contentLayout.removeAllViews();
            if(taskBean.G0List!=null&&taskBean.G0List.size()>0){
            	addTaskSection(taskBean.G0List);
            }
            if(taskBean.G1List!=null&&taskBean.G1List.size()>0){
            	addTaskSection(taskBean.G1List);
            }
            if(taskBean.G2List!=null&&taskBean.G2List.size()>0){
            	addTaskSection(taskBean.G2List);
            }
            if(taskBean.G3List!=null&&taskBean.G3List.size()>0){
            	addTaskSection(taskBean.G3List);
            }
            if(taskBean.G4List!=null&&taskBean.G4List.size()>0){
            	addTaskSection(taskBean.G4List);
            }
        }
    }
    
    private void addTaskSection(List<UKMyselfTaskItemGG> items){
    	
    	View finishSection = LayoutInflater.from(context).inflate(R.layout.uk_job_listview, null);
        ListView mListView = (ListView) finishSection.findViewById(R.id.uk_job_listview);
        TaskItemAdapter finishAdapter = new TaskItemAdapter(context, items);
        View titleSection = LayoutInflater.from(context).inflate(R.layout.uk_job_listview_headertitle, null);
        TextView listTitle = (TextView)titleSection.findViewById(R.id.uk_job_headertitle);
        listTitle.setText(items.get(0).quest_name);
        mListView.addHeaderView(titleSection);
        mListView.setAdapter(finishAdapter);
        mListView.setDividerHeight(0);
        contentLayout.addView(finishSection);
    }
    
    class TaskItemAdapter extends BaseAdapter{

		Context context;
		private LayoutInflater inflater;
		private List<UKMyselfTaskItemGG> items;
		
		public TaskItemAdapter(Context context,List<UKMyselfTaskItemGG> items){
            this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position){
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = inflater.inflate(R.layout.uk_job_listview_item,null);
			}
			ImageView thumbImg = (ImageView)ViewHelper.findView(convertView, R.id.ukjob_item_img);
	        TextView titleTxt = (TextView)ViewHelper.findView(convertView, R.id.ukjob_item_title);
	        TextView descriptionTxt = (TextView)ViewHelper.findView(convertView, R.id.ukjob_item_name);
	        TextView rewardTxt = (TextView)ViewHelper.findView(convertView, R.id.ukjob_item_reward);
	        TextView actionBtn = (TextView)ViewHelper.findView(convertView, R.id.ukjob_item_btn);
	        UKMyselfTaskItemGG itemGG = items.get(position);
	        if(itemGG!=null){
		        ImageLoader.display(context,R.drawable.default_img, itemGG.quest_icon, thumbImg);
		        titleTxt.setText(itemGG.quest_title);
		        descriptionTxt.setText(itemGG.step_name.trim());
		        rewardTxt.setText(itemGG.reward.coin+" U钻");
		        if(itemGG.status.equals("0")){//未完成
		        	actionBtn.setText("去完成");
		        	actionBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_orange_selector));
		        	actionBtn.setOnClickListener(new TaskButtonClickListener(this,itemGG));
		        }else if(itemGG.status.equals("1")){//已完成，未获取
		        	actionBtn.setText("获取");
		        	actionBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
		        	actionBtn.setOnClickListener(new TaskRewardClickListener(this,itemGG));
		        }else{
		        	actionBtn.setText(R.string.ukjob_item_done);
		        	actionBtn.setBackgroundColor(getResources().getColor(R.color.common_gred));
		        	actionBtn.setOnClickListener(null);
		        }
	        }else{
	        	LogUtil.log(TAG, "=itemGG==null");
	        }
	        
			return convertView;
		}
    	
    }
    
    protected void finishTask(final UKMyselfTaskItemGG item) {
        showLoading();
        String url = AppComponents.apiUrls.getUKMyselfTaskFinishUrl();
        Log.i(TAG, "finishUrl=="+url);
        RequestParams params = AppComponents.apiUrls.geturlParamsList(context);
        params.put("id",item.id);//任务id
        params.put("quest_type",item.quest_type);//任务类型
        params.put("quest_level",item.quest_level);//任务层级
        RequestParams requestParams  = AppComponents.apiUrls.getSorturlParams(params);
        Log.i(TAG, "requestParams=="+requestParams);
        AppComponents.apiClient.postJsonInfo(context, url, requestParams, new TaskFinishCallback(this, item));
    }
	
}
