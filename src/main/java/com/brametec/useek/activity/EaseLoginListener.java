/*
 * Receives the result of an Easemob chat login started by MainActivity. On success it stores the
 * user name and password in UseekApplication, loads groups, conversations and contacts, and then
 * updates the chat nickname. If loading throws, it posts LoginFailureTask to the UI thread and
 * returns before the nickname update. An SDK error posts LoginErrorToast with the SDK's message
 * through runOnUiThread, so the toast is shown on the UI thread.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.UseekApplication;

class EaseLoginListener implements com.easemob.EMCallBack {
    final MainActivity activity;
    private final String userName;
    private final String passWord;

    EaseLoginListener(MainActivity activity, String userName, String passWord) {
        this.activity = activity;
        this.userName = userName;
        this.passWord = passWord;
    }

    @Override
    public void onSuccess() {
        // 记录登陆过的用户名和密码
        UseekApplication.getInstance().setUserName(userName);
        UseekApplication.getInstance().setPassword(passWord);

        try {
            com.easemob.chat.EMGroupManager.getInstance().loadAllGroups();
            com.easemob.chat.EMChatManager.getInstance().loadAllConversations();
            activity.loadContacts();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new LoginFailureTask(this));
            return;
        }
        // 更新当前用户的nick
        boolean updatenick = com.easemob.chat.EMChatManager.getInstance().updateCurrentUserNick(
                UseekApplication.nickName.trim());
        if (!updatenick) {
            Log.e("LoginActivity", "update current user nick fail");
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(final int code, final String message) {
        activity.runOnUiThread(new LoginErrorToast(this, message));
    }
}
