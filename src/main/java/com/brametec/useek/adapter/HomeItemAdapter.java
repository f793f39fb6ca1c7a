/*
 * Binds each Task to a home-feed row: the location with the distance from the device, a photo or a
 * text preview, the poster, tags, the reward amount, the state, the relative post time and a strip
 * of recommended users' avatars. Distance uses ApiUrls.mLocationInfo, the shared device position.
 * Tag widths and the avatar strip are fitted to the screen width, which needs the context to be an
 * Activity. Tapping a tag runs TagClickListener, which opens the tag search screen. Most optional
 * parts are set on both their present and absent branches because rows are recycled.
 */
package com.brametec.useek.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.brametec.useek.R;
import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.model.RecommendUserList;
import com.brametec.useek.model.Task;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.util.DateTimeUtils;
import com.brametec.useek.util.ImageLoaderHelper;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
	/**
	 * Package-visible so TagClickListener can start activities from it.
	 */
	Context context;
	private List<Task> items;
	private LayoutInflater inflater;

	public HomeItemAdapter(Context ctx, List<Task> items) {
		this.context = ctx;
		this.items = items;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates a row only when no recycled view is offered. Subviews are then found through
		// BannerNavigator.findCachedView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.uk_home_item, null);
		}
		
		TextView home_item_address_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_address_tv);
		TextView home_item_coin_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_coin_tv);
		TextView home_item_content2_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_content2_tv);
		TextView home_item_content_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_content_tv);
		ImageView home_item_img = BannerNavigator.findCachedView(convertView, R.id.home_item_img);
		TextView home_item_username_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_username_tv);
		LinearLayout home_item_tag = BannerNavigator.findCachedView(convertView, R.id.home_item_tag);
		ImageView home_item_userphoto_img = BannerNavigator.findCachedView(convertView, R.id.home_item_userphoto_img);
		TextView home_item_time_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_time_tv);
		TextView home_item_money_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_money_tv);
		TextView home_item_recstate_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_recstate_tv);
		TextView home_item_u_tv = BannerNavigator.findCachedView(convertView, R.id.home_item_u_tv);
		RelativeLayout home_item_ico_ly = BannerNavigator.findCachedView(convertView, R.id.home_item_ico_ly);
		LinearLayout home_item_photolist_ly = BannerNavigator.findCachedView(convertView, R.id.home_item_photolist_ly);
		
		Task bean = items.get(position);

		// A null Task skips all binding and returns the row untouched.
		if (bean != null) {
			
			if (!TextUtils.isEmpty(bean.location)) {
				// -1 marks an unknown distance. It stays -1 when the device position or the task's
				// latitude is missing, and the text then shows the location alone.
				float distance = -1;
				LocationInfo mLocationInfo = ApiUrls.mLocationInfo;
				if (mLocationInfo != null) {
					LatLng start = new LatLng(mLocationInfo.latitude,mLocationInfo.longitude);
					if (!TextUtils.isEmpty(bean.latitude)) {
						// Coordinates arrive as strings and are parsed here.
						LatLng end = new LatLng(Double.parseDouble(bean.latitude),Double.parseDouble(bean.longitude));
						// calculateLineDistance gives metres. A value of 2350 is shown below as
						// 2.35km, after dividing by 1000 and formatting to two decimals.
						distance = AMapUtils.calculateLineDistance(end, start);
					}
				}

				if (distance != -1) {
					home_item_address_tv.setText(bean.location + "  "+ AppUtils.formatTwoDecimals(distance / 1000.0) + "km");
				} else {
					home_item_address_tv.setText(bean.location);
				}
				home_item_address_tv.setTextColor(context.getResources().getColor(R.color.public_bluetxt_color));
				AppUtils.setLeftDrawable(context, home_item_address_tv,
						R.drawable.icon_location);
			} else {
				// A task without a location gets fixed placeholder text, gray colour and the gray
				// pin icon.
				home_item_address_tv.setText("来自火星");
				home_item_address_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
				AppUtils.setLeftDrawable(context, home_item_address_tv,
						R.drawable.icon_location_g);
			}
			
			// With photos, the first photo is shown and the second text block is hidden. Without
			// photos, the content is repeated in that block instead.
			if (bean.photo != null && bean.photo.length > 0) {
				home_item_ico_ly.setVisibility(View.VISIBLE);
				home_item_content2_tv.setVisibility(View.GONE);
				ImageLoaderHelper.displayWithPlaceholder(context,R.drawable.default_img, bean.photo[0], home_item_img);	
			} else {
				home_item_ico_ly.setVisibility(View.GONE);
				home_item_content2_tv.setVisibility(View.VISIBLE);
				home_item_content2_tv.setText(bean.content);
			}
			
			home_item_content_tv.setText(bean.content);
			home_item_username_tv.setText(bean.user.getUsername());
			ImageLoaderHelper.display(bean.user.getAvatar(), home_item_userphoto_img);
			
			// 标签
			if (bean.tag != null && bean.tag.length > 0) {
				// removeAllViews comes first because a recycled row still holds the previous
				// task's tags.
				home_item_tag.setVisibility(View.VISIBLE);
				home_item_tag.removeAllViews();
				
				// Each tag is capped at a third of (screen width minus 100dp), minus one pixel.
				// Example: a 1080px screen where 100dp is 300px leaves 780px, which gives a cap of
				// 259px.
				int s_w = AppUtils.getScreenWidth((Activity)context);
				int item_w = s_w - AppUtils.dpToPx(context, 100);
				int t_w = item_w/3-1;
				
				for (String str : bean.tag) {
					final String tag = str;
					View item = LayoutInflater.from(context).inflate(R.layout.uk_tag_item, null);
					TextView text = (TextView) item.findViewById(R.id.tag_name_tv);
					text.setText(tag);
					// A tag whose measured text reaches the cap gets a fixed width of t_w; a
					// shorter one wraps its content. Both get a 10px right margin.
					int textWidth = (int) text.getPaint().measureText(text.getText().toString());
					if (textWidth >= t_w) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(t_w,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.rightMargin = 10;
						text.setLayoutParams(layoutParams);
					} else {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layoutParams.rightMargin = 10;
						text.setLayoutParams(layoutParams);
					}
					
					
					// Each tag view gets its own listener, bound to its own text.
					text.setOnClickListener(new TagClickListener(this,tag));
					
					home_item_tag.addView(item);
				}
			} else {
				// INVISIBLE, rather than GONE, keeps the tag row's space in the layout.
				home_item_tag.setVisibility(View.INVISIBLE);
			}
			
			// A positive coin total shows coins and makes home_item_u_tv visible. Otherwise the
			// cash total goes into the same text view and home_item_money_tv is shown instead.
			if (bean.total_coin > 0) {
				home_item_u_tv.setVisibility(View.VISIBLE);
				home_item_money_tv.setVisibility(View.GONE);
				home_item_coin_tv.setText(String.valueOf(AppUtils.formatToInt(bean.total_coin)));
			} else {
				home_item_u_tv.setVisibility(View.GONE);
				home_item_money_tv.setVisibility(View.VISIBLE);
				home_item_coin_tv.setText(String.valueOf(AppUtils.formatToInt(bean.total_cash)));
			}
			
			int period = bean.period;
			// Status 1 with period 0 or 1 gets the orange colour and the in-progress string.
			// Periods 2–3 and period 4 get gray with their own strings. Any other status gets gray
			// and the finished string. A status-1 task with any other period sets neither text nor
			// colour.
			if (bean.status == 1) {
				if (period == 0 || period == 1) {
					home_item_recstate_tv.setText(context.getString(R.string.home_rec_state_ing));
					
					home_item_coin_tv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
					home_item_recstate_tv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
					home_item_u_tv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
					home_item_money_tv.setTextColor(context.getResources().getColor(R.color.public_orangebg_color));
				} else if (period == 2 || period == 3) {
					home_item_coin_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					home_item_recstate_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					home_item_u_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					home_item_money_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					
					home_item_recstate_tv.setText(context.getString(R.string.home_rec_state_select));
				} else if (period == 4) {
					home_item_coin_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					home_item_recstate_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					home_item_u_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					home_item_money_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
					
					home_item_recstate_tv.setText(context.getString(R.string.home_rec_state_completa));
				}
			} else {
				home_item_recstate_tv.setText(context.getString(R.string.home_rec_state_finish));
				
				home_item_coin_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
				home_item_recstate_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
				home_item_u_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
				home_item_money_tv.setTextColor(context.getResources().getColor(R.color.public_graytxt_color));
			}
			
			
			// created is first turned into a timestamp string, then into relative text.
			String timeStamp = DateTimeUtils.formatTimestamp(null,bean.created);
			String relativeTime = DateTimeUtils.formatRelativeTime(timeStamp);
			home_item_time_tv.setText(relativeTime);

			RecommendUserList mRecommendUserList = bean.taskUserList;
			if (mRecommendUserList != null) {
				// The avatar strip gets the screen width left after the measured username and time
				// texts and a fixed 130dp. max_icon is how many 25dp icons fit, minus one, and
				// indices 0..max_icon are drawn. Example at 3x density: 1080px screen, 150px
				// username, 120px time gives i_w = 1080-150-120-390 = 420; 420/75 = 5, so max_icon
				// is 4 and five avatars are drawn.
				int username_w = (int)home_item_username_tv.getPaint().measureText(home_item_username_tv.getText().toString());
				int time_w = (int) home_item_time_tv.getPaint().measureText(home_item_time_tv.getText().toString());
				int img_w = AppUtils.dpToPx(context, 25);
				int fill_w = AppUtils.dpToPx(context, 130);
				int s_w = AppUtils.getScreenWidth((Activity)context);
				
				int i_w = s_w - username_w - time_w - fill_w;
				int max_icon = i_w/img_w - 1;
				
				home_item_photolist_ly.removeAllViews();
				home_item_photolist_ly.setVisibility(View.VISIBLE);
				
				for (int i = 0; i < mRecommendUserList.recUserList.size(); i++) {
					if(i<=max_icon){
						View recLayout = LayoutInflater.from(context).inflate(R.layout.uk_home_receive_item, null);
						ImageView rec_item_photo_img = (ImageView) recLayout.findViewById(R.id.rec_item_photo_img);
						String protrait = mRecommendUserList.recUserList.get(i).getAvatar();
						ImageLoaderHelper.display(protrait, rec_item_photo_img);
						home_item_photolist_ly.addView(recLayout);
					}
				}
			} else {
				// Clears any avatars a recycled row still holds from an earlier task.
				home_item_photolist_ly.removeAllViews();
			}
		}
	
		return convertView;
	}
}
