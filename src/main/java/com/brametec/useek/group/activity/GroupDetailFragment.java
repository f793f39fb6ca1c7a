package com.brametec.useek.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.bean.UKGroupInfo;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.widget.DialogUtils;
import com.loopj.android.http.RequestParams;

/**
 * The circle page of UKGroupDetailActivity: the circle's picture, name and description as the
 * server has them. Once the circle is known, the chat page is given its chat group.
 */
public class GroupDetailFragment extends Fragment {
	UKGroupInfo groupInfo;
	private String groupId;
	private ImageView photoView;
	private TextView nameView;
	private TextView descView;

	public static GroupDetailFragment newInstance(UKGroupInfo groupInfo, String groupId) {
		GroupDetailFragment fragment = new GroupDetailFragment();
		fragment.groupInfo = groupInfo;
		fragment.groupId = groupId;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.uk_group_detail, container, false);
		photoView = (ImageView) view.findViewById(R.id.group_detail_photo_img);
		nameView = (TextView) view.findViewById(R.id.group_detail_name_tv);
		descView = (TextView) view.findViewById(R.id.group_detail_desc_tv);
		ImageLoaderHelper.init(getActivity());
		refresh();
		return view;
	}

	/** Loads the circle (by the given circle's id, else the given id). */
	public void refresh() {
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("id", groupInfo != null ? groupInfo.id : groupId);
		JsonHttpClient.postJsonInfo(getActivity(), ApiUrls.getGroupProfileUrl(), ApiUrls.getSorturlParams(params),
				new JsonHttpClient.ResponseCallback() {
					@Override
					public void onSuccess(int statusCode, Object response) {
						UKGroupInfo info = UKGroupInfo.parseObjJson(response);
						if (info.msgResult.code == JsonHttpClient.API_STATUS_OK && getActivity() != null) {
							setGroupInfo(info);
						}
					}

					@Override
					public void onFailure(Throwable e, Object response) {
					}
				});
	}

	public void setGroupInfo(UKGroupInfo info) {
		groupInfo = info;
		nameView.setText(info.name);
		descView.setText(info.desc);
		ImageLoaderHelper.display(info.avatar, photoView);
		UKGroupDetailActivity activity = (UKGroupDetailActivity) getActivity();
		((GroupChatFragment) activity.fragments[1]).imId = info.im_id;
		activity.refreshMemberList();
	}

	/** For one invited but not yet in the circle: joining goes through the circle's profile. */
	public void showManageMenu() {
		final String[] items = { "加入友赏圈" };
		DialogUtils.showRadioDialog(getActivity(), null, items, new DialogUtils.TextCallback() {
			@Override
			public void onSelect(String text) {
				Intent intent = new Intent(getActivity(), UKJoinGroupActivity.class);
				intent.putExtra("id", groupInfo != null ? groupInfo.id : groupId);
				getActivity().startActivityForResult(intent, 0);
			}
		});
	}
}
