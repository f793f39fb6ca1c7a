/*
 * Runs on the UI thread after an upload pass in which not every photo succeeded: shows a long
 * failure toast and hides the fragment's loading dialog.
 */
package com.brametec.useek.activity;

import com.brametec.useek.util.ToastUtils;

class ImageUploadFailRunnable
  implements Runnable
{
  final ImageUploadRunnable uploadTask;

  ImageUploadFailRunnable(ImageUploadRunnable uploadTask)
  {
    this.uploadTask = uploadTask;
  }

  @Override
  public void run()
  {
    ToastUtils.showLongText(this.uploadTask.fragment.getActivity(), "上传图片失败，请稍后在试");

    this.uploadTask.fragment.hideLoading();
  }
}
