package com.brametec.useek.activity;

import com.brametec.useek.model.TaskList;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;

class SearchTagDataCallback
  implements JsonHttpClient.ResponseCallback
{
  final UKSearchTagActivity activity;

  SearchTagDataCallback(UKSearchTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Object response)
  {
    if (response != null) {
      // tagInfo is replaced on every response, including error codes.
      this.activity.tagInfo = TaskList.parseJsonObj(response);
      if (this.activity.tagInfo.mMsgResult.code == 0) {
        this.activity.onDataLoaded();

        // The list is cleared only after a successful code, so a failed refresh keeps the old
        // items.
        if (this.activity.isRefresh) {
          this.activity.taskItems.clear();
        }

        // With next == 1, pull-up stays enabled only when the page held at least 10 tasks. For
        // example, 10 items keep it on and 9 turn it off.
        if (this.activity.tagInfo.next == 1) {
          this.activity.taskItems.addAll(this.activity.tagInfo.mTaskList);

          this.activity.listAdapter.notifyDataSetChanged();

          if (this.activity.tagInfo.mTaskList.size() >= 10)
            this.activity.setPullUpEnabled(this.activity.refreshListView, true);
          else {
            this.activity.setPullUpEnabled(this.activity.refreshListView, false);
          }
          // The last task's id becomes the cursor for the next pull-up. An empty page keeps the
          // old cursor.
          if (this.activity.tagInfo.mTaskList.size() > 0)
            this.activity.lastTaskId = this.activity.tagInfo.mTaskList.get(this.activity.tagInfo.mTaskList.size() - 1).id;
        }
        else {
          // Without a next page the list may be null. Any items are appended, and pull-up is
          // turned off.
          if ((this.activity.tagInfo.mTaskList != null) && (this.activity.tagInfo.mTaskList.size() > 0)) {
            this.activity.taskItems.addAll(this.activity.tagInfo.mTaskList);

            this.activity.listAdapter.notifyDataSetChanged();
          }

          this.activity.setPullUpEnabled(this.activity.refreshListView, false);
        }

        if (this.activity.tagInfo.userList.size() > 0)
          this.activity.showUserList(this.activity.tagInfo.userList);
        else if (this.activity.userLayout != null)
          this.activity.userLayout.setVisibility(8);
      }
      else {
        this.activity.setPullUpEnabled(this.activity.refreshListView, false);
      }

      // Only a non-empty list causes the raw response to be cached.
      if (this.activity.taskItems.size() > 0) {
        this.activity.emptyLayout.setVisibility(8);
        this.activity.refreshListView.setVisibility(0);

        this.activity.saveCache(response.toString());
      } else {
        // searchType 0 keeps the list shown even when it is empty.
        if (this.activity.searchType == 0) {
          this.activity.emptyLayout.setVisibility(8);
          this.activity.refreshListView.setVisibility(0);
        }
        else {
          this.activity.emptyLayout.setVisibility(0);
          this.activity.refreshListView.setVisibility(4);
        }

        if (this.activity.searchType == 1) {
          this.activity.emptyText.setText(this.activity.userInfo.username + "还没有发过榜");
        } else if (this.activity.searchType == 2) {
          this.activity.emptyText.setText(this.activity.userInfo.username + "还没有揭过榜");
        }
        else
          this.activity.emptyText.setText("没有找到相关信息");
      }
    }
  }

  @Override
  public void onFailure(Throwable error, Object response)
  {
    LogUtils.errorWithException(this.activity.context, "loadFromService error:", error);

    // Pull-up is re-enabled after a failure so the user can retry.
    this.activity.setPullUpEnabled(this.activity.refreshListView, true);
  }
}
