/*
 * Base screen that other activities extend for chat-connection handling, analytics on resume and
 * pause, sending text chat messages and a shared loading dialog. onCreate registers a
 * ConnectionListener with the chat manager and onDestroy removes it, so each listener lives only
 * as long as its screen. loadDone and the two error methods all drop the loading dialog first, so
 * a finished or failed request leaves no spinner behind.
 */
package com.brametec.useek.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;
import com.brametec.useek.util.ActivityHelper;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.wbtech.ums.UmsAgent;

public class UKBaseActivity extends FragmentActivity {

	
	LoadingDialog loadingDialog;

	private ConnectionListener connectionListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		ActivityHelper.init(this);	
		
		connectionListener = new ConnectionListener();
		com.easemob.chat.EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	class ConnectionListener implements com.easemob.EMConnectionListener {

		final UKBaseActivity activity = UKBaseActivity.this;

		@Override
		public void onConnected() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
			
				}
			});
		}

		@Override
		public void onDisconnected(int error) {
			String st1 = getResources().getString(R.string.Less_than_chat_server_connection);
			String st2 = getResources().getString(R.string.the_current_network);
			// Disconnect handling is posted to the UI thread as a ConflictRunnable carrying this
			// listener and the error code.
			runOnUiThread(new ConflictRunnable(this, error));
		}

	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	AlertDialog.Builder conflictBuilder;

	private void showConflictDialog() {
		// Logout runs before any check, so it happens even when the screen is finishing and no
		// dialog is shown.
		UseekApplication.getInstance().logout((com.easemob.EMCallBack) null);
		
		String st = getResources().getString(R.string.Logoff_notification);
		if (!this.isFinishing()) {
			try {
				// The builder is created once and reused on later conflicts; the dialog cannot be
				// cancelled, so only its OK button closes it.
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				conflictBuilder.setCancelable(false);
				// Any exception while building or showing the dialog is caught and dropped.
				conflictBuilder.create().show();
			} catch (Exception e) {

			}

		}

	}



	@Override
	protected void onResume() {
		super.onResume();
		UmsAgent.onResume(this);
		MobclickAgent.onResume(this);
		 com.easemob.chatuidemo.DemoHXSDKHelper.getInstance().getNotifier().reset();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmsAgent.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onDestroy() {
		// Removing and nulling the listener keeps a second pass through here from removing it
		// again.
		if (connectionListener != null) {
			com.easemob.chat.EMChatManager.getInstance().removeConnectionListener(connectionListener);
			connectionListener = null;
		}
		super.onDestroy();
	}

	public void seedMsg(String msg,String sender,String user,String custom) {
				 com.easemob.chat.EMConversation conversation =
				 com.easemob.chat.EMChatManager.getInstance().getConversationByType(sender,
				 com.easemob.chat.EMConversation.EMConversationType.Chat);
				 EMMessage message =
				 EMMessage.createSendMessage(EMMessage.Type.TXT);
				 message.addBody(new TextMessageBody(msg));
				 // The user and custom attributes are set only when non-null; the conversation is
				 // looked up by the sender name, which is also set as the receiver.
				 if (user != null)
				 message.setAttribute("user", user);
				 if (custom != null)
					 message.setAttribute("custom", custom);
				 message.setReceipt(sender);
				 // The message joins the local conversation before sending, so it stays there even
				 // when sendMessage throws and only a stack trace is printed.
				 conversation.addMessage(message);
				 try {
				 com.easemob.chat.EMChatManager.getInstance().sendMessage(message);
				 } catch (com.easemob.exceptions.EaseMobException e) {
				 e.printStackTrace();
				 }
	}
	void startLoadingDialog() {
		// One dialog object is created and reused until stopLoadingDialog clears it; showing is
		// skipped while the activity is finishing.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.show(this);
			loadingDialog.setCancelable(false);
		}
		
		if(!isFinishing()) {
			loadingDialog.show();
		}
	}

	void stopLoadingDialog() {
		
		if(loadingDialog!=null) {
			loadingDialog.dismiss();
		}
		// Clearing the field means the next start builds a new dialog.
		loadingDialog = null;
	}

	public void showLoading() {
		startLoadingDialog();
	}

	public void hideLoading() {
		stopLoadingDialog();
	}

	/** A request finished: the loading dialog goes. */
	public void loadDone() {
		stopLoadingDialog();
	}

	/** The answer could not be read. */
	public void executeOnLoadDataError() {
		stopLoadingDialog();
		ToastUtils.showShortText(this, "数据错误,请稍后重试");
	}

	/** The server answered with an error: its message is shown. */
	public void executeOnLoadApiDataError(String msg) {
		stopLoadingDialog();
		ToastUtils.showShortText(this, msg);
	}
}
