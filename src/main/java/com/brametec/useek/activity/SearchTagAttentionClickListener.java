/*
 * Opens UKAttentionTagManActivity for the searched tag when the followers area is tapped, passing
 * the tag name and the user_num count from the activity's current taskList.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

class SearchTagAttentionClickListener
  implements View.OnClickListener
{
  final UKSearchTagActivity activity;

  SearchTagAttentionClickListener(UKSearchTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity, UKAttentionTagManActivity.class);
    intent.putExtra("tagname", this.activity.tagName);
    // Reads the follower count from the taskList last set by SearchTagDataCallback.
    intent.putExtra("tag_count", this.activity.taskList.user_num);
    this.activity.startActivity(intent);
  }
}
