/*
 * After the login check, shows the loading dialog and then calls toggleFollow on the activity.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.util.BannerNavigator;

class SearchTagReloadClickListener
  implements View.OnClickListener
{
  final UKSearchTagActivity activity;

  SearchTagReloadClickListener(UKSearchTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (BannerNavigator.redirectToLoginIfNeeded(this.activity))
      return;
    this.activity.startLoadingDialog();
    this.activity.toggleFollow();
  }
}
