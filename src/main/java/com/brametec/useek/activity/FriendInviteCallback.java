/*
 * Parses the server reply listing invited friends and hands a non-empty list to the activity's
 * adapter. The reply's data field holds the array as text, and code and msg are copied into a
 * MsgResult. Each array element is mapped to a UserBrief through JsonHttpClient.getObject. The
 * loading dialog is stopped on both outcomes. A failed request, an empty list or a non-zero code
 * only writes a log line, so the list keeps what it showed before.
 */
package com.brametec.useek.activity;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brametec.useek.model.MsgResult;
import com.brametec.useek.model.UserBrief;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.LogUtils;

class FriendInviteCallback implements JsonHttpClient.ResponseCallback {
    final UKMyselfFriendInviteListActivity activity;

    FriendInviteCallback(UKMyselfFriendInviteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        this.activity.stopLoadingDialog();
        LogUtils.info("--updateFriendInvitedView--", "--onSuccess--");
        LogUtils.info("==UKMyselfFriendActivity", "--updateFriendInvitedView.data--" + data);
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data.toString());
                String str_content = jsonObject.optString("data");
                MsgResult error = new MsgResult();
                error.msg = jsonObject.optString("msg");
                error.code = jsonObject.optInt("code");
                List<UserBrief> userList = null;
                // An empty data field or the literal "[]" leaves userList null and skips array
                // parsing. For example, {"code":0,"data":[]} ends in the log branch below.
                if (!(TextUtils.isEmpty(str_content) || str_content.equals("[]"))) {
                    userList = new ArrayList<>();
                    JSONArray calcResult = new JSONArray(str_content);
                    for (int i = 0; i < calcResult.length(); i++) {
                        // A malformed array throws JSONException, which the catch prints. The
                        // whole reply is then dropped and the adapter is left untouched.
                        userList.add(JsonHttpClient.getObject(calcResult.optJSONObject(i).toString(), new UserBrief()));
                    }
                }
                // The adapter is set up only when all three hold: the list is non-null, it has at
                // least one entry, and the code is 0. A filled list that comes with a non-zero
                // code is still discarded.
                if (userList == null || userList.size() <= 0 || error.code != 0) {
                    LogUtils.info("==UKMyselfFriendActivity", "没有邀请好友" + error.msg);
                } else {
                    this.activity.setupAdapter(userList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, Object data) {
        this.activity.stopLoadingDialog();
        Log.i("==UKMyselfFriendActivity", "xxx-error:" + data + "  --:" + error);
    }
}
