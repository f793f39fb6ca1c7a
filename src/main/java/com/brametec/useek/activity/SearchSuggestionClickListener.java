package com.brametec.useek.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击提示搜索词时的事件
 *
 */
class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
	final UKFriendSeachActivity activity;
	
	SearchSuggestionClickListener(UKFriendSeachActivity friendSeachActivity) {
		activity = friendSeachActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped suggestion becomes the keyword, is put in the box and is searched at once,
		// from the first page. Empty text is ignored.
		Object obj = parent
				.getAdapter().getItem(position);
		String str = obj.toString();
		if (!TextUtils.isEmpty(str)) {
			activity.keyword = str;
			activity.pageOffset = 0;
			activity.searchEdit.setText(activity.keyword);
			activity.searchFriends(activity.keyword);
		}

	}
	
}
