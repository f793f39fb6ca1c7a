/*
 * Opens the tag search screen for the tapped tag, passing its name as "tagname" and entertype 0.
 * The row position indexes directly into the activity's tags list, which TagListCallback fills.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.model.TagItem;

class TagItemClickListener implements AdapterView.OnItemClickListener {

    TagItemClickListener(UKAllTagActivity allTagActivity) {
        activity = allTagActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TagItem tagItem = activity.tags.get(i);
        Intent intent = new Intent(activity, UKSearchTagActivity.class);
        intent.putExtra("tagname", tagItem.name);
        intent.putExtra("entertype", 0);
        activity.startActivity(intent);
    }

    private final UKAllTagActivity activity;
}
