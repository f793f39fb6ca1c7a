package com.brametec.useek.activity;

/**
 * Finishes the ShowBigImage activity whenever a() is called.
 */
class PhotoTapFinishListener implements com.easemob.chatuidemo.widget.photoview.c_2.c_3 {

    PhotoTapFinishListener(ShowBigImage activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
    }

    private final ShowBigImage activity;
}
