package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.UseekApplication;

class EaseLoginListener implements com.easemob.a_2 {
    final MainActivity activity;
    private final String userName;
    private final String passWord;

    EaseLoginListener(MainActivity activity, String userName, String passWord) {
        this.activity = activity;
        this.userName = userName;
        this.passWord = passWord;
    }

    @Override
    public void a() {
        // 记录登陆过的用户名和密码
        UseekApplication.getInstance().setUserName(userName);
        UseekApplication.getInstance().setPassword(passWord);

        try {
            com.easemob.chat.az.a().c();
            com.easemob.chat.j.c().u();
            activity.onChatLoginSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new LoginFailureTask(this));
            return;
        }
        // 更新当前用户的nick
        boolean updatenick = com.easemob.chat.j.c().j(
                UseekApplication.nickName.trim());
        if (!updatenick) {
            Log.e("LoginActivity", "update current user nick fail");
        }
    }

    @Override
    public void b(int progress, String status) {
    }

    @Override
    public void a(final int code, final String message) {
        activity.runOnUiThread(new LoginErrorToast(this, message));
    }
}
