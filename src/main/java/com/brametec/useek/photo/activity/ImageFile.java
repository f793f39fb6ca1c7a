/*
 * Shows the album folders in a grid through ImageFolderAdapter. Taps on a folder go to
 * FileItemClickListener, and the title bar's cancel button goes to FolderCancelListener. Both
 * listeners receive this activity.
 */
package com.brametec.useek.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.brametec.useek.R;
import com.brametec.useek.photo.adapter.ImageFolderAdapter;
import com.brametec.useek.widget.TitleBar;

public class ImageFile extends Activity{
	
	private ImageFolderAdapter adapter;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.plugin_camera_image_file);
	        initTitleBar();
	        // Set after initTitleBar, so nothing run from that method can read context yet.
	        context = this;
	        GridView gridFileView = (GridView) findViewById(R.id.fileGridView);
	        adapter = new ImageFolderAdapter(this);
	        gridFileView.setAdapter(adapter);
	        gridFileView.setOnItemClickListener(new FileItemClickListener(this));
	 }
	
	 private void initTitleBar() {
		 	TitleBar titleBar = new TitleBar(this);
		 	titleBar.titleView.setText("选择相册");
		    titleBar.rightButton.setVisibility(View.VISIBLE);
		    titleBar.rightButton.setText("取消");
		    titleBar.rightButton.setOnClickListener(new FolderCancelListener(this));
	    }

	
	
}
