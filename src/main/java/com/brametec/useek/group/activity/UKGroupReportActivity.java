/*
 * Shows the tasks reported inside one group as a pull-to-refresh list, and lets the user fold a
 * task or ignore its report. onCreate calls initViews to read the group from the intent and bind
 * the views, then setupList attaches a TaskAdapter over the shared tasks list and calls
 * loadReports. loadReports posts the paging offset and the group id to the report endpoint. The
 * response handler, the refresh listener and the item listener each receive this activity, and
 * every row's fold and ignore buttons post through postFoldOrIgnore with the row position.
 */
package com.brametec.useek.group.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.bean.UKReceiveUserInfo;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.bean.UKTaskUserInfo;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：圈子被举报任务
 */
public class UKGroupReportActivity extends UKBaseActivity{

	TitleBar titleBar;
	
	PullToRefreshListView refreshListView;
	
	private ListView listView;
	
	TextView promptText;
	
	private LinearLayout promptLayout;
	
	TaskAdapter adapter;
	
	/**
	 * TaskAdapter stores this same list reference, so whatever is put here is what the rows
	 * render, and updateEmptyState decides visibility from its size.
	 */
	List<UKTaskInfo> tasks = new ArrayList<UKTaskInfo>();
	
	/**
	 * Paging offset sent as the start parameter; it begins at "0" for the first page.
	 */
	String start = "0";
	
	/**
	 * Filled from the "groupinfo" extra; when it is null, requests fall back to groupId from the
	 * "groupid" extra, and the title and prompt text are left as the layout sets them.
	 */
	private UKGroupInfo group = null;
	
	private String groupId;
	
	boolean loading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_comm_listview);
		// initViews must run before setupList because listView is only assigned there; setting the
		// adapter first would dereference a null field.
		initViews();
		setupList();
	}
	
	private void setupList() {
		adapter = new TaskAdapter(this, tasks);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		loadReports();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViews(){
		// Either extra may be absent, so both are read and the group object takes priority
		// wherever an id is needed.
		group = (UKGroupInfo) getIntent().getSerializableExtra("groupinfo");
		groupId = getIntent().getStringExtra("groupid");
		titleBar = new TitleBar(this, R.id.titlebar);
		titleBar.leftIcon.setVisibility(View.VISIBLE);
		promptText = (TextView) findViewById(R.id.comm_prompt_tv);
		if (group != null) {
			titleBar.titleText.setText(group.name + "被举报的榜");
			promptText.setText(getString(R.string.group_report_not_task, group.name));
		}
		refreshListView = (PullToRefreshListView) findViewById(R.id.comm_list_pullToRefersh);
		// The pull-to-refresh widget wraps an inner ListView; the adapter, divider and selector
		// all go on that inner view.
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setSelector(R.color.android_transparent);
		promptLayout = (LinearLayout) findViewById(R.id.home_prompt_ly);
		refreshListView.setOnRefreshListener(new RefreshListener(this));
	}
	
	/**
	 * Builds the common parameter list, adds start and group_id, then posts to the group report
	 * URL with a ReportResponseHandler tied to this activity.
	 */
	final void loadReports() {
		RequestParams urlParams = ApiUrls.geturlParamsList(this);
		urlParams.put("start", start);
		if (group != null) {
			urlParams.put("group_id", group.id);
		} else {
			urlParams.put("group_id", groupId);
		}
		// Every field is put into urlParams before getSorturlParams derives the parameters that
		// are actually posted.
		RequestParams params = ApiUrls.getSorturlParams(urlParams);
		JsonHttpClient.postJsonInfo(this, ApiUrls.getGroupReportUrl(), params, new ReportResponseHandler(this));
	}
	
	/**
	 * With no tasks, the list is made INVISIBLE rather than GONE, so it keeps its layout space
	 * while the prompt layout is shown.
	 */
	final void updateEmptyState() {
		if (tasks.size() > 0) {
			refreshListView.setVisibility(View.VISIBLE);
			promptLayout.setVisibility(View.GONE);
		} else {
			refreshListView.setVisibility(View.INVISIBLE);
			promptLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateLastUpdated(PullToRefreshListView list) {
		String label = DateTimeUtils.getCurrentShortDateTime();
		list.setLastUpdatedLabel(label);
	}
	
	/**
	 * Ends both pull-down and pull-up refresh states, because one call may finish either kind of
	 * load, then records whether more pages exist. The last-updated label always goes to the
	 * refreshListView field, whichever list is passed in.
	 */
	final void onLoadComplete(PullToRefreshListView list, boolean hasMoreData) {
		list.onPullDownRefreshComplete();
		list.onPullUpRefreshComplete();
		list.setHasMoreData(hasMoreData);
		updateLastUpdated(refreshListView);
	}
	
	/**
	 * Renders one reported task per row: location and distance, first photo or flattened text,
	 * poster details and role badges, tags, reward, state, time, receiver avatars, and fold and
	 * ignore buttons. Rows are recycled, so each branch sets visibility and colors for both of its
	 * outcomes.
	 */
	public class TaskAdapter extends BaseAdapter {
		
		Context context;
		
		private List<UKTaskInfo> tasks;
		
		private LayoutInflater inflater;
		
		public TaskAdapter(Context context, List<UKTaskInfo> ukAttus) {
			this.context = context;
			this.tasks = ukAttus;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return this.tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return this.tasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.uk_home_item, null);
			}
			TextView addressTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_address_tv);
			TextView coinTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_coin_tv);
			TextView content2Tv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_content2_tv);
			TextView contentTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_content_tv);
			ImageView photoImg = (ImageView) AppUtils.findCachedView(convertView, R.id.home_item_img);
			TextView usernameTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_username_tv);
			LinearLayout tagLayout = (LinearLayout) AppUtils.findCachedView(convertView, R.id.home_item_tag);
			ImageView userPhotoImg = (ImageView) AppUtils.findCachedView(convertView, R.id.home_item_userphoto_img);
			TextView timeTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_time_tv);
			TextView moneyTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_money_tv);
			TextView recStateTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_recstate_tv);
			TextView uTv = (TextView) AppUtils.findCachedView(convertView, R.id.home_item_u_tv);
			RelativeLayout icoLayout = (RelativeLayout) AppUtils.findCachedView(convertView, R.id.home_item_ico_ly);
			LinearLayout photoListLayout = (LinearLayout) AppUtils.findCachedView(convertView, R.id.home_item_photolist_ly);
			ImageView sexImg = (ImageView) AppUtils.findCachedView(convertView, R.id.home_item_sex_tv);
			ImageView guangfangImg = (ImageView) AppUtils.findCachedView(convertView, R.id.home_item_guangfang_img);
			ImageView darenImg = (ImageView) AppUtils.findCachedView(convertView, R.id.home_item_daren_img);
			ImageView role3Img = (ImageView) AppUtils.findCachedView(convertView, R.id.home_item_role3_img);
			LinearLayout reportLayout = (LinearLayout) AppUtils.findCachedView(convertView, R.id.home_item_report_ly);
			Button foldBtn = (Button) AppUtils.findCachedView(convertView, R.id.home_item_fold_btn);
			Button ignoreBtn = (Button) AppUtils.findCachedView(convertView, R.id.home_item_ignore_btn);
			UKTaskInfo taskInfo = tasks.get(position);
			if (taskInfo != null) {
				//地址
				if (!TextUtils.isEmpty(taskInfo.location)) {
					//计算距离
					LatLng start = null;
					// -1 marks "no distance"; it stays -1 when the current location or the task
					// latitude is missing.
					float distanceF = -1;
					LocationInfo locationInfo = ApiUrls.mLocationInfo;
					if (locationInfo != null) {
						start = new LatLng(locationInfo.latitude, locationInfo.longitude);
						if (!TextUtils.isEmpty(taskInfo.latitude)) {
							// Longitude is parsed whenever latitude is non-empty, so both are
							// expected together.
							LatLng end = new LatLng(Double.parseDouble(taskInfo.latitude), Double.parseDouble(taskInfo.longitude));
							distanceF = AMapUtils.calculateLineDistance(end, start);
						}
					}
					if (distanceF != -1) {
						// calculateLineDistance returns meters, and dividing by 1000 gives km; for
						// example, 1530 m is passed as 1.53.
						addressTv.setText(taskInfo.location + "  " + AppUtils.formatTwoDecimals(distanceF/1000.0) + "km");
					} else {
						addressTv.setText(taskInfo.location);
					}
					addressTv.setTextColor(context.getResources().getColor(R.color.public_bluetxt_color));
					AppUtils.setLeftDrawable(context, addressTv, R.drawable.icon_location);
				} else {
					// A task without a location gets fixed placeholder text, gray text color and a
					// gray icon.
					addressTv.setText("来自火星");
					addressTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					AppUtils.setLeftDrawable(context, addressTv, R.drawable.icon_location_g);
				}
				//图片
				if (taskInfo.photo != null && taskInfo.photo.length > 0) {
					icoLayout.setVisibility(View.VISIBLE);
					content2Tv.setVisibility(View.GONE);
					// Only the first photo is shown; the text-only preview below is hidden while
					// the photo is shown.
					ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.default_img, taskInfo.photo[0], photoImg);
				} else {
					icoLayout.setVisibility(View.GONE);
					content2Tv.setVisibility(View.VISIBLE);
					// Without photos, the content is shown with every newline, carriage return,
					// tab and space removed, so it reads as one run of text.
					content2Tv.setText(taskInfo.content.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "").replaceAll(" ", ""));
				}
				//用户信息
				UKTaskUserInfo user = taskInfo.user;
				if (user != null) {
					//设置性别
					if (!TextUtils.isEmpty(user.getGender()) && user.getGender().equals("1")) {
						sexImg.setImageResource(R.drawable.icon_male);
					} else {
						sexImg.setImageResource(R.drawable.icon_female);
					}
					//名称
					usernameTv.setText(user.getUsername());
					//头像
					ImageLoaderHelper.display(user.getAvatar(), userPhotoImg);
					//类型
					guangfangImg.setVisibility(View.GONE);
					darenImg.setVisibility(View.GONE);
					role3Img.setVisibility(View.GONE);
					// Badges and the black name color are reset before the role loop, because a
					// recycled row may still show the previous poster's badges or red name.
					usernameTv.setTextColor(context.getResources().getColor(R.color.public_blacktxt_color));
					// Each character of the trimmed role string is checked: '1' shows guangfangImg
					// and turns the name red, '2' shows darenImg, and '3' shows role3Img. For
					// example, role "13" shows two badges with a red name.
					if (!TextUtils.isEmpty(user.getRole())) {
						String[] strings = new String [user.getRole().length()];
						String s = user.getRole().trim();
						for (int i=0; i<s.length(); i++) {
							strings[i] = String.valueOf(s.charAt(i));
							if (strings[i].equals("1")) {
								guangfangImg.setVisibility(View.VISIBLE);
								usernameTv.setTextColor(context.getResources().getColor(R.color.red));
							} else if (strings[i].equals("2")) {
								darenImg.setVisibility(View.VISIBLE);
							} else if (strings[i].equals("3")) {
								role3Img.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				//任务内容
				contentTv.setText(taskInfo.content);
				//标签 
				if (taskInfo.tag != null && taskInfo.tag.length > 0) {
					tagLayout.setVisibility(View.VISIBLE);
					tagLayout.removeAllViews();
					// Widest a tag may be: a third of the screen width minus 100dp, less one
					// pixel. On a 1080 px screen where 100dp is 300 px, that is 780/3-1 = 259 px.
					// The cast needs the adapter's context to be an Activity.
					int ms = (AppUtils.getScreenWidth((Activity) context) - AppUtils.dpToPx(context, 100))/3-1;
					for (String s: taskInfo.tag) {
						View tagView = LayoutInflater.from(context).inflate(R.layout.uk_tag_item, null);
						TextView nameTv = (TextView) tagView.findViewById(R.id.tag_name_tv);
						nameTv.setText(s);
						int textWidth = (int) nameTv.getPaint().measureText(nameTv.getText().toString());
						// A tag whose measured text reaches the limit is fixed to that width;
						// shorter tags wrap their content. Both keep a right margin of 10.
						if (textWidth >= ms) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ms, ViewGroup.LayoutParams.WRAP_CONTENT);
							params.rightMargin = 10;
							nameTv.setLayoutParams(params);
						} else {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params.rightMargin = 10;
							nameTv.setLayoutParams(params);
						}
						// Each tag's click listener gets this adapter and that tag's text.
						nameTv.setOnClickListener(new TagClickListener(this, s));
						tagLayout.addView(tagView);
					}
				} else {
					// INVISIBLE keeps the row height the same whether or not tags exist.
					tagLayout.setVisibility(View.INVISIBLE);
				}
				//钱
				if (taskInfo.total_coin > 0.0) {
					uTv.setVisibility(View.VISIBLE);
					moneyTv.setVisibility(View.GONE);
					coinTv.setText(String.valueOf(AppUtils.formatToInt(taskInfo.total_coin)));
				} else {
					uTv.setVisibility(View.GONE);
					moneyTv.setVisibility(View.VISIBLE);
					coinTv.setText(String.valueOf(AppUtils.formatToInt(taskInfo.total_cash)));
				}
				//任务状态
				int recstate = taskInfo.period;
				// Status 1 picks text and color from period: 0 or 1 is in progress (orange), 2 or
				// 3 is selecting, and 4 is complete (both gray). Any other status shows the
				// finished text in gray.
				if (taskInfo.status == 1) {
					switch (recstate) {
					case 0:
					case 1:
						recStateTv.setText(context.getString(R.string.home_rec_state_ing));
						coinTv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
						recStateTv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
						uTv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
						moneyTv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
						break;
					case 2:
					case 3:
						coinTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						recStateTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						uTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						moneyTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						recStateTv.setText(context.getString(R.string.home_rec_state_select));
						break;
					case 4:
						coinTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						recStateTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						uTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						moneyTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
						recStateTv.setText(context.getString(R.string.home_rec_state_completa));
						break;
					}
				} else {
					recStateTv.setText(context.getString(R.string.home_rec_state_finish));
					coinTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					recStateTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					uTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					moneyTv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
				}
				//时间
				timeTv.setText(DateTimeUtils.formatRelativeTime(DateTimeUtils.formatTimestamp(null, taskInfo.created)));
				//接单用户
				UKReceiveUserInfo taskUserInfo = taskInfo.taskUserList;
				// Receiver avatars fill whatever width is left after the name, fixed parts, time
				// and badges. This relies on the name, time and badge visibility set earlier in
				// this same call.
				if (taskUserInfo != null) {
					int ms = 0;
					// The measured name width counts for at most 100dp.
					int usrname = (int) usernameTv.getPaint().measureText(usernameTv.getText().toString());
					if (usrname > AppUtils.dpToPx(context, 100)) {
						usrname = AppUtils.dpToPx(context, 100);
					}
					int nowms = (int) timeTv.getPaint().measureText(timeTv.getText().toString());
					// Each visible badge takes 51 px from the space available for avatars.
					int recuser = 0;
					if (darenImg.getVisibility() == View.VISIBLE)
						recuser = 51;
					if (guangfangImg.getVisibility() == View.VISIBLE)
						recuser += 51;
					if (role3Img.getVisibility() == View.VISIBLE)
						recuser += 51;
					// Avatar slots = (screen width - (name + 120dp + time + badges)) / 25dp - 1.
					// Example at 3 px per dp: 1080 - (200 + 360 + 150 + 51) = 319, and 319/75 - 1
					// = 3.
					ms = (AppUtils.getScreenWidth((Activity) context) - (usrname + AppUtils.dpToPx(context,120) + nowms + recuser))/AppUtils.dpToPx(context, 25) - 1;
					photoListLayout.removeAllViews();
					photoListLayout.setVisibility(View.VISIBLE);
					for (int i=0; i<taskUserInfo.recUserList.size(); i++) {
						// i <= ms lets ms+1 avatars through (4 in the example above); a negative
						// ms shows none.
						if (i <= ms) {
							View recview = LayoutInflater.from(context).inflate(R.layout.uk_home_receive_item, null);
							ImageView recImg = (ImageView) recview.findViewById(R.id.rec_item_photo_img);
							ImageLoaderHelper.display(taskUserInfo.recUserList.get(i).getAvatar(), recImg);
							photoListLayout.addView(recview);
						}
					}
				} else {
					photoListLayout.removeAllViews();
				}
				// Each button carries its row's task as a tag, and both share ActionClickListener
				// logic keyed by position.
				reportLayout.setVisibility(View.VISIBLE);
				foldBtn.setTag(taskInfo);
				ignoreBtn.setTag(taskInfo);
				foldBtn.setOnClickListener(new ActionClickListener(position));
				ignoreBtn.setOnClickListener(new ActionClickListener(position));
			}
			return convertView;
		}
		
		/**
		 * Shows loading, then posts the group id (object first, extra as fallback) and the task id
		 * to the fold URL when action is 1, or to the ignore URL otherwise. The handler gets this
		 * adapter and the row position.
		 */
		private void postFoldOrIgnore(UKTaskInfo task, int action, int position){
			showLoading();
			RequestParams urlParams = ApiUrls.geturlParamsList(context);
			if (group != null) {
				urlParams.put("id", group.id);
			} else {
				urlParams.put("id", groupId );
			}
			urlParams.put("task_id", task.id);
			String url = action == 1 ? ApiUrls.getGroupReportFold() : ApiUrls.getGroupReportIgnore();
			RequestParams params = ApiUrls.getSorturlParams(urlParams);
			JsonHttpClient.postJsonInfo(context, url, params, new FoldIgnoreResponseHandler(this, position));
		}
		
		
		/**
		 * One listener type serves both buttons and tells them apart by view id; the position is
		 * the row's index when it was bound.
		 */
		class ActionClickListener implements View.OnClickListener {
			
			private int position;
			
			public ActionClickListener(int position) {
				super();
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The tag was set in getView, so it is the task bound to this button's row.
				UKTaskInfo task = (UKTaskInfo) v.getTag();
				// action 1 folds the reported task, 0 ignores the report
				switch (v.getId()) {
				case R.id.home_item_fold_btn:
					postFoldOrIgnore(task, 1, position);
					break;
				case R.id.home_item_ignore_btn:
					postFoldOrIgnore(task, 0, position);
					break;
				}
				
			}
			
		}
	}
}
