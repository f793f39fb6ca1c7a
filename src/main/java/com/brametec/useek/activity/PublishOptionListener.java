/*
 * Maps the text chosen in the photo-source dialog to an action. The first option captures a photo
 * and the second picks one from the gallery.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils;

class PublishOptionListener implements DialogUtils.TextCallback {
    final UKPublishActivity activity;
    private final String[] options;

    PublishOptionListener(UKPublishActivity activity, String[] strArr) {
        this.activity = activity;
        this.options = strArr;
    }

    @Override
    public void onSelect(String str) {
        // Text that matches neither option is ignored. options must hold at least two entries.
        if (str.equals(this.options[0])) {
            this.activity.capturePhoto();
        } else if (str.equals(this.options[1])) {
            this.activity.pickFromGallery();
        }
    }
}
