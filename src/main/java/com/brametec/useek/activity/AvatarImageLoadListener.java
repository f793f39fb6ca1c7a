/*
 * Shows the result of an image load on the friend cash screen. A loaded bitmap goes into the
 * activity's background image. A load that completes with no bitmap falls back to an orange
 * background colour on the friend layout. Cancel, failure and start events do nothing, so a failed
 * load leaves both views as they were.
 */
package com.brametec.useek.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.brametec.useek.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarImageLoadListener extends SimpleImageLoadingListener {
    final UKMyselfFriendCashActivity activity;

    AvatarImageLoadListener(UKMyselfFriendCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            this.activity.friendBgImage.setImageBitmap(loadedImage);
        } else {
            this.activity.friendLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.public_orangebg_color));
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
