/*
 * Runs the Alipay SDK's pay call off the main thread and posts its raw result string to the
 * manager's handler as message 0.
 */
package com.brametec.useek.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {

    private final String orderInfo;

    final PayManager manager;

    AlipayTask(PayManager payManager, String s) {
        manager = payManager;
        orderInfo = s;
    }

    public void run() {
        PayTask alipay = new PayTask(manager.activity);
        // This call waits for the whole payment flow to finish, which is why it runs in a separate
        // thread.
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        manager.handler.sendMessage(msg);
    }
}
