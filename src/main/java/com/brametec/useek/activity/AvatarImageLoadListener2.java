/*
 * Image-loading listener for the user info screen's avatar, in which only the completion callback
 * does any work. Start, failure and cancel events are ignored. A decoded bitmap is shown over the
 * banner background, and a null bitmap falls back to the default face on a gray background.
 */
package com.brametec.useek.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.brametec.useek.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarImageLoadListener2 extends SimpleImageLoadingListener {
    final UKUserInfoActivity activity;

    AvatarImageLoadListener2(UKUserInfoActivity uKUserInfoActivity) {
        this.activity = uKUserInfoActivity;
    }

    @Override
    public void onLoadingStarted(String str, View view) {
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // The view passed in is not used; the activity's own avatar view and layout are updated
        // instead.
        if (bitmap != null) {
            this.activity.avatarView.setImageBitmap(bitmap);
            this.activity.avatarLayout.setBackgroundResource(R.drawable.banner);
            // Returning here keeps the default-face branch from overwriting a loaded bitmap.
            return;
        }
        this.activity.avatarView.setImageResource(R.drawable.uk_default_face);
        this.activity.avatarLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.gray));
    }

    @Override
    public void onLoadingCancelled(String str, View view) {
    }
}
