/*
 * Runs on the background thread started by SetRewardFragment.submitReward and uploads the task's
 * photos one after another, each as a signed multipart POST. Each upload that gets HTTP 200 and
 * result code 0 increments the fragment's uploadedCount and, through addPhotoInfo, appends its
 * name and md5 to uploadedPhotos. After the loop, if the count equals the number of photos, the
 * list becomes photosJson and postReward runs on the UI thread; otherwise ImageUploadFailRunnable
 * reports the failure. All progress lives in fields of the fragment, so submitReward must reset
 * uploadedPhotos and uploadedCount before starting this.
 */
package com.brametec.useek.activity;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brametec.useek.model.AppConfig;
import com.brametec.useek.model.AppUpdate;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.MultipartUtils;
import com.brametec.useek.util.Md5Utils;
import com.loopj.android.http.RequestParams;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class ImageUploadRunnable
  implements Runnable
{
  final SetRewardFragment fragment;

  ImageUploadRunnable(SetRewardFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    for (int i = 0; i < this.fragment.taskInfo.photo.length; i++) {
      // currentPhotoPath is fragment state overwritten on every pass; the File below is built from
      // it.
      this.fragment.currentPhotoPath = this.fragment.taskInfo.photo[i];
      String surl = ApiUrls.getUKuploadImageUrl();
      Map headerMap = new HashMap();
      Map params = new HashMap();
      try {
        URL url = new URL(surl);
        Map paramsList = new HashMap();
        Map map = new HashMap();
        File file = new File(this.fragment.currentPhotoPath);
        // requestParams only feeds the signature; the request body is written from paramsList,
        // which carries the same fields plus ts and sig.
        RequestParams requestParams = new RequestParams();
        requestParams.put("_env", ApiUrls._env);
        requestParams.put("biz", "task");
        requestParams.put("uid", ApiUrls.mUserInfo.uid);
        paramsList.put("_env", ApiUrls._env);
        paramsList.put("uid", ApiUrls.mUserInfo.uid);
        paramsList.put("biz", "task");

        // ts, the time on the server's clock, is added only when app config is loaded.
        if (ApiUrls.mUserInfo != null) {
          AppConfig config = ApiUrls.mAppConfig;
          if (config != null) {
            long time = ApiUrls.serverTime(config);

            paramsList.put("ts", String.valueOf(time));
            requestParams.put("ts", String.valueOf(time));
          }
        }

        if (ApiUrls.mUserInfo != null) {
          // The signature is the MD5 of the user's key followed by the URL-encoded text of the
          // signed parameters; the file part takes no part in it.
          String signature = URLEncoder.encode(ApiUrls.getUpdataParam(requestParams).toString());
          signature = Md5Utils.md5(ApiUrls.mUserInfo.key + signature);
          paramsList.put("sig", signature);
        }
        map.put("upload", file);

        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setUseCaches(false);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("ser-Agent", "Fiddler");
        // MultipartUtils must separate the parts with this same boundary, or the server cannot
        // split the body.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
        OutputStream os = conn.getOutputStream();
        DataOutputStream dos = new DataOutputStream(os);

        // Order matters: the form fields, then the file part named upload, then the closing
        // boundary.
        MultipartUtils.writeFields(paramsList, dos);
        MultipartUtils.writeFiles(map, dos);
        MultipartUtils.writeEnd(dos);
        os.close();

        int responseCode = conn.getResponseCode();
        if (responseCode == 200) {
          InputStream is = conn.getInputStream();
          this.fragment.uploadResponse = MultipartUtils.readStream(is);

          this.fragment.uploadResult = AppUpdate.parseJsonObj(this.fragment.uploadResponse);
          // A 200 with a non-zero result code is not counted, which later sends the whole run to
          // the failure path.
          if (this.fragment.uploadResult.msgResult.code == 0) {
            this.fragment.uploadedCount = this.fragment.uploadedCount + 1;
            this.fragment.addPhotoInfo();
          }
        } else {
          // A non-200 status shows a short toast but does not stop the loop; the remaining photos
          // are still tried, and an exception likewise skips only the current photo.
          final Activity toastActivity = this.fragment.getActivity();
          toastActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Toast.makeText(toastActivity, "请求URL失败！", 0).show();
            }
          });
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // getActivity returns null once the fragment is detached; the outcome is then dropped without
    // touching the dialog.
    Activity activity = this.fragment.getActivity();
    if (activity == null) {
      return;
    }

    // Example: with 3 photos and one failed, uploadedCount is 2, so ImageUploadFailRunnable runs
    // and postReward is never called.
    if (this.fragment.uploadedCount == this.fragment.taskInfo.photo.length) {
      if ((this.fragment.uploadedPhotos != null) && (this.fragment.uploadedPhotos.size() > 0)) {
        Gson gson = new Gson();
        this.fragment.photosJson = gson.toJson(this.fragment.uploadedPhotos);
      }

      // postReward goes back to the UI thread: the request's handler answers on the thread that made it.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          fragment.postReward();
        }
      });
    } else {
      activity.runOnUiThread(new ImageUploadFailRunnable(this));
    }
  }
}
