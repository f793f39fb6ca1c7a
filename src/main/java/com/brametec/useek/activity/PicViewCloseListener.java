/*
 * Closes the picture viewer activity when any image in its cycle view is clicked, whatever index
 * or view is passed.
 */
package com.brametec.useek.activity;

import android.view.View;

import com.brametec.useek.widget.ImageCycleView;

class PicViewCloseListener implements ImageCycleView.OnImageClickListener {
    final UKPicViewActivity activity;

    PicViewCloseListener(UKPicViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int i, View view) {
        this.activity.finish();
    }
}
