/*
 * Handles a tap in the share picker grid. It reports the tapped position through DialogUtils, maps
 * the label at that position to a SHARE_MEDIA platform, and asks the owner's social service to
 * post the content set earlier, with a ShareListener for the result.
 */
package com.brametec.useek.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.brametec.useek.widget.DialogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareItemClickListener implements OnItemClickListener {

	private final Map platformMap;
	private final String[] shareLabels;
	final ShareHelper owner;
	ShareItemClickListener(ShareHelper owner, Map platformMap, String[] shareLabels) {
		this.owner = owner;
		this.platformMap = platformMap;
		this.shareLabels = shareLabels;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		int taskId = position;
		DialogUtils.reportShare(owner.context,taskId);
		// position must be within shareLabels; a label missing from platformMap yields a null
		// platform.
		SHARE_MEDIA ummedia = (SHARE_MEDIA) this.platformMap
				.get(this.shareLabels[position]);
		owner.socialService.postShare(owner.context, ummedia, new ShareListener(this));
	}
}
