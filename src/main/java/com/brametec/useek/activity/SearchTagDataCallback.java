/*
 * Applies one page of the tag search response to UKSearchTagActivity. With result code 0 it
 * refreshes the header, clears the list first when loading marks a pull-down, appends the page's
 * tasks, records lastId for the next pull-up and shows or hides the users strip. It then switches
 * between the list and the empty prompt, caching the raw response when there are items.
 * onLoadComplete is told after every response whether pull-up should stay on.
 */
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
      // taskList is replaced on every response, including error codes.
      this.activity.taskList = TaskList.parseJsonObj(response);
      if (this.activity.taskList.mMsgResult.code == 0) {
        this.activity.refreshHeader();

        if (this.activity.loading) {
          this.activity.tasks.clear();
        }

        // When next is 1, onLoadComplete gets true only if the page held at least 10 tasks; e.g. a
        // page of 7 tasks passes false.
        if (this.activity.taskList.next == 1) {
          this.activity.tasks.addAll(this.activity.taskList.mTaskList);

          this.activity.adapter.notifyDataSetChanged();

          if (this.activity.taskList.mTaskList.size() >= 10)
            this.activity.onLoadComplete(this.activity.refreshListView, true);
          else {
            this.activity.onLoadComplete(this.activity.refreshListView, false);
          }
          // lastId becomes the id of this page's last task, which SearchTagRefreshListener sends
          // on the next pull-up; an empty page leaves it unchanged.
          if (this.activity.taskList.mTaskList.size() > 0)
            this.activity.lastId = this.activity.taskList.mTaskList.get(this.activity.taskList.mTaskList.size() - 1).id;
        }
        else {
          // On this path mTaskList may be null, so it is checked before appending, and pull-up is
          // always turned off.
          if ((this.activity.taskList.mTaskList != null) && (this.activity.taskList.mTaskList.size() > 0)) {
            this.activity.tasks.addAll(this.activity.taskList.mTaskList);

            this.activity.adapter.notifyDataSetChanged();
          }

          this.activity.onLoadComplete(this.activity.refreshListView, false);
        }

        // A non-empty userList goes to showReceiveUsers; otherwise receiveLayout, when it exists,
        // is set GONE.
        if (this.activity.taskList.userList.size() > 0)
          this.activity.showReceiveUsers(this.activity.taskList.userList);
        else if (this.activity.receiveLayout != null)
          this.activity.receiveLayout.setVisibility(8);
      }
      else {
        this.activity.onLoadComplete(this.activity.refreshListView, false);
      }

      // This runs for error codes too, judging by the items already held; only a non-empty list is
      // cached, as the raw response text.
      if (this.activity.tasks.size() > 0) {
        this.activity.promptLayout.setVisibility(8);
        this.activity.refreshListView.setVisibility(0);

        this.activity.saveCache(response.toString());
      } else {
        // enterType 0 keeps the list shown even when it is empty.
        if (this.activity.enterType == 0) {
          this.activity.promptLayout.setVisibility(8);
          this.activity.refreshListView.setVisibility(0);
        }
        else {
          this.activity.promptLayout.setVisibility(0);
          this.activity.refreshListView.setVisibility(4);
        }

        // enterType 1 and 2 name the viewed user in the prompt; any other type gets a generic
        // no-results text.
        if (this.activity.enterType == 1) {
          this.activity.promptText.setText(this.activity.userInfo.username + "还没有发过榜");
        } else if (this.activity.enterType == 2) {
          this.activity.promptText.setText(this.activity.userInfo.username + "还没有揭过榜");
        }
        else
          this.activity.promptText.setText("没有找到相关信息");
      }
    }
  }

  @Override
  public void onFailure(Throwable error, Object response)
  {
    LogUtils.errorWithException(this.activity.TAG, "loadFromService error:", error);

    // A network failure passes true, so pull-up stays available for a retry.
    this.activity.onLoadComplete(this.activity.refreshListView, true);
  }
}
