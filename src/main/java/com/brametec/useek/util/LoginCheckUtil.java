package com.brametec.useek.util;

import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.Context;

import com.brametec.useek.R;
import com.brametec.useek.constants.KeyValues;

/**
 * The errors of the group calls. err is the caller's code for the call and its outcome.
 */
public class LoginCheckUtil {

	/** The server's message when the response is an error, else null. */
	public static String handleErrCode(Context context, int err, JSONObject response) {
		if (response.optInt(KeyValues.HTTPRES_KEY_RET) == KeyValues.HTTPRES_RET_SUCCESS) {
			return null;
		}
		return response.optString("msg");
	}

	/** A text naming err when ret is not the success code, else null. */
	public static String handleErrCode(Context context, int err, int ret) {
		if (ret == KeyValues.HTTPRES_RET_SUCCESS) {
			return null;
		}
		return "操作失败(" + err + ")";
	}

	/** When the request got no answer, says so in a dialog. */
	public static void showAlertDialog(Context context, int err, JSONObject response) {
		if (response == null) {
			new AlertDialog.Builder(context).setMessage("网络异常,请检查网络")
					.setPositiveButton(R.string.ok, null).show();
		}
	}
}
