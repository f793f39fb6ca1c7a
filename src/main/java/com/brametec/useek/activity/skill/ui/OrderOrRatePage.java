package com.brametec.useek.activity.skill.ui;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * A page of UKOrderOrRateActivity: what the server lists for one service (skill_id), asked for
 * once when the page is made, a row an item.
 */
abstract class OrderOrRatePage<T> extends Fragment implements JsonHttpClient.ResponseCallback {
	List<T> items = new ArrayList<T>();
	BaseAdapter adapter = new BaseAdapter() {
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
			return getRow(items.get(position), convertView);
		}
	};

	static <F extends Fragment> F forSkill(F fragment, String skillId) {
		Bundle args = new Bundle();
		args.putString("skill_id", skillId);
		fragment.setArguments(args);
		return fragment;
	}

	abstract String url();

	/** The item's row, made from convertView when there is one. */
	abstract View getRow(T item, View convertView);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		RequestParams params = ApiUrls.geturlParamsList(getActivity());
		params.put("skill_id", getArguments().getString("skill_id"));
		JsonHttpClient.postJsonInfo(getActivity(), url(), ApiUrls.getSorturlParams(params), this);
		return listView;
	}

	@Override
	public void onFailure(Throwable e, Object content) {
	}
}
