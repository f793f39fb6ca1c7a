package com.easemob.chatuidemo.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.j;
import com.easemob.util.f_2;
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
        f_2.a("msg", "image view on click");
        Intent intent = new Intent(parent.activity, ShowBigImage.class);
        File file = new File(localPath);
        // When the local file exists only its uri is passed; the secret and remote path are not
        // sent.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
            f_2.a("msg", "here need to check why download everytime");
        } else {
            // The local full size pic does not exist yet;
            // pass what is needed to fetch the original image from the server.
            intent.putExtra("secret", ((ImageMessageBody) message
                    .b()).d());
            intent.putExtra("remotepath", remotePath);
        }
        // j.c().d() is called only for received one-to-one messages not yet marked with h; h is
        // set only if the call does not throw, so a failure is retried on the next click and the
        // image opens regardless.
        if (message != null && message.b == EMMessage.b_2.RECEIVE
                && !message.h && message.g() != EMMessage.a_2.GroupChat
                && message.g() != EMMessage.a_2.ChatRoom) {
            try {
                j.c().d(message.d(),
                        message.f());
                message.h = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        parent.activity.startActivity(intent);
    }
}
