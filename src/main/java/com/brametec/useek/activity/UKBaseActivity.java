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
import com.brametec.useek.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class UKBaseActivity extends FragmentActivity {

	
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		ActivityHelper.init(this);	
		
		com.easemob.chat.j.c().a(new ConnectionListener());
	}

	private class ConnectionListener implements com.easemob.c_2 {

		@Override
		public void a() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
			
				}
			});
		}

		@Override
		public void a(int error) {
			String st1 = getResources().getString(R.string.Less_than_chat_server_connection);
			String st2 = getResources().getString(R.string.the_current_network);
			runOnUiThread(new Runnable() {
				public void run() {
					
				}
			});
		}

	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	AlertDialog.Builder conflictBuilder;

	private void showConflictDialog() {
		UseekApplication.getInstance().logout((com.easemob.a_2) null);
		
		String st = getResources().getString(R.string.Logoff_notification);
		if (!this.isFinishing()) {
			try {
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
				conflictBuilder.create().show();
			} catch (Exception e) {

			}

		}

	}



	@Override
	protected void onResume() {
		super.onResume();
		com.wbtech.ums.a_2.c(this);
		MobclickAgent.onResume(this);
		 com.easemob.c.a.a_2.a().h().a();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.wbtech.ums.a_2.c(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	public void seedMsg(String msg,String sender,String user,String custom) {
				 com.easemob.chat.ap conversation =
				 com.easemob.chat.j.c().a(sender,
				 com.easemob.chat.ap.a_2.Chat);
				 EMMessage message =
				 EMMessage.a(EMMessage.d_2.TXT);
				 message.a(new TextMessageBody(msg));
				 if (user != null)
				 message.a("user", user);
				 if (custom != null)
					 message.a("custom", custom);
				 message.d(sender);
				 conversation.a(message);
				 try {
				 com.easemob.chat.j.c().d(message);
				 } catch (com.easemob.g.i e) {
				 e.printStackTrace();
				 }
	}
	void startLoadingDialog() {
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
		loadingDialog = null;
	}
}
