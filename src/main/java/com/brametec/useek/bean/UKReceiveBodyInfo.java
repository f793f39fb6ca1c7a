/*
 * Turns a raw response of code, msg and data into a UKReceiveBodyInfo. The data object is bound
 * whole through JsonHttpClient.getObject, then its items array and its receive object are bound
 * one by one into UKReceiveManInfo entries. The body's role decides whether each item's task_user
 * is bound as well. Any exception is caught and printed, and the object built up to that point is
 * returned.
 */
package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.api.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UKReceiveBodyInfo implements Serializable{


	public int count;
	public int next;
	/**
	 * Filled by parseJsonObj from data.items, in array order; an item that binds to null is left
	 * out.
	 */
	public List<UKReceiveManInfo> mListReceive = new ArrayList<UKReceiveBodyInfo.UKReceiveManInfo>();
	public UKReceiveManInfo receive;

    public int period;
    public String[] period_time;
    public int is_prepay;
	
	
	/**
	 * Compared with ApiUrls.REC_ROLE_RECEIVEMAN in parseJsonObj; each item's task_user is bound
	 * only when they match.
	 */
	public int role;

	
	public UKMsgResult mResult;//返回错误信息
	
	public static UKReceiveBodyInfo parseJsonObj(Object objRaw){
		UKReceiveBodyInfo recBodyInfo = new UKReceiveBodyInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			UKMsgResult msg = new UKMsgResult();
			msg.code = jobj.optInt("code");
			msg.msg = jobj.optString("msg");
			String data = jobj.optString("data");
			// A missing or empty data field, or the literal "[]", skips the body, so the default
			// object carries only mResult.
			if (!TextUtils.isEmpty(data)&&!data.equals("[]")) {
				jobj = new JSONObject(data);
				// When getObject returns null, the fresh default instance is kept and the role
				// check below never passes.
				UKReceiveBodyInfo ukbdInfo = JsonHttpClient.getObject(jobj.toString(), new UKReceiveBodyInfo());
				if (ukbdInfo!=null)
					recBodyInfo = ukbdInfo;
				
				if (jobj.has("items")) {
					JSONArray jarray = new JSONArray(jobj.optString("items"));
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jsonObj = jarray.getJSONObject(i);
						UKReceiveManInfo recInfo = JsonHttpClient.getObject(jsonObj.toString(),new UKReceiveManInfo());
						if (ukbdInfo!=null && recInfo!=null && ukbdInfo.role==ApiUrls.REC_ROLE_RECEIVEMAN) {
							UKTaskUserbean userbean = JsonHttpClient.getObject(jsonObj.optString("task_user"), new UKTaskUserbean());
							recInfo.task_user = userbean;
						}
						if (recInfo!=null) {
							recBodyInfo.mListReceive.add(recInfo);
						}else{
							System.out.println("recInfo==null");
						}
					}
				}
				
				if (jobj.has("receive")) {
					UKReceiveManInfo ukManInfo = JsonHttpClient.getObject(jobj.optString("receive"), new UKReceiveManInfo());
					recBodyInfo.receive =ukManInfo;
				}
				
			}
			
			// Set only after all parsing succeeds, so an exception above leaves mResult null on
			// the returned object.
			recBodyInfo.mResult = msg;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recBodyInfo;
	}
	
	/**
	 * @类描述:拉取者信息
	 */
	public static class UKReceiveManInfo implements Serializable{
		private static final long serialVersionUID = -2235776757188009756L;
		
		public int adopted;         //int    0或1, 是否采纳, 0: 否，1: 是
		public String adopt_time;   //string    采纳时间
		public int task_uid;        //int    任务创建者uid
		public UKTaskUserInfo user; //object         拉取者信息
		public int uid;             //int    拉取者uid
		public int show;            //int    0或1, 画皮是否露脸
		public int status;          //int    默认为1. 2时表示拉取失败, 3为超时
		public int id;              //int    拉取表主键id
		public int task_id;         //int    任务id
		public int thanked;         //int    0或1, 是否已发放感谢金，0: 未发放，1: 已发放
		public int agreed;          //int    0或1, 是否已标记我空了, 0: 未标记，1: 已标记
		public String agree_time;   //string    确认时间
		public String[] photo;      //录音图片
		public String content;      //string       拉取者内容
		public String latitude;     //string
		public String longitude;    //string
		public String created;      //string    创建时间
		public String updated;
		public int finished;   
		public String finish_time;
		
		public double cash;
		public UKTaskUserbean task_user;	//悬赏者信息
	}

}
