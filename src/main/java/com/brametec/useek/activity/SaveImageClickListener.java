/*
 * On click, decodes the bundled wenxin drawable and hands the bitmap to the activity's saveBitmap.
 * An IOException from saving shows a long failure toast and prints the stack trace; other
 * exceptions are not caught here.
 */
package com.brametec.useek.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.brametec.useek.R;
import com.brametec.useek.util.ToastUtils;

import java.io.IOException;

class SaveImageClickListener implements View.OnClickListener {

    SaveImageClickListener(UKAboutWechatActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            UKAboutWechatActivity ukabtw = activity;
            new BitmapFactory();
            ukabtw.saveBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.wenxin));
        } catch (IOException ex) {
            ToastUtils.showLongText(activity, "图片保存失败");
            ex.printStackTrace();
        }
    }

    private final UKAboutWechatActivity activity;
}
