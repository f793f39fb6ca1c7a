/*
 * Handles the server reply to a request that closes a task from the detail screen. For the
 * receiving role it only shows a report hint in a confirm dialog. Otherwise it parses the reply as
 * JSON, copies a positive coin value from its credit object into the shared user info and the
 * local database, and on code 0 dismisses the dialog and reloads the detail. A non-zero code shows
 * the reply's msg as a toast.
 */
package com.brametec.useek.widget;

import android.app.Dialog;
import android.util.Log;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CloseTaskCallback implements JsonHttpClient.ResponseCallback {
   private final int type;
   private final UKUseekDetailActivity activity;
   private final Dialog dialog;

   CloseTaskCallback(int type, UKUseekDetailActivity activity, Dialog dialog) {
      this.type = type;
      this.activity = activity;
      this.dialog = dialog;
   }

   public void onSuccess(int statusCode, Object data) {
      Log.e("--setCloseTask--", "--onScuccess--");
      LogUtils.info("==sharepop", "data==" + data);
      if(data != null) {
         try {
            // For the receiving role the body is checked for null and nothing more, so its JSON is
            // never parsed.
            if(this.type == ApiUrls.REC_ROLE_RECEIVEMAN) {
               String hint = this.activity.getResources().getString(R.string.dialog_report_hint);
               DialogUtils.showConfirmDialog(this.activity, hint, new ReportHintCallback(this));
            } else {
               JSONObject json = new JSONObject(data.toString());
               int code = json.optInt("code");
               String msg = json.optString("msg");
               JSONObject credit = json.optJSONObject("credit");
               if(credit != null) {
                  int coin = credit.optInt("coin");
                  // A missing coin field reads as 0 through optInt, so zero or absent values leave
                  // the stored balance unchanged.
                  if(coin > 0) {
                     ApiUrls.mUserInfo.coin = coin;
                     DatabaseTables.updateTABLE_USERLogin(ApiUrls.mUserInfo);
                  }
               }

               if(code == 0) {
                  LogUtils.info("==sharepop", "关闭榜单成功...");
                  this.dialog.dismiss();
                  this.activity.loadDetail();
               } else {
                  ToastUtils.showShortText(this.activity, msg);
               }
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Failures are only logged; the dialog and the screen stay as they are.
    */
   public void onFailure(Throwable error, Object data) {
      LogUtils.info("", "xxx-data:" + error + "    " + data);
   }
}
