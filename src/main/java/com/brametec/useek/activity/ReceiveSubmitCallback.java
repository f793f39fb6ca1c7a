/*
 * Handles the reply to a receive submission from UKReceiveActivity. On code 0 it opens the receive
 * list, sends an IM message that carries the current user's name and avatar and the task details
 * as JSON, and then finishes the activity. Other codes only toast the server message, and a null
 * reply only closes the dialog.
 */
package com.brametec.useek.activity;

import com.google.gson.Gson;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.Comment;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class ReceiveSubmitCallback implements JsonHttpClient.ResponseCallback {

  final UKReceiveActivity activity;
  private final String content;

  ReceiveSubmitCallback(UKReceiveActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public void onSuccess(int statusCode, Object response) {
    activity.stopLoadingDialog();
    LogUtils.info("==---ReceiveAct--", String.valueOf(response));
    if (response != null) {
      // The task id sent in the message comes from this reply, while content is the text given to
      // the constructor.
      Comment taskAdd = Comment.paresJsonObj(response);
      if (taskAdd.msgResult.code == 0) {
        activity.openReceiveList();
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("username", ApiUrls.mUserInfo.username);
        userMap.put("avatar", ApiUrls.mUserInfo.avatar);
        Gson gson = new Gson();
        String userJson = gson.toJson(userMap);

        Map<String, String> extMap =
            new HashMap<String, String>();
        extMap.put("content", content);
        extMap.put("img",
            "http://s1.assets.example/Public%2FClient%2Fim_base_task.png");
        extMap.put("task_id", taskAdd.task_id);
        extMap.put("biz", String.valueOf(4));
        String extJson = gson.toJson(extMap);
        // When no app config is loaded, the message title falls back to a fixed text instead of
        // IM_NOTIFY.rcv_tt.
        if (ApiUrls.mAppConfig != null) {
          activity.seedMsg(ApiUrls.mAppConfig.IM_NOTIFY.rcv_tt,
              activity.uid, userJson, extJson);
        } else {
          activity.seedMsg("我揭了你的榜", activity.uid, userJson,
              extJson);
        }
        // finish runs after openReceiveList and the send, so the submit screen closes only on
        // success.
        activity.finish();
      } else {
        ToastUtils.showLongText(activity, taskAdd.msgResult.msg);
      }

    }
  }

  @Override
  public void onFailure(Throwable error, Object content) {
    activity.stopLoadingDialog();
    LogUtils.info("", "xxx-data:" + error + "    " + content);
  }
}
