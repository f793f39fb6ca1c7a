package com.brametec.useek.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.brametec.useek.R;

class AvatarImageLoadListener extends com.b.a.b.f.d_2 {
    final UKMyselfFriendCashActivity activity;

    AvatarImageLoadListener(UKMyselfFriendCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            this.activity.friendBgImage.setImageBitmap(loadedImage);
        } else {
            this.activity.friendLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.public_orangebg_color));
        }
    }

    @Override
    public void a(String imageUri, View view) {
    }
}
