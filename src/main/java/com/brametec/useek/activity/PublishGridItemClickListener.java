/*
 * Handles taps on the publish photo grid. A photo cell opens UKPhotoActivity at its index. The add
 * cell opens the photo chooser only while external storage is mounted; otherwise it shows a toast.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brametec.useek.util.AppUtils;

class PublishGridItemClickListener implements AdapterView.OnItemClickListener {
    final UKPublishActivity activity;

    PublishGridItemClickListener(UKPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Intent intent;
        // The cell after the last photo is the "add photo" cell
        if (i == this.activity.photos.size()) {
            AppUtils.hideKeyboard(this.activity, view);
            // "mounted" is Environment.MEDIA_MOUNTED; choosing a photo is refused whenever storage
            // is in any other state.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                this.activity.showPhotoChooser();
                return;
            } else {
                Toast.makeText(this.activity.getApplicationContext(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        intent = new Intent(this.activity.context, UKPhotoActivity.class);
        // E.g. with three photos, cells 0 to 2 open the viewer with ID 0 to 2, and cell 3 is
        // handled above.
        intent.putExtra("ID", i);
        this.activity.startActivity(intent);
    }
}
