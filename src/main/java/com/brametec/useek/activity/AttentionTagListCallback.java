/*
 * Handles each page of the user list for the attention tag screen. It parses the reply, tells the
 * activity through finishLoading whether more pages follow, merges the users into the shared items
 * list and stores the last user's id as startIndex for the next request. A failure or a nonzero
 * result code ends loading with true, and a nonzero code also toasts the server message.
 */
package com.brametec.useek.activity;

import com.brametec.useek.model.UserListBean;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

class AttentionTagListCallback implements JsonHttpClient.ResponseCallback {

    AttentionTagListCallback(UKAttentionTagManActivity tagManActivity) {
        activity = tagManActivity;
    }

    @Override
    public void onFailure(Throwable throwable, Object obj) {
        activity.finishLoading(activity.refreshList, true);
    }

    @Override
    public void onSuccess(int i, Object obj) {
        if (obj != null) {
            UserListBean userList = UserListBean.parseJsonObj(obj);
            if (userList.msgResult.code == 0) {
                // next equal to 1 passes true; any other value passes false.
                if (userList.next == 1)
                    activity.finishLoading(activity.refreshList, true);
                else
                    activity.finishLoading(activity.refreshList, false);
                if (userList.listUser.size() > 0) {
                    // The pull-down refresh sets loading, so old rows are replaced. A pull-up
                    // leaves it false, so rows are appended.
                    if (activity.loading)
                        activity.items.clear();
                    activity.items.addAll(userList.listUser);
                    // With three users returned, the third user's id (index 2) becomes the next
                    // startIndex.
                    activity.startIndex = userList.listUser.get(-1 + userList.listUser.size()).id;
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showLongText(activity, userList.msgResult.msg);
                activity.finishLoading(activity.refreshList, true);
            }
        }
    }

    private final UKAttentionTagManActivity activity;
}
