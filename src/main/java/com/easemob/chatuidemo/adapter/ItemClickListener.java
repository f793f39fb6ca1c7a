/*
 * Turns a click on a structured chat item into navigation, choosing the action from item.biz:
 * fixed codes 1 to 13 open specific screens, 100 shows a red packet dialog, and any other code is
 * resolved through the app config's mapBiz to an activity class name. Most targets are started
 * from the adapter's context, but biz 4 on a received message asks the adapter to send a task
 * response instead. The clicked view's tag supplies the url and task id, while the constructor's
 * item supplies biz, msgtype, user_id and msgdata.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.domain.ChatItem;
import com.brametec.useek.activity.CreditActivity;
import com.brametec.useek.activity.UKAboutActivity;
import com.brametec.useek.activity.UKAboutWechatActivity;
import com.brametec.useek.activity.UKAccountboundActivity;
import com.brametec.useek.activity.UKAllTagActivity;
import com.brametec.useek.activity.UKFeedbackActivity;
import com.brametec.useek.activity.UKMyselfFriendActivity;
import com.brametec.useek.activity.UKMyselfTaskActivity;
import com.brametec.useek.activity.UKReceiveListActivity;
import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.model.AppConfig;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;
import com.loopj.android.http.RequestParams;

class ItemClickListener implements View.OnClickListener {
    /**
     * Package-private so UserDialogListener, created below for the red packet dialog, can reach
     * the adapter's context through parent.parent.
     */
    final ChatMessageAdapter parent;
    private final ChatItem item;
    private final EMMessage message;

    ItemClickListener(ChatMessageAdapter parent, ChatItem item, EMMessage message) {
        super();
        this.parent = parent;
        this.item = item;
        this.message = message;
    }

    @Override
    public void onClick(View arg0) {
        // The clicked view must carry a ChatItem tag, or this cast throws; branches 1, 3 and 4
        // read url and task_id from this tag, not from item.
        ChatItem tag = (ChatItem) arg0.getTag();
        if (item.biz == 1) {
            Intent intent = new Intent(parent.context, UKWebViewActivity.class);
            intent.putExtra("mUrlTitle", "详情");
            intent.putExtra("url", tag.url);
            parent.context.startActivity(intent);
        } else if (item.biz == 2) {
            Intent intent = new Intent(parent.context, UKWebViewActivity.class);
            intent.putExtra("url", ApiUrls.getUKMyselfWalletUrl(parent.context));
            intent.putExtra("mUrlTitle", "我的钱包");
            parent.context.startActivity(intent);
        } else if (item.biz == 4) {
            // Sent messages, and received ones without msgtype, open the task's receive list; the
            // null test comes first so the equals calls in the else branch never see a null
            // msgtype.
            if (message.direct == EMMessage.Direct.SEND || item.msgtype == null) {
                Intent intent = new Intent(parent.context, UKReceiveListActivity.class);
                intent.putExtra("taskid", tag.task_id);
                intent.putExtra("type", 0);
                parent.context.startActivity(intent);
            } else {
                // Only msgtype "1" or "2" triggers a response; any other value on a received
                // message makes the click do nothing.
                if (item.msgtype.equals("1") || item.msgtype.equals("2")) {
                    parent.sendTaskResponse(item.task_id, item.msgtype);
                }
            }
        } else if (item.biz == 3) {
            Intent responseintent = new Intent(parent.context, UKUseekDetailActivity.class);
            responseintent.putExtra("task_id", tag.task_id);
            parent.context.startActivity(responseintent);
        } else if (item.biz == 5) {
            Intent personalIntent = new Intent(parent.context, UKUserInfoActivity.class);
            // An empty or null user_id falls back to the uid in ApiUrls.mUserInfo, so the
            // logged-in user's own profile opens.
            if (!TextUtils.isEmpty(item.user_id)) {
                personalIntent.putExtra("uid", item.user_id);
            } else {
                personalIntent.putExtra("uid", ApiUrls.mUserInfo.uid);
            }
            parent.context.startActivity(personalIntent);
        } else if (item.biz == 6) {
            Intent OwnerTaskIntent = new Intent(parent.context, UKMyselfTaskActivity.class);
            parent.context.startActivity(OwnerTaskIntent);
        } else if (item.biz == 7) {
            Intent FriendIntent = new Intent(parent.context, UKMyselfFriendActivity.class);
            parent.context.startActivity(FriendIntent);
        } else if (item.biz == 8) {
            Intent ShopIntent = new Intent(parent.context, CreditActivity.class);
            // The shop url is the base url with the string form of the sorted request parameters
            // appended directly.
            RequestParams params = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(parent.context));
            ShopIntent.putExtra("url", ApiUrls.getUKMyselfShopUrl() + params);
            parent.context.startActivity(ShopIntent);
        } else if (item.biz == 9) {
            Intent feedbackIntent = new Intent(parent.context, UKFeedbackActivity.class);
            parent.context.startActivity(feedbackIntent);
        } else if (item.biz == 10) {
            Intent bindIntent = new Intent(parent.context, UKAccountboundActivity.class);
            parent.context.startActivity(bindIntent);
        } else if (item.biz == 11) {
            Intent aboutIntent = new Intent(parent.context, UKAboutActivity.class);
            parent.context.startActivity(aboutIntent);
        } else if (item.biz == 12) {
            Intent contactIntent = new Intent(parent.context, UKAboutWechatActivity.class);
            parent.context.startActivity(contactIntent);
        } else if (item.biz == 13) {
            Intent alltagIntent = new Intent(parent.context, UKAllTagActivity.class);
            parent.context.startActivity(alltagIntent);
        } else if (item.biz == 100) {
            //弹出红包
            ChatItem.MessageData msgdata = item.msgdata;
            // The constant-first equals tolerates a null msgtype; unless msgtype is "3" and
            // msgdata is present, the click is ignored.
            if ("3".equals(item.msgtype) && msgdata != null) {
                DialogUtils.showRedPacketDialog(parent.context, item.msgdata.user.getAvatar(), "3", msgdata, new UserDialogListener(this, msgdata));
            }
        } else {
            AppConfig mAppConfig = ApiUrls.mAppConfig;
            // Any other code, e.g. 0 or 14, is used as a key into mapBiz: with 20 entries, biz 15
            // starts the class named by entry 15, while biz 25 or a missing config does nothing.
            if (mAppConfig != null && item.biz < mAppConfig.mapBiz.size()) {
                Intent userinfo = new Intent();
                userinfo.setClassName(parent.context, mAppConfig.mapBiz.get(item.biz));
                parent.context.startActivity(userinfo);
            }
        }
    }
}
