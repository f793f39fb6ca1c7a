package com.brametec.useek.activity;

import android.util.Log;
import android.view.View;

/**
 * Tag列表点击下一步
 */
class TagConfirmClickListener implements View.OnClickListener {

  final UKRegisterTagActivity activity;

  TagConfirmClickListener(UKRegisterTagActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Log.i("==UKRegisterTagActivity", "==mclickTagList==" + activity.selectedTags.size());
    // Submits the current selection as it is; an empty selectedTags is not checked here.
    activity.submitTags();
  }
}
