/*
 * Answers the red packet dialog that ItemClickListener shows for biz 100: confirm opens the
 * profile of the user in msgData with type 0, and cancel opens the wallet page in a web view.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Intent;

import com.easemob.chatuidemo.domain.ChatItem;
import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.activity.UKWebViewActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.widget.DialogUtils;

class UserDialogListener implements DialogUtils.DialogCallback {
    /**
     * Both actions start activities from the adapter's context, reached as parent.parent through
     * the ItemClickListener that opened the dialog.
     */
    final ItemClickListener parent;
    private final ChatItem.MessageData msgData;

    UserDialogListener(ItemClickListener parent, ChatItem.MessageData msgData) {
        super();
        this.parent = parent;
        this.msgData = msgData;
    }

    @Override
    public void confirm() {
        Intent responseintent = new Intent(parent.parent.context, UKUserInfoActivity.class);
        // msgData.user was already dereferenced for the avatar when the dialog was shown, so it is
        // present here.
        responseintent.putExtra("uid", msgData.user.getUid());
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
