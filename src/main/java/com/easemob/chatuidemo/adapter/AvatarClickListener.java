package com.easemob.chatuidemo.adapter;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.brametec.useek.activity.UKUserInfoActivity;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.api.ApiUrls;

/**
 * Opens a profile page when an avatar is clicked.
 */
class AvatarClickListener implements View.OnClickListener {
    final ChatMessageAdapter parent;
    private final EMMessage message;

    AvatarClickListener(ChatMessageAdapter parent, EMMessage message) {
        super();
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Messages sent from this side open the current user's own profile from ApiUrls.mUserInfo.
        if (message.direct == EMMessage.Direct.SEND) {
            //启动我的主页
            Intent intent = new Intent(parent.context, UKUserInfoActivity.class);
            intent.putExtra("uid", ApiUrls.mUserInfo.uid);
            parent.context.startActivity(intent);
        } else {
            //启动其他用户主页
            DatabaseTables db = new DatabaseTables(parent.context);
            String sql = db.getSqlUser();
            // The profile comes from the message sender in the local user table.
            MyselfInfo user = DatabaseTables.getUserFromDatabases(sql, new String[]{message.getFrom()});
            Intent intent = new Intent(parent.context, UKUserInfoActivity.class);
            // The table is keyed by uid, so a sender missing from it is opened by its id.
            intent.putExtra("uid", user != null ? user.uid : message.getFrom());
            parent.context.startActivity(intent);
        }
    }
}
