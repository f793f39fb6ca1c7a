/*
 * Parses a page of tasks. The next, count, follow and user_num fields of data are copied,
 * data.user becomes userList, and each data.items element becomes a Task with its audio and
 * receive parts parsed. The page-level banner and icon arrays are parsed again for every task into
 * its listBanner and listBannerTag. mMsgResult is set first, so it survives a later exception,
 * which is printed and ends parsing with the tasks added so far.
 */
package com.brametec.useek.model;

import android.text.TextUtils;

import com.brametec.useek.api.JsonHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskList {

	/*
	 * 任务列表
	 */
	public List<Task> mTaskList = new ArrayList<Task>();
	/*
	 * 列表数量
	 */
	public int count;

	/*
	 * 列表头像
	 */
	public List<UserInfo> userList = new ArrayList<UserInfo>();

	/*
	 * 下一页
	 */
	public int next;

	/*
	 * 发布任务的关注状态
	 */
	public int follow;

	/*
	 * 显示的用户个数
	 */
	public int user_num;

	/*
	 * 回调信息
	 */
	public MsgResult mMsgResult;

	public static TaskList parseJsonObj(Object obj) {
		TaskList taskList = new TaskList();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			MsgResult mMsgResult = new MsgResult();
			mMsgResult.msg = jsonObject.optString("msg");
			mMsgResult.code = jsonObject.optInt("code");
			taskList.mMsgResult = mMsgResult;
			// data must be an object. Otherwise jsonData is null, the next line throws, and only
			// mMsgResult is set.
			JSONObject jsonData = jsonObject.optJSONObject("data");
			taskList.next = jsonData.optInt("next");
			taskList.count = jsonData.optInt("count");
			taskList.follow = jsonData.optInt("follow");
			taskList.user_num = jsonData.optInt("user_num");

			JSONArray jsonObjects = jsonData.optJSONArray("user");
			if (jsonObjects != null) {
				for (int i = 0; i < jsonObjects.length(); i++) {
					UserInfo userInfo = JsonHttpClient.getObject(jsonObjects.opt(i).toString(), new UserInfo());
					taskList.userList.add(userInfo);
				}
			}

			// items is required. Unlike user, banner and icon, a missing items array throws and
			// yields an empty task list.
			JSONArray jsonOtherObjects = jsonData.getJSONArray("items");
			for (int i = 0; i < jsonOtherObjects.length(); i++) {
				JSONObject jsonfo = jsonOtherObjects.optJSONObject(i);
				Task task = JsonHttpClient.getObject(jsonfo.toString(), new Task());
				task.audioInfo = JsonHttpClient.getObject(jsonfo.optString("audio"), new AudioInfo());

				// banner is read from data, not from the item, so every task in the page gets its
				// own copy of the same banner list.
				JSONArray jsonBanner = jsonData.optJSONArray("banner");
				if (jsonBanner != null) {
					for (int j = 0; j < jsonBanner.length(); j++) {
						JSONObject jsonBan = jsonBanner.optJSONObject(j);
						Banner banner = JsonHttpClient.getObject(jsonBan.toString(), new Banner());
						if (banner != null) {
							// 取kv
							String kv = jsonBan.optString("kv");
							if (!TextUtils.isEmpty(kv) && !kv.equals("[]")) {
								JSONObject jsonBannerTag = new JSONObject(kv);
								Iterator<?> it = jsonBannerTag.keys();
								while (it.hasNext()) {
									String keys = it.next().toString();
									// Each key overwrites bannerTag, so only the value of the last
									// key the iterator yields is kept. Example: kv {"x":"a"} gives
									// comm "a".
									String kvValue = jsonBannerTag.getString(keys);
									Banner.BannerTag bannerTag = new Banner.BannerTag();
									bannerTag.comm = kvValue;
									banner.bannerTag = bannerTag;
								}
							}
							task.listBanner.add(banner);
						}
					}
				}

				JSONArray jsonIcon = jsonData.optJSONArray("icon");
				if (jsonIcon != null) {
					for (int j = 0; j < jsonIcon.length(); j++) {
						JSONObject jsonObj = jsonIcon.optJSONObject(j);
						Banner bannerTag = JsonHttpClient.getObject(jsonObj.toString(), new Banner());
						if (bannerTag != null) {
							// 取kv
							String kv = jsonObj.optString("kv");
							if (!TextUtils.isEmpty(kv) && !kv.equals("[]")) {
								JSONObject jsonBannerTag = new JSONObject(kv);
								Iterator<?> it = jsonBannerTag.keys();
								while (it.hasNext()) {
									String keys = it.next().toString();
									String kvValue = jsonBannerTag.getString(keys);
									Banner.BannerTag recbanTag = new Banner.BannerTag();
									recbanTag.comm = kvValue;
									bannerTag.bannerTag = recbanTag;

								}
							}

							task.listBannerTag.add(bannerTag);
						}
					}
				}

				// receive is optional per item. taskUserList is set only when receive.items is
				// non-empty, so a receive with a count but no items leaves it null.
				if (!TextUtils.isEmpty(jsonfo.optString("receive")) && !jsonfo.optString("receive").equals("[]")) {
					JSONObject jsonReceive = new JSONObject(jsonfo.optString("receive"));
					RecommendUserList rcList = new RecommendUserList();
					rcList.count = jsonReceive.optInt("count");

					String items = jsonReceive.optString("items");
					if (!TextUtils.isEmpty(items) && !items.equals("[]")) {
						JSONArray arrayItem = new JSONArray(items);
						for (int j = 0; j < arrayItem.length(); j++) {
							UserInfo userInfo = JsonHttpClient.getObject(arrayItem.get(j).toString(),
									new UserInfo());
							rcList.recUserList.add(userInfo);
						}
						task.taskUserList = rcList;
					}
				}

				// Tasks are appended in the order of items. An exception inside an item drops that
				// task and every later one.
				taskList.mTaskList.add(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskList;
	}

}
