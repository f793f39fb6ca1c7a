/*
 * Opens the publish screen prefilled from the current search: with the tag name when one is set,
 * otherwise with the location and its coordinates. A user who must log in first is redirected
 * instead, and when neither a tag nor a location is set the tap does nothing.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;

import com.brametec.useek.util.BannerNavigator;

class SearchTagPublishClickListener
  implements View.OnClickListener
{
  final UKSearchTagActivity activity;

  SearchTagPublishClickListener(UKSearchTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0)
  {
    if (BannerNavigator.redirectToLoginIfNeeded(this.activity))
      return;
    if (this.activity.tagName != null) {
      Intent intent = new Intent(this.activity, UKPublishActivity.class);
      intent.putExtra("tagname", this.activity.tagName);
      this.activity.startActivity(intent);
    } else if (this.activity.location != null) {
      Intent intent = new Intent(this.activity, UKPublishActivity.class);
      intent.putExtra("location", this.activity.location);
      intent.putExtra("longitude", this.activity.longitude);
      intent.putExtra("latitude", this.activity.latitude);
      this.activity.startActivity(intent);
    }
  }
}
