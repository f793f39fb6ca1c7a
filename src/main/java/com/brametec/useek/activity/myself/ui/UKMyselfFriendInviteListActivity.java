package com.brametec.useek.activity.myself.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.bean.UKTaskUserbean;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoader;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.widget.RoundImageView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class UKMyselfFriendInviteListActivity extends UKBaseActivity {

	static final String TAG = UKMyselfFriendInviteListActivity.class.getSimpleName();
	
	Context context = this;
	
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_friendinvite);
		
		initViews();
		loadIfLoggedIn();
	}

	public void initTitle(){
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleView.setText(getString(R.string.friend_invite_title));
        
	}
	
	private void initViews(){
		initTitle();
		
		listView = (ListView) findViewById(R.id.friend_invite_listview);

	}
	
	private void loadIfLoggedIn(){
		if(AppComponents.apiUrls.mUserInfo!=null){
			loadInvitedFriends();
		}
	}
	private void loadInvitedFriends(){
		showLoading();
		String url = AppComponents.apiUrls.getUKMyselfFriendCashInvitedUrl();
		LogUtil.log(TAG, "updateFriendInvitedView.url=="+url);
		RequestParams params = AppComponents.apiUrls.geturlParamsList(context);
		RequestParams requestParams  = AppComponents.apiUrls.getSorturlParams(params);
		LogUtil.log(TAG, "updateFriendInvitedView.requestParams=="+requestParams);
		AppComponents.apiClient.postJsonInfo(context, url, requestParams, new InviteLoadCallback(this));
	}
	protected void showFriends(List<UKTaskUserbean> items) {
		InviteFriendAdapter adapter = new InviteFriendAdapter(context,items);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new InviteItemClickListener(this, items));				
	}
	
	class InviteFriendAdapter extends BaseAdapter{

		private Context context;
		List<UKTaskUserbean> items;
		private LayoutInflater inflater;
		  
		public InviteFriendAdapter(Context context,List<UKTaskUserbean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			ImageLoader.init(context);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			UKTaskUserbean item = items.get(position);
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_activity_enlist_item, null);
			}
			
			RoundImageView iconView = (RoundImageView) AppUtils.findView(convertView, R.id.enlist_photo_img);
			TextView timeView = (TextView) AppUtils.findView(convertView, R.id.enlist_time_tv);
			TextView nameView = (TextView) AppUtils.findView(convertView, R.id.enlist_username_tv);

			timeView.setVisibility(View.GONE);
			nameView.setText(item.username);
			nameView.setTextColor(getResources().getColor(R.color.public_blacktxt_color));
			ImageLoader.display(context, R.drawable.uk_default_face,item.avatar, iconView);
					
			return convertView;
		}
	}
}
