/*
 * Parses a single task reply. The data object becomes the Task, data.audio becomes audioInfo, and
 * data.receive becomes taskUserList with a count and UserInfo items. data.comment becomes a
 * TaskCommentBean whose items each carry their replies in replyList. msgResult is assigned after
 * all of this, so an exception in any step is printed and leaves the task without it.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Task implements Serializable {

	private static final long serialVersionUID = -783336870253552178L;

	public String id; // 任务ID

	public String uid; // 发起用户

	public int period; // 有效时长

	public String content;

	public long created; // 创建时间

	public String updated; // 修改时间

	public int status; // 任务状态

	public int topic;

	public String[] tag;

	public double cash;

	public double coin;

	public double total_cash; // 总奖金

	public double total_coin;

	public int quota; // 有几个名额

	/*
	 * 地址
	 */
	public String location;

	/* address */
	public String address;
	/* deadline */
	public String deadline;
	/* geohash */
	public String geohash;
	/*
	 * 用户评论
	 */
	public TaskCommentBean comment;

	public String[] photo;

	public String latitude;
	public String longitude;

	/*
	 * banner广告
	 */
	public List<Banner> listBanner = new ArrayList<Banner>();

	/**
	 * Icons parsed from a task list's icon array, kept apart from listBanner, which holds the
	 * banner array.
	 */
	public List<Banner> listBannerTag = new ArrayList<Banner>();

	/*
	 * 发起人
	 */
	public UserInfo user;

	public AudioInfo audioInfo;

	public int agreed;
	public int is_receive;
	public int is_agreed;

	public MsgResult msgResult;

	/**
	 * Filled from data.receive, and stays null when the reply has no receive object.
	 */
	public RecommendUserList taskUserList;

	public static Task parseJsonObj(Object obj) {
		MsgResult msgResult;
		Task task = new Task();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			msgResult = new MsgResult();
			msgResult.msg = jsonObject.optString("msg");
			msgResult.code = jsonObject.optInt("code");
			if (!TextUtils.isEmpty(jsonObject.optString("data"))
					&& !jsonObject.optString("data").equals("[]")) {
				JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
				// Replaces the fresh Task, so a null from getObject is swapped for a blank one
				// before the nested parts are set.
				task = JsonHttpClient.getObject(jsonData.toString(), new Task());
				if (task == null) {
					task = new Task();
				}
				task.audioInfo = JsonHttpClient.getObject(jsonData.optString("audio"), new AudioInfo());

				JSONObject jsonReceive = jsonData.optJSONObject("receive");
				if (jsonReceive != null) {
				RecommendUserList userList = new RecommendUserList();
				userList.count = jsonReceive.optInt("count");
				// receive.items must be a JSON array here, and each element is added even when
				// getObject returns null.
				JSONArray receiveArray = new JSONArray(jsonReceive.optString("items"));

				for (int i = 0; i < receiveArray.length(); i++) {
					UserInfo usrInfo = JsonHttpClient.getObject(receiveArray.get(i).toString(), new UserInfo());
					userList.recUserList.add(usrInfo);
				}
				task.taskUserList = userList;
				}

				// comment is read with getJSONObject and getJSONArray, so data.comment and its
				// items must exist or the remaining steps are skipped.
				JSONObject jsonComment = jsonData.getJSONObject("comment");
				TaskCommentBean commentBean = new TaskCommentBean();
				commentBean.count = jsonComment.optInt("count");
				commentBean.next = jsonComment.optInt("next");

				JSONArray jsonItems = jsonComment.getJSONArray("items");
				if (jsonItems != null && !jsonItems.equals("[]")) {
					for (int i = 0; i < jsonItems.length(); i++) {
						TaskCommentBean.TaskComment taskComModel = JsonHttpClient.getObject(jsonItems.get(i).toString(),
								new TaskCommentBean.TaskComment());
						// Each item is read again as a JSONObject only to reach its reply array.
						// Example: an item with a reply array of two objects gives one TaskComment
						// with two entries in replyList.
						JSONObject jsObjComents = new JSONObject(jsonItems.get(i).toString());
						String replys = jsObjComents.optString("reply");

						if (!TextUtils.isEmpty(replys) && !replys.equals("[]")) {
							JSONArray jsonReply = new JSONArray(replys);
							for (int j = 0; j < jsonReply.length(); j++) {
								TaskCommentBean.TaskComment comment = JsonHttpClient.getObject(jsonReply.get(j).toString(),
										new TaskCommentBean.TaskComment());
								taskComModel.replyList.add(comment);
							}
						}
						commentBean.mTaskComModels.add(taskComModel);
					}
				}
				task.comment = commentBean;

			}
			task.msgResult = msgResult;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}
}
