/*
 * Opens ContextMenu for result with request code 3 and the captured position, but sends the fixed
 * type 1000 instead of the EMMessage.Type ordinal that the text and image listeners send.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.activity.ContextMenu;

class OtherMessageLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter parent;
    private final int position;

    OtherMessageLongClickListener(ChatMessageAdapter parent, int position) {
        super();
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        parent.activity.startActivityForResult(new Intent(parent.activity, ContextMenu.class).putExtra("position", position)
                .putExtra("type", 1000),
                3);

        return true;


    }
}
