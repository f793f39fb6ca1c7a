package com.brametec.useek.pay;

import android.os.Message;

class AlipayTask implements Runnable {

    private final String orderInfo;

    final PayManager manager;

    AlipayTask(PayManager payManager, String s) {
        manager = payManager;
        orderInfo = s;
    }

    public void run() {
        com.alipay.sdk.app.b_2 alipay = new com.alipay.sdk.app.b_2(manager.activity);
        String result = alipay.a(orderInfo);
        Message msg = new Message();
        msg.what = 0;
        msg.obj = result;
        manager.handler.sendMessage(msg);
    }
}
