/*
 * Response callback that ignores successes and only logs failures together with their error.
 */
package com.brametec.useek.widget;

import android.util.Log;

import com.brametec.useek.api.JsonHttpClient;

class LogFailureCallback implements JsonHttpClient.ResponseCallback {
   public void onSuccess(int statusCode, Object data) {
   }

   public void onFailure(Throwable error, Object data) {
      Log.i("", "xxx-" + error);
   }
}
