/*
 * Loads the registration tag list. On a reply it closes the loading dialog, parses the content
 * into activity.tagListBean and, under the condition noted below, builds the tag list.
 */
package com.brametec.useek.activity;

import android.util.Log;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.TagListBean;

class TagCallback implements JsonHttpClient.ResponseCallback {

  final UKRegisterTagActivity activity;

  TagCallback(UKRegisterTagActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Object content) {
    activity.stopLoadingDialog();
    if (content != null) {
      Log.i("==UKRegisterTagActivity", "==tagurl.post==" + content.toString());
      // A non-null reply replaces tagListBean even when parsing yields null, while a null reply
      // leaves the old value in place.
      activity.tagListBean = TagListBean.parseJsonObj(content);
      // fillTagList runs only for a parsed bean with code 0; otherwise only a log line is written.
      if (activity.tagListBean != null) {
        if (activity.tagListBean.msgResult.code == 0) {
          activity.fillTagList();// 初始化Tab列表
        } else {
          Log.i("==UKRegisterTagActivity", "xxx-error:" + activity.tagListBean.msgResult.msg);
        }
      }

    }
  }

  @Override
  public void onFailure(Throwable error, Object content) {
    // A failure closes the dialog and logs, nothing more.
    activity.stopLoadingDialog();
    Log.i("==UKRegisterTagActivity", "xxx-error:" + content + "  --:" + error);
  }
}
