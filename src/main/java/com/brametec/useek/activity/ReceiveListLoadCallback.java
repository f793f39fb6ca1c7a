package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.RefreshHelper;

class ReceiveListLoadCallback implements JsonHttpClient.ResponseCallback {

  final UKReceiveListActivity activity;

  ReceiveListLoadCallback(UKReceiveListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(final int statusCode, final Object content) {
    activity.stopLoadingDialog();
    Log.e("--receiveFromService--", "onSuccess");
    if (content != null) {
      Log.i("==UKReceiveListActivity", content.toString());
      // The parsed result replaces activity.taskReceiveList even when it is null or carries an error
      // code.
      activity.taskReceiveList = TaskReceiveList.parseJsonObj(content);
      Log.i("==UKReceiveListActivity", String.valueOf(activity.taskReceiveList));
      // Only code 0 binds the data. A nonzero code is only logged, and the views are left as they
      // were.
      if (activity.taskReceiveList != null
          && activity.taskReceiveList.mResult.code == 0) {
        // 整理数据
        activity.bindRoleView();
      } else if (activity.taskReceiveList != null) {
        LogUtils.info("==UKReceiveListActivity",
            "receiveActivity load error:"
                + activity.taskReceiveList.mResult.msg);
      }
    }
    // This runs after every success, including a null body, so the pull view and requesting are
    // always reset.
    RefreshHelper.refreshComplete(activity.scrollView, true);
    activity.requesting = false;
  }

  @Override
  public void onFailure(Throwable error, Object content) {
    LogUtils.errorWithException("==UKReceiveListActivity", "load error :" + content, error);
    activity.stopLoadingDialog();
    activity.requesting = false;
    RefreshHelper.refreshComplete(activity.scrollView, true);
  }
}
