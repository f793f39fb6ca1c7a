/*
 * Handles the answer to a follow toggle on the searched tag. The loading dialog is dismissed on
 * success and failure alike; with code 0 the local follow flag is flipped and the button redrawn
 * to match, otherwise the server's msg is shown as a long toast. Unparseable JSON is only printed.
 */
package com.brametec.useek.activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.ToastUtils;

class SearchTagFollowCallback
  implements JsonHttpClient.ResponseCallback
{
  final UKSearchTagActivity activity;

  SearchTagFollowCallback(UKSearchTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Object response)
  {
    this.activity.stopLoadingDialog();
    if (response != null)
      try {
        JSONObject jsonObject = new JSONObject(response.toString());
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        if (code == 0) {
          // Only 0 counts as not followed; any other value is treated as followed and becomes 0.
          if (this.activity.taskList.follow == 0) {
            this.activity.taskList.follow = 1;
            this.activity.updateFollowButton(1);
          } else {
            this.activity.taskList.follow = 0;
            this.activity.updateFollowButton(0);
          }
        }
        else
          ToastUtils.showLongText(this.activity, msg);
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
  }

  @Override
  public void onFailure(Throwable error, Object response)
  {
    this.activity.stopLoadingDialog();
  }
}
