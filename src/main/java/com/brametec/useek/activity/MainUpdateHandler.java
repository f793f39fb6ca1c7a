/*
 * Reacts to version-check result codes sent to MainActivity. Each code from 99 to 102 runs
 * initAfterCheck. Codes 99 and 100 also show the update dialog with that code, and 102 first shows
 * a long toast saying the new version failed to download. Other codes are ignored.
 */
package com.brametec.useek.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainUpdateHandler extends Handler {
    final MainActivity activity;

    MainUpdateHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 99:
                activity.initAfterCheck();
                activity.showUpdateDialog(99);
                break;
            case 100:
                activity.initAfterCheck();
                activity.showUpdateDialog(100);
                break;
            case 101:
                activity.initAfterCheck();
                break;
            case 102:
                Toast.makeText(activity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG)
                        .show();
                activity.initAfterCheck();
                break;
            default:
                break;
        }
    }
}
