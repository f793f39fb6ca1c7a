package com.easemob.chatuidemo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.brametec.useek.activity.ShowBigImage;

import java.io.File;

/**
 * Opens ShowBigImage for an image message, preferring the local full-size file.
 */
class ImageClickListener implements View.OnClickListener {

    final ChatMessageAdapter parent;
    private final String localPath;
    private final EMMessage message;
    private final String remotePath;

    ImageClickListener(ChatMessageAdapter parent, String localPath, EMMessage message, String remotePath) {
        super();
        this.parent = parent;
        this.localPath = localPath;
        this.message = message;
        this.remotePath = remotePath;
    }

    @Override
    public void onClick(View v) {
        EMLog.d("msg", "image view on click");
        Intent intent = new Intent(parent.activity, ShowBigImage.class);
        File file = new File(localPath);
        // When the local file exists only its uri is passed; the secret and remote path are not
        // sent.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
            EMLog.d("msg", "here need to check why download everytime");
        } else {
            // The local full size pic does not exist yet;
            // pass what is needed to fetch the original image from the server.
            intent.putExtra("secret", ((ImageMessageBody) message
                    .getBody()).getSecret());
            intent.putExtra("remotepath", remotePath);
        }
        // ackMessageRead is called only for received one-to-one messages not yet marked isAcked;
        // isAcked is set only if the call does not throw, so a failure is retried on the next
        // click and the image opens regardless.
        if (message != null && message.direct == EMMessage.Direct.RECEIVE
                && !message.isAcked && message.getChatType() != EMMessage.ChatType.GroupChat
                && message.getChatType() != EMMessage.ChatType.ChatRoom) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(),
                        message.getMsgId());
                message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        parent.activity.startActivity(intent);
    }
}
