/*
 * Processes the server reply to a receive action and reacts according to the request code. Code
 * 1001 parses an agreement bean, while the other codes read code and msg from the raw JSON. On
 * code 0 each sends an IM notice through activity.sendReceiveMsg, and some also set activity flags
 * or change the stored user balance. Any non-null reply, including one that throws while being
 * handled, ends by reloading the receive list.
 */
package com.brametec.useek.activity;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.model.MsgResult;
import com.brametec.useek.model.TaskAgreeBean;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

import org.json.JSONObject;

/**
 * Handles replies for receive actions 1000 to 1003. receiveItem is the row acted on; it is null
 * for 1000, which only uses activity.taskReceiveList.
 */
class ReceiveActionCallback implements JsonHttpClient.ResponseCallback {

  final UKReceiveListActivity activity;
  private final int requestCode;
  private final TaskReceiveList.TaskReceiveRecord receiveItem;

  ReceiveActionCallback(UKReceiveListActivity activity,
      int requestCode,
      TaskReceiveList.TaskReceiveRecord receiveItem) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.receiveItem = receiveItem;
  }

  @Override
  public void onSuccess(int statusCode, Object response) {
    // The loading dialog is closed on every reply; a null response does nothing else and does not
    // reload the list.
    activity.stopLoadingDialog();
    if (response != null) {
      LogUtils.error("==UKReceiveListActivity", "onsuccess");
      LogUtils.info("==UKReceiveListActivity", "--ReceiveAdopt--" + response.toString());
      try {
        if (requestCode == 1001) {
          TaskAgreeBean agreeBean = TaskAgreeBean.parseJsonObj(response);

          // On code 0 the notice goes to the row's uid, with the task id taken from the reply
          // rather than from the row.
          if (agreeBean.msgResult.code == 0) {

            //notify
            activity.sendReceiveMsg("亲,你的揭榜方案我已采纳!么么哒!",
                "http://s1.assets.example/Public%2FClient%2Fim_base_select.png",
                agreeBean.task_id,
                ApiUrls.mAppConfig.IM_NOTIFY.agr_tt,
                String.valueOf(receiveItem.uid), null);

            // hasAgreed is set only on code 0, after the notify has been sent.
            activity.hasAgreed = true;
          } else {
            ToastUtils.showLongText(activity.context, agreeBean.msgResult.msg);
          }

        } else {
          // Codes 1000, 1002 and 1003 share this parsing, in which optString and optInt turn a
          // missing msg into an empty string and a missing code into 0, so a reply without a code
          // counts as success.
          JSONObject json = new JSONObject(response.toString());
          MsgResult msgResult = new MsgResult();
          msgResult.msg = json.optString("msg");
          msgResult.code = json.optInt("code");
          LogUtils.info("==UKReceiveListActivity", "--msgResult.code--" + msgResult.code);
          if (msgResult.code == 0) {
            switch (requestCode) {
              case 1000:// 完成通知
                // For 1000 the task id and the recipient come from
                // activity.taskReceiveList.receive because the row is null, so the list must
                // already be loaded.
                activity.sendReceiveMsg("亲,你指定的任务已完成,请确认并打赏吧!",
                    "http://s1.assets.example/Public%2FClient%2Fim_base_done.png",
                    String.valueOf(activity.taskReceiveList.receive.task_id),
                    ApiUrls.mAppConfig.IM_NOTIFY.fns_tt,
                    String.valueOf(activity.taskReceiveList.receive.task_user.uid), null);
                break;
              case 1002: // 打赏5U钻
                ToastUtils.showLongText(activity.context, "已打赏5U钻（系统发放）");

                //notify
                activity.sendReceiveMsg("大侠,感谢你的热情参与,小小心意,请笑纳",
                    "http://s1.assets.example/Public%2FClient%2Fim_base_money.png",
                    String.valueOf(receiveItem.task_id),
                    ApiUrls.mAppConfig.IM_NOTIFY.pay_dt,
                    String.valueOf(receiveItem.uid), "1");
                break;
              case 1003: //付赏金
                // 本地减去赏金
                ApiUrls.mUserInfo.cash -= receiveItem.cash;
                ApiUrls.mUserInfo.coin -= activity.coin;
                DatabaseTables db = new DatabaseTables(activity.context);
                db.updateTABLE_USERLogin(ApiUrls.mUserInfo);

                //notify
                activity.sendReceiveMsg("大侠,感谢你的出手相助,这是你的赏金!",
                    "http://s1.assets.example/Public%2FClient%2Fim_base_money.png",
                    String.valueOf(receiveItem.task_id),
                    ApiUrls.mAppConfig.IM_NOTIFY.pay_tt,
                    String.valueOf(receiveItem.user.getUid()), "2");

                // hasThanked is set only for 1003, and only on code 0.
                activity.hasThanked = true;

                break;
              default:
                break;
            }
          } else {
            ToastUtils.showLongText(activity.context, msgResult.msg);
          }
        }
        // The reload runs after every handled reply, so rows are refreshed even when the server
        // refused the action.
        activity.loadReceiveList();
      } catch (Exception e) {
        e.printStackTrace();
        // Any parse or handling exception, such as a malformed JSON body, gets a generic toast and
        // still reloads the list.
        ToastUtils.showLongText(activity.context, "操作失败,请稍后重试");
        activity.loadReceiveList();
      }

    }
  }

  @Override
  public void onFailure(Throwable error, Object content) {
    // A failure only closes the dialog and logs; the list is not reloaded.
    activity.stopLoadingDialog();
    LogUtils.info("", "xxx-data:" + error + "    " + content);
  }
}
