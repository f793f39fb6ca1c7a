/*
 * Handles the reply to a task detail request: both outcomes first dismiss the adapter's progress
 * indicator, then a reply with result code 0 shows a red packet dialog for userId with the avatar
 * from ApiUrls.mUserInfo, and any other code toasts the server's message.
 */
package com.easemob.chatuidemo.adapter;

import com.brametec.useek.model.TaskDetailBean;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.DialogUtils;

class UserInfoCallback implements JsonHttpClient.ResponseCallback {
    final ChatMessageAdapter parent;
    private final String taskId;
    private final String userId;

    UserInfoCallback(ChatMessageAdapter parent, String userId, String taskId) {
        super();
        this.parent = parent;
        this.userId = userId;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess(int arg0, Object userInfo) {
        parent.dismissProgress();
        // A null body is ignored once the progress is dismissed, and onFailure likewise shows
        // nothing to the user.
        if (userInfo != null) {
            TaskDetailBean bean = TaskDetailBean.parseJsonObj(userInfo);
            if (bean.result.code == 0) {
                DialogUtils.showRedPacketDialog(parent.context, ApiUrls.mUserInfo.avatar, userId, bean, new WalletDialogListener(this, taskId));
            } else {
                ToastUtils.showLongText(parent.context, bean.result.msg);
            }
        }
    }

    @Override
    public void onFailure(Throwable arg0, Object arg1) {
        parent.dismissProgress();
    }
}
