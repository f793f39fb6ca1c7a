package com.brametec.useek.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brametec.useek.model.AppUpdate;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * One photo's upload in the picker grid: the progress shows on its tile; the answer's name and md5
 * (with the photo's size) become the item's extras, which the publish request sends; a failure
 * shows the tile's re-upload button.
 */
class UploadResponseHandler extends AsyncHttpResponseHandler {
	final PhotoSelectRelativeLayout layout;
	private final PhotoSelectRelativeLayout.GridItem item;
	private final ProgressBar progressBar;
	private final TextView progressText;
	private final Button reuploadButton;

	UploadResponseHandler(PhotoSelectRelativeLayout layout, int index, PhotoSelectRelativeLayout.GridItem item,
			ProgressBar progressBar, TextView progressText, Button reuploadButton) {
		this.layout = layout;
		this.item = item;
		this.progressBar = progressBar;
		this.progressText = progressText;
		this.reuploadButton = reuploadButton;
	}

	@Override
	public void onProgress(int written, int total) {
		if (total > 0) {
			progressText.setText(written * 100 / total + "%");
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		AppUpdate answer = AppUpdate.parseJsonObj(content);
		if (answer.msgResult == null || answer.msgResult.code != 0) {
			onFailure(null, content);
			return;
		}
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("name", answer.name);
		extras.put("md5", answer.md5);
		extras.put("width", String.valueOf(item.width));
		extras.put("height", String.valueOf(item.height));
		item.extras = extras;
		item.state = PhotoSelectRelativeLayout.GridItem.STATE_DONE;
		progressBar.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		item.itemView.findViewById(com.brametec.useek.R.id.view_progress).setVisibility(View.GONE);
	}

	@Override
	public void onFailure(Throwable e, String content) {
		item.state = PhotoSelectRelativeLayout.GridItem.STATE_FAILED;
		progressBar.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		reuploadButton.setVisibility(View.VISIBLE);
	}
}
