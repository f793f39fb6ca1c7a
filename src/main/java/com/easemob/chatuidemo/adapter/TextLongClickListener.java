/*
 * Long-pressing a text message opens ContextMenu for result with request code 3 and the adapter
 * position captured at construction, the same request code the image and other-message listeners
 * use.
 */
package com.easemob.chatuidemo.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.brametec.useek.activity.ContextMenu;

class TextLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter parent;
    private final int position;

    TextLongClickListener(ChatMessageAdapter parent, int position) {
        super();
        this.parent = parent;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The menu type is the TXT ordinal, so reordering EMMessage.Type changes the value
        // ContextMenu receives.
        parent.activity.startActivityForResult(
                new Intent(parent.activity, ContextMenu.class).putExtra("position", position)
                        .putExtra("type", EMMessage.Type.TXT.ordinal()),
                3);

        // Returning true consumes the long press so no click follows it.
        return true;
    }
}
