package com.brametec.useek.activity;

/**
 * Finishes the ShowBigImage activity whenever its photo is tapped.
 */
class PhotoTapFinishListener implements com.easemob.chatuidemo.widget.photoview.PhotoViewAttacher.OnPhotoTapListener {

    PhotoTapFinishListener(ShowBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap() {
        activity.finish();
    }

    private final ShowBigImage activity;
}
