/*
 * Handles the server reply to a follow or unfollow request made by EnlistAdapter.toggleFollow. It
 * keeps the Friend and the row's button views captured when the request was made. On code 0 it
 * flips the Friend's isfollow and redraws the button to match; any other code shows a toast. A
 * successful follow also sends an in-app message to the followed user through the hosting
 * UKBaseActivity.
 */
package com.brametec.useek.adapter;

import android.view.View;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.model.Friend;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FollowCallback implements JsonHttpClient.ResponseCallback {
    final EnlistAdapter adapter;
    private final Friend invitee;
    private final TextView followText;
    private final View followBtn;

    FollowCallback(EnlistAdapter adapter, Friend invitee, TextView followText, View fBtn) {
        this.adapter = adapter;
        this.invitee = invitee;
        this.followText = followText;
        this.followBtn = fBtn;
    }

    @Override
	public void onSuccess(int statusCode, Object content) {
		if (content != null) { 
                // Everything runs inside a try, so a malformed body, or a context that is not a
                // UKBaseActivity, ends in a printed stack trace instead of a crash.
                try {
                	JSONObject jsonObject = new JSONObject(content.toString());						
					int code = jsonObject.optInt("code");
					// optInt yields 0 when msg is missing or not numeric, and that value is what
					// the error toast receives.
					int msg = jsonObject.optInt("msg");
					if (code == 0) {
						// The branch follows the state before the request. A value of 0 means a
						// follow just succeeded, so the button moves to the disabled, half-alpha
						// followed look.
						if (invitee.isfollow == 0) {
							invitee.isfollow = 1;
							followText.setText("已关注");
							followBtn.setEnabled(false);
							followBtn.setClickable(false);
							followBtn.getBackground().setAlpha(128);
							
							// Refreshes the list so later binds of this Friend show the new
							// isfollow.
							adapter.notifyDataSetChanged();
							
							AppUtils.setLeftDrawable(adapter.context, followText,
									R.drawable.task_icon_done);
							
							Map<String, String> map = new HashMap<String, String>();
							map.put("username", ApiUrls.mUserInfo.username);
							map.put("avatar", ApiUrls.mUserInfo.avatar);
							// Uses the configured follow-notice text when app config is loaded,
							// and a built-in fallback otherwise. Either way the message goes to
							// the followed user's uid.
							if (ApiUrls.mAppConfig != null) {
								((UKBaseActivity) adapter.context).seedMsg(ApiUrls.mAppConfig.IM_NOTIFY.fol_tt, invitee.user.uid, null, null);
							} else {
								((UKBaseActivity) adapter.context).seedMsg("我关注了你", invitee.user.uid, null, null);
							}
							
						} else {
							// An unfollow succeeded, so the enabled, fully opaque follow button is
							// restored.
							invitee.isfollow = 0;
							followText.setText("关注");
							followBtn.setEnabled(true);
							followBtn.setClickable(true);
							followBtn.getBackground().setAlpha(255);
							AppUtils.setLeftDrawable(adapter.context, followText, R.drawable.icon_add);
						}
					}else {
						ToastUtils.showLongRes(adapter.context, msg);
					}
                } catch (Exception e) {
					e.printStackTrace();
				}
		}
    }

    /**
     * Network failures are ignored, and the button stays as it was.
     */
    @Override
    public void onFailure(Throwable error, Object content) {}
}
