/*
 * Share picker item listener that looks up the tapped row's label in the platform map and starts a
 * post through the share service. ShareBroadcastListener handles the outcome, so a success also
 * sends the share broadcast.
 */
package com.brametec.useek.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

class ShareTargetClickListener implements AdapterView.OnItemClickListener {
   private final Map targetMap;
   private final String[] labels;
   private final UMSocialService shareService;
   private final Context context;

   ShareTargetClickListener(Map targetMap, String[] labels, UMSocialService shareService, Context context) {
      this.targetMap = targetMap;
      this.labels = labels;
      this.shareService = shareService;
      this.context = context;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // labels must have an entry for every row position, or the lookup throws; a label missing
      // from the map yields a null platform.
      SHARE_MEDIA media = (SHARE_MEDIA)this.targetMap.get(this.labels[position]);
       this.shareService.postShare(this.context, media, new ShareBroadcastListener(this, this.context, position));
   }
}
