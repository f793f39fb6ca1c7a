/*
 * Holds a task's details and parses them from a server response, taking the result code and
 * message from the top level.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailBean {
	
	public String id;// 任务id
	public String tag;// 任务标题
	public String content;// 任务描述
	public String uid;// 发布任务的用户id
	public int status;// 任务状态
	public int period;// 任务抢单时间周期
	public double cash;// 任务赏金
	public int total_coin;// 总赏币
	public int thank_coin;// 谢意币
	public double total_cash;// 总赏金
	public double thank_cash;
	public String coin;// 游客赏币
	public String location;//任务地址
	public String address; // 搜索响应地址
	public UserInfo user;//任务创建用户
	public MsgResult result;

	public static TaskDetailBean parseJsonObj(Object obj) {

		TaskDetailBean bean = new TaskDetailBean();

		JSONObject json;
		try {
			json = new JSONObject(obj.toString());
			String data = json.optString("data");
			MsgResult result = new MsgResult();
			result.msg = json.optString("msg");
			result.code = json.optInt("code");
			// Data is mapped only when it is neither empty nor []; otherwise the blank bean
			// carries just the result.
			if ((!TextUtils.isEmpty(data)) && (!data.equals("[]"))) {
				bean = JsonHttpClient
						.getObject(data, new TaskDetailBean());
			}
			bean.result = result;
		} catch (JSONException e) {
			// The exception is only logged; result stays unset when the outer JSON cannot be
			// parsed.
			e.printStackTrace();
		}

		return bean;
	}
}
