/*
 * Answers the red packet dialog that UserInfoCallback shows for a task: confirm opens the receive
 * list for taskId with type 0, and cancel opens the wallet page in a web view.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Intent;

import com.brametec.useek.activity.UKReceiveListActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;

class WalletDialogListener implements DialogUtils.DialogCallback {
    /**
     * Activities start from the adapter's context, reached as parent.parent through the callback
     * that showed the dialog.
     */
    final UserInfoCallback parent;
    private final String taskId;

    WalletDialogListener(UserInfoCallback parent, String taskId) {
        super();
        this.parent = parent;
        this.taskId = taskId;
    }

    @Override
    public void confirm() {
        Intent responseintent = new Intent(parent.parent.context, UKReceiveListActivity.class);
        responseintent.putExtra("taskid", taskId);
        responseintent.putExtra("type", 0);
        parent.parent.context.startActivity(responseintent);
    }

    @Override
    public void cancel() {
        Intent wallet2Intent = new Intent(parent.parent.context, UKWebViewActivity.class);
        wallet2Intent.putExtra("url", ApiUrls.getUKMyselfWalletUrl(parent.parent.context));
        wallet2Intent.putExtra("mUrlTitle", "我的钱包");
        parent.parent.context.startActivity(wallet2Intent);
    }
}
