/*
 * Choice-dialog callback that maps the picked text to an action by its position in the options
 * array.
 */
package com.brametec.useek.activity;

import com.brametec.useek.widget.DialogUtils.TextCallback;

class DialogChoiceListener implements TextCallback {
    final UKWelcomeActivity activity;
    private final String[] options;

    DialogChoiceListener(UKWelcomeActivity uKWelcomeActivity, String[] strArr) {
        this.activity = uKWelcomeActivity;
        this.options = strArr;
    }

    @Override
    public void onSelect(String str) {
        // The array needs at least two entries. Matching is by text equality: the first option
        // opens the camera, the second the gallery, and any other text does nothing.
        if (str.equals(this.options[0])) {
            this.activity.openCamera();
        } else if (str.equals(this.options[1])) {
            this.activity.openGallery();
        }
    }
}
