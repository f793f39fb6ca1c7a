/*
 * Completes the chat-service login started by the login activity. On success it stores the
 * username and password in the application, loads groups, conversations and contacts, and updates
 * the current user's nickname. An exception while loading posts LoginFailureRunnable to the UI
 * thread. On error, the service's message is handed to LoginErrorRunnable on the UI thread.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.easemob.EMCallBack;
import com.brametec.useek.UseekApplication;

class UKEasemobLoginCallback implements EMCallBack {
    final UKLoginActivity activity;
    private final String password;
    private final String username;

    UKEasemobLoginCallback(UKLoginActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        UseekApplication.getInstance().setUserName(this.username);
        UseekApplication.getInstance().setPassword(this.password);
        try {
            com.easemob.chat.EMGroupManager.getInstance().loadAllGroups();
            com.easemob.chat.EMChatManager.getInstance().loadAllConversations();
            this.activity.loadContacts();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new LoginFailureRunnable(this));
        }
        // The nickname update sits outside the try, so it runs even after a loading failure was
        // posted. A false return is only logged.
        if (!com.easemob.chat.EMChatManager.getInstance().updateCurrentUserNick(UseekApplication.currentUserNick.trim())) {
            Log.e("LoginActivity", "update current user nick fail");
        }
    }

    @Override
    public void onProgress(int arg0, String arg1) {
    }

    @Override
    public void onError(int code, String message) {
        this.activity.runOnUiThread(new LoginErrorRunnable(this, message));
    }
}
