/*
 * Shows a submitted refund request read-only, taken from the serializable orderinfo extra: the
 * price line, the chosen reason, the typed text and the attached photos. findViews must run before
 * showRefundDetails, which fills those views and, only when photos exist, stores them in the
 * photos field and attaches PhotoAdapter. The adapter reads photos and the activity-level context
 * to load each image through ImageLoaderHelper, and grid taps go to RefundPhotoItemClickListener.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.skill.bean.UKRefundReasonInfo;
import com.brametec.useek.activity.skill.bean.UKSkillOrderInfo;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.widget.TitleBar;

/**
 * 订单退款信息查看
 */

public class UKOrderCheckRefundActivity extends UKBaseActivity implements
		OnClickListener {
	private TextView balanceText;
	private TextView refundTitleText;
	private TextView refundContentText;

	private TextView photoTitleText;
	private LinearLayout photoLayout;
	private GridView photoGrid;
	private PhotoAdapter photoAdapter;

	private UKSkillOrderInfo orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_order_refund_check);
		// Null when the extra is missing; showRefundDetails then leaves every view as laid out.
		orderInfo = (UKSkillOrderInfo) getIntent().getSerializableExtra(
				"orderinfo");

		// findViews fills the view fields that showRefundDetails writes to, so this order is
		// required.
		findViews();
		showRefundDetails();
		setupTitleBar();
	}

	private void setupTitleBar() {
		TitleBar titleBar = new TitleBar(this, R.id.common_title_bar);
		titleBar.titleText.setText("退款原因");
		titleBar.rightButton.setVisibility(View.GONE);
		
	}

	private void findViews() {
		photoGrid = (GridView) findViewById(R.id.noScrollgridview);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		refundContentText = (TextView) findViewById(R.id.order_refund_content_tv);
		refundTitleText = (TextView) findViewById(R.id.order_refund_title_tv);
		photoLayout = (LinearLayout) findViewById(R.id.order_refund_photo_ly);
		photoTitleText = (TextView) findViewById(R.id.order_refund_photo_tv);
	}

	/**
	 * Shared with PhotoAdapter, whose getCount reads its length, so the adapter is created only
	 * after this is set.
	 */
	String[] photos;

	private void showRefundDetails() {
		if (orderInfo != null) {
			// The price is formatted into a string resource and then parsed as HTML, so the
			// resource may carry markup; skill_info must not be null here.
			balanceText
					.setText(Html.fromHtml(getString(
							R.string.order_skill_refund_tv,
							orderInfo.skill_info.price)));
			UKRefundReasonInfo info = orderInfo.refund_reason;
			if (info != null) {
				refundContentText.setText(info.input);
				refundTitleText.setText(info.choose);
				// A null or empty photo array hides both the photo heading and its layout instead
				// of showing an empty grid.
				if (info.photo != null && info.photo.length > 0) {
					photos = info.photo;
					photoAdapter = new PhotoAdapter(this);
					photoGrid.setAdapter(photoAdapter);
					photoGrid.setOnItemClickListener(new RefundPhotoItemClickListener(this));
				} else {
					photoTitleText.setVisibility(View.GONE);
					photoLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only uploadLayout is handled, and it just hides the soft keyboard.
		switch (v.getId()) {
		case R.id.uploadLayout:
			AppUtils.hideKeyboard(this, v);
			break;

		}
	}

	public class PhotoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;

		public PhotoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return photos.length;
		}

		@Override
		public Object getItem(int position) {
			return photos[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PhotoHolder holder;
			if (convertView == null) {

				holder = new PhotoHolder();
				convertView = inflater.inflate(R.layout.item_photoview, null);
				holder.photoImage = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {

				holder = (PhotoHolder) convertView.getTag();
			}
			// default_img is shown until the image for photos[position] has loaded.
			ImageLoaderHelper.displayWithPlaceholder(context, R.drawable.default_img,
					photos[position], holder.photoImage);

			return convertView;
		}

		public class PhotoHolder {
			public ImageView photoImage;
		}
	}

	/**
	 * Initialized when the activity is constructed, so it holds the activity itself for
	 * PhotoAdapter.getView.
	 */
	Context context = this;
}
