/*
 * Bridges Alipay results back to the thread that owns the handler.
 */
package com.brametec.useek.pay;

import android.os.Handler;
import android.os.Message;

class PayHandler extends Handler {

    final PayManager manager;

    PayHandler(PayManager payManager) {
        manager = payManager;
    }

    public void handleMessage(Message message) {
        // Every message is parsed as a PayResult before the code is checked.
        PayResult payResult = new PayResult((String)message.obj);
        switch (message.what) {
            default:
                break;
            case 0:
                // With no callback set, the result is dropped.
                if (manager.callback != null) {
                    manager.callback.onPayResult(0, payResult.getResult());
                    return;
                }
                break;
        }
    }
}
