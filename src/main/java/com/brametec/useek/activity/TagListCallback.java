/*
 * Handles each page of the all-tags list. On result code 0 it reports through onLoadComplete
 * whether more pages follow, merges the tags into the activity's list and stores the last tag's id
 * as the next startIndex. A null body, a nonzero code or a request failure all end loading with
 * true.
 */
package com.brametec.useek.activity;

import com.brametec.useek.model.TagListBean;
import com.brametec.useek.api.JsonHttpClient;

class TagListCallback implements JsonHttpClient.ResponseCallback {

    TagListCallback(UKAllTagActivity allTagActivity) {
        activity = allTagActivity;
    }

    @Override
    public void onSuccess(int statusCode, Object response) {
        if (response != null) {
            TagListBean tagList = TagListBean.parseJsonObj(response);
            if (tagList.msgResult.code == 0) {
                // next equal to 1 passes true; any other value passes false.
                if (tagList.next == 1)
                    activity.onLoadComplete(activity.listView, true);
                else
                    activity.onLoadComplete(activity.listView, false);
                if (tagList.tagListInfos.size() > 0) {
                    if (activity.loading)
                        activity.tags.clear();
                    activity.tags.addAll(tagList.tagListInfos);
                    // With tags a, b and c returned, c's id becomes startIndex for the following
                    // page.
                    activity.startIndex = tagList.tagListInfos.get(-1 + tagList.tagListInfos.size()).id;
                }
                activity.adapter.notifyDataSetChanged();
                // Returning here skips the call below, so onLoadComplete runs only once per
                // response.
                return;
            }
        }
        activity.onLoadComplete(activity.listView, true);
    }

    @Override
    public void onFailure(Throwable error, Object content) {
        activity.onLoadComplete(activity.listView, true);
    }

    private final UKAllTagActivity activity;
}
