package com.brametec.useek.bean;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述:积分悬赏,感谢信息
 */
public class UKRewardInfo {
	
	public UKMsgResult result;
	
	public String id;    //string    任务ID
	public String uid;   //string    创建人UID
	public double cash;    //现金
	public double total_cash;    //累计现金
	public String coin;  //string    积分
	public int total_coin;
	public UKTaskUserInfo user;  //object    
	public String content;        //string    任务描述文字
	public String tag;           //string    标签
	public String location;      //string    地理标签
	public String address;       //string    地理标签
	public int status;           //int    任务状态, 0: 开放拉取, 2: 采纳, 3及4: 拒绝, 5: 等待付款, 6: 删除, 7: 已支付, 8: 超时
	public int period;           //int    悬赏时长, n天
	
	public double thank_cash;
	public int thank_coin;
	
	/**
	 * 解析返回信息
	 * @param objRaw
	 * @return
	 */
	public static UKRewardInfo parseJsonObj(Object objRaw) {
		// Never returns null. With no usable data, it is an empty object that carries only result.
		UKRewardInfo rewardInfo = new UKRewardInfo();
		try {
			JSONObject jobj = new JSONObject(objRaw.toString());
			String data =jobj.optString("data");
			UKMsgResult result = new UKMsgResult();
			result.msg = jobj.optString("msg");
			result.code = jobj.optInt("code");
			
			// Empty data or the literal "[]" means no payload, so the defaults stay.
			if(!TextUtils.isEmpty(data) && !data.equals("[]")){
				UKRewardInfo bound = JsonHttpClient.getObject(data, new UKRewardInfo());
				if (bound != null) {
					rewardInfo = bound;
				}
				
			}
			// result is attached after the bind, so whatever object is returned carries the
			// envelope's code and msg.
			rewardInfo.result = result;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rewardInfo;
	}

}
