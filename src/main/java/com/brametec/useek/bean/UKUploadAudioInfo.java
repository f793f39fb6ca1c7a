/*
 * Parses an audio-upload response, keeping code and msg as a UKMsgResult and the data field as raw
 * text.
 */
package com.brametec.useek.bean;

import org.json.JSONObject;

/**
 * 上传音频返回类
 */
public class UKUploadAudioInfo {

	public String data;
	
	public UKMsgResult msgResult;
	public static UKUploadAudioInfo parseJsonObj(Object obj) {
		
		UKUploadAudioInfo mUKUploadAudioInfo = new UKUploadAudioInfo();
		try {
			JSONObject json = new JSONObject(obj.toString());
			UKMsgResult result = new UKMsgResult();
			result.msg = json.optString("msg");
			result.code = json.optInt("code");
			// data is stored unchecked, without the empty or "[]" test the other parsers apply.
			mUKUploadAudioInfo.data = json.optString("data");
			mUKUploadAudioInfo.msgResult = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return mUKUploadAudioInfo;
}

}
