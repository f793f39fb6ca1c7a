/*
 * Handles the result of the chat SDK login started from UKRegisterTagActivity. On success it saves
 * the username and password in the application, loads groups and conversations, syncs contacts,
 * updates the user's nickname and closes the activity. A thrown exception while loading goes to
 * LoginFailureRunnable2 and an SDK error to LoginErrorRunnable2, both posted with runOnUiThread so
 * toasts and the dialog are touched on the UI thread.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.easemob.EMCallBack;
import com.brametec.useek.UseekApplication;

class EaseLoginCallback
  implements EMCallBack
{
  final UKRegisterTagActivity activity;
  private final String username;
  private final String password;

  EaseLoginCallback(UKRegisterTagActivity activity, String username, String password)
  {
    this.activity = activity;
    this.username = username;
    this.password = password;
  }

  @Override
  public void onSuccess()
  {
    UseekApplication.getInstance().setUserName(username);
    UseekApplication.getInstance().setPassword(password);

    try
    {
      com.easemob.chat.EMGroupManager.getInstance().loadAllGroups();
      com.easemob.chat.EMChatManager.getInstance().loadAllConversations();

      this.activity.syncContacts();
    } catch (Exception e) {
      e.printStackTrace();

      // Returning here skips the nickname update and finish, so the activity stays open after the
      // failure runnable logs the user out.
      this.activity.runOnUiThread(new LoginFailureRunnable2(this));
      return;
    }

    // A failed nickname update is only logged; the login still ends with the dialog closed and the
    // activity finished.
    boolean updatenick = com.easemob.chat.EMChatManager.getInstance().updateCurrentUserNick(UseekApplication.currentUserNick.trim());
    if (!updatenick) {
      Log.e("==UKRegisterTagActivity", "update current user nick fail");
    }
    this.activity.stopLoadingDialog();
    this.activity.finish();
  }

  @Override
  public void onProgress(int progress, String status)
  {
  }

  @Override
  public void onError(final int code, final String message)
  {
    this.activity.runOnUiThread(new LoginErrorRunnable2(this,message));
  }
}
