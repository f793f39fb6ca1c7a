/*
 * Shows a grid of photos from either the whole device set or one album picked by index, with the
 * current selection kept in the shared SelectedPhotos.items list. The finish button shows the
 * selected count against ApiUrls.maxImgLength. loadPhotos builds the photo list, adapter, title
 * bar and listeners, and runs again whenever a new album index comes back as a
 * REQUEST_ALBUM_POSITION result. A REQUEST_GALLERY result either redraws the grid or ends this
 * activity as well. A receiver for "data.broadcast.action" stays registered from onCreate until
 * onDestroy.
 */
package com.brametec.useek.photo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.photo.adapter.PhotoGridAdapter;
import com.brametec.useek.util.ActivityHelper;
import com.brametec.useek.photo.util.AlbumItem;
import com.brametec.useek.photo.util.ImageManager;
import com.brametec.useek.photo.util.PhotoItem;
import com.brametec.useek.photo.util.SelectedPhotos;
import com.brametec.useek.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {

    /**
     * RefreshReceiver is given this activity; registerReceiver in onCreate and unregisterReceiver
     * in onDestroy must stay paired.
     */
    BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    static final int REQUEST_ALBUM_POSITION = 1;
    static final int REQUEST_GALLERY = 2;
    private GridView gridView;
    Context context;
    private int position;
    PhotoGridAdapter adapter;
    /**
     * These static lists outlive the activity: albums and allPhotos are filled once, while albums
     * is null, and later instances reuse them; GalleryActivity reads currentPhotos as its page
     * list.
     */
    public static List<AlbumItem> albums;
    public static List<PhotoItem> allPhotos;
    public static ArrayList<PhotoItem> currentPhotos;
    private ImageManager imageManager;
    private TextView emptyView;
    TextView okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.plugin_camera_album);
        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");
        registerReceiver(refreshReceiver, intentFilter);
        context = this;
        // Defaults to -1 when the extra is missing, which loadPhotos and initTitleBar treat as the
        // all-photos view; any other value is an index into albums.
        position = getIntent().getIntExtra("position", -1);
        loadPhotos();
        // Must follow loadPhotos, because okButton is first looked up there and would still be
        // null before it.
        updateOkButton();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        if (position < 0) {

            titleBar.titleView.setText("选择图片");

        } else {

            String name = albums.get(position).name;
            // Long album names are shortened, e.g. a 12-character name shows its first 9
            // characters followed by "...".
            if (name.length() > 8) {
                name = name.substring(0, 9) + "...";
            }
            titleBar.titleView.setText(name);
        }
        titleBar.rightButton.setVisibility(View.VISIBLE);
        titleBar.leftButton.setText("相册");
        titleBar.leftButton.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.rightButton.setText("取消");

        titleBar.leftButton.setOnClickListener(new AlbumListClickListener(this));
        titleBar.rightButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ALBUM_POSITION:
                    // The album list hands back a new index, and the grid, adapter, title bar and
                    // listeners are all rebuilt for it.
                    position = data.getIntExtra("position", -1);
                    loadPhotos();
                    break;
                case REQUEST_GALLERY:
                    int type = data.getIntExtra("type", -1);
                    Log.e("@@@", "type == " + type);
                    // GalleryActivity sends type 0 when going back, so only the selection marks
                    // need redrawing; any other value, such as 1 from its confirm button, ends
                    // this activity too with RESULT_OK and an emptied currentPhotos.
                    if (type == 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        setResult(RESULT_OK);
                        currentPhotos.clear();
                        finish();
                    }
                    break;
            }
        }
    }

    private void loadPhotos() {

        // albums doubles as the loaded-once flag, so the ImageManager query runs only on the first
        // load in the process.
        if (albums == null) {
            imageManager = ImageManager.getInstance();
            imageManager.init(getApplicationContext());
            albums = imageManager.getAlbums(true);
            allPhotos = imageManager.getAllPhotos();
        }
        // A fresh list each time, so switching albums never mixes in the previous album's photos.
        currentPhotos = new ArrayList<PhotoItem>();

        if (position < 0) {
            currentPhotos.addAll(allPhotos);
        } else {
            currentPhotos.addAll(albums.get(position).photos);
        }
        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter gets the shared selection list itself, so selection changes made elsewhere
        // appear after notifyDataSetChanged.
        adapter = new PhotoGridAdapter(this, currentPhotos, SelectedPhotos.items);
        gridView.setAdapter(adapter);
        emptyView = (TextView) findViewById(R.id.myText);
        gridView.setEmptyView(emptyView);
        okButton = (TextView) findViewById(R.id.ok_button);
        // Label is selected count over the limit, e.g. 3 selected with a limit of 9 reads "3/9  "
        // followed by the finish string.
        okButton.setText(SelectedPhotos.items.size() + "/" + ApiUrls.maxImgLength + "  " + getResources().getString(R.string.finish));
        // Called on every load rather than once in onCreate, so the title follows the current
        // position after an album change.
        initTitleBar();
        bindListeners();

    }

    private void bindListeners() {
        adapter.setSelectionListener(new SelectionListener(this));
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        okButton.setOnClickListener(new FinishClickListener());
    }

    /**
     * Removes the item from the shared selection and refreshes the count; it returns false and
     * changes nothing when the item is not selected. Unlike updateOkButton, it leaves the pressed
     * state, clickability and colour as they were.
     */
    final boolean deselect(PhotoItem item) {
        if (SelectedPhotos.items.contains(item)) {
            SelectedPhotos.items.remove(item);
            okButton.setText(SelectedPhotos.items.size() + "/" + ApiUrls.maxImgLength + "  " + getResources().getString(R.string.finish));
            return true;
        }
        return false;
    }

    /**
     * With nothing selected the button still shows the 0 count but is unclickable and grey, so
     * finishing needs at least one photo.
     */
    public void updateOkButton() {

        if (SelectedPhotos.items.size() > 0) {
            okButton.setText(SelectedPhotos.items.size() + "/" + ApiUrls.maxImgLength + "  " + getResources().getString(R.string.finish));
            okButton.setPressed(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.BLACK);
        } else {
            okButton.setText(SelectedPhotos.items.size() + "/" + ApiUrls.maxImgLength + "  " + getResources().getString(R.string.finish));
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(AlbumActivity.this.getResources().getColor(R.color.public_graytxt_color));
        }
    }

    @Override
    protected void onRestart() {
        // Refreshes the count on return from another activity, since the selection is shared and
        // may have changed there.
        updateOkButton();
        super.onRestart();
    }

    private class FinishClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // currentPhotos is the same list GalleryActivity pages through; it is cleared before
            // closing.
            overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
            setResult(RESULT_OK);
            currentPhotos.clear();
            finish();

        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

}
