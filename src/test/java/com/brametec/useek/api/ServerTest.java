package com.brametec.useek.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;

import com.brametec.useek.model.ProfileBean;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskCommentBean;
import com.brametec.useek.model.TaskList;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.server.UseekServer;
import com.brametec.useek.util.CryptoUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.Sha1Digest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/** The replacement server through the app's own request code and parsers. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	private UseekServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = UseekServer.start(0);
		ApiUrls.HOST = "http://127.0.0.1:" + server.port() + "/";
		ApiUrls.mUserInfo = null;
	}

	@After
	public void stop() {
		server.stop();
	}

	private Object post(String url, String... fields) {
		RequestParams params = ApiUrls.geturlParamsList(context);
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
		}
		final Object[] got = new Object[1];
		JsonHttpClient.postJsonInfo(context, url, ApiUrls.getSorturlParams(params), new JsonHttpClient.ResponseCallback() {
			public void onSuccess(int statusCode, Object body) {
				got[0] = body;
			}

			public void onFailure(Throwable e, Object body) {
				got[0] = e;
			}
		});
		for (int i = 0; i < 200 && got[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue(String.valueOf(got[0]), got[0] instanceof org.json.JSONObject);
		return got[0];
	}

	private static String encrypted(String key, String... fields) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i += 2) {
			map.put(fields[i], fields[i + 1]);
		}
		return CryptoUtils.encrypt(new Gson().toJson(map), key).replace(" ", "");
	}

	private static String password(String text) {
		return Md5Utils.md5(new Sha1Digest().digestHex(text.getBytes()));
	}

	private UserInfo2 register(String mobile, String name) throws Exception {
		post(ApiUrls.getUKVerifycodeUrl(), "to", mobile, "verifycode", "123456", "biz", "register");
		UserInfo2 user = UserInfo2.parseJsonObj(post(ApiUrls.getUKWelcomeUrl(), "data", encrypted("YOUR_KEY", "username",
				name, "mobile", mobile, "password", password("secret"), "verifycode", "123456", "birthday", "1995-1-1")));
		assertEquals(user.msgResult.msg, 0, user.msgResult.code);
		return user;
	}

	private UserInfo2 login(String mobile, String pwd) throws Exception {
		return UserInfo2.parseJsonObj(post(ApiUrls.getUKLoginUrl(), "data",
				encrypted("YOUR_DES_KEY", "username", mobile, "password", password(pwd))));
	}

	private String publish(String content, String coin) {
		ProfileBean task = ProfileBean.parseJsonObj(post(ApiUrls.getUKSetRewardUrl(), "content", content, "coin", coin,
				"tag", "跑腿"));
		assertEquals(0, task.msgResult.code);
		return task.id;
	}

	@Test
	public void registersAndLogsIn() throws Exception {
		UserInfo2 registered = register("13800000001", "小明");
		UserInfo2 user = login("13800000001", "secret");
		assertEquals(0, user.msgResult.code);
		assertEquals(registered.uid, user.uid);
		assertEquals("小明", user.username);
		assertFalse(user.key.isEmpty());
	}

	@Test
	public void refusesWrongPassword() throws Exception {
		register("13800000001", "小明");
		UserInfo2 user = login("13800000001", "wrong");
		assertNotEquals(0, user.msgResult.code);
		assertEquals(null, user.uid);
	}

	@Test
	public void publishedTaskIsInLatestFeed() throws Exception {
		ApiUrls.mUserInfo = register("13800000001", "小明");
		String id = publish("帮我取快递", "30");
		TaskList feed = TaskList.parseJsonObj(post(ApiUrls.getUseekHomeUrl(), "type", "latest", "start", "0"));
		Task task = feed.mTaskList.get(0);
		assertEquals(id, task.id);
		assertEquals("帮我取快递", task.content);
		assertEquals("小明", task.user.getUsername());
		assertEquals(70, login("13800000001", "secret").coin, 0);
	}

	@Test
	public void commentIsInCommentList() throws Exception {
		ApiUrls.mUserInfo = register("13800000001", "小明");
		String id = publish("帮我取快递", "30");
		post(ApiUrls.getCommentUrl(), "task_id", id, "content", "在哪里取？");
		TaskCommentBean list = TaskCommentBean.parseJsonObjComList(post(ApiUrls.getCommentListUrl(), "task_id", id,
				"start", "0", "limit", "5"));
		assertEquals(1, list.mTaskComModels.size());
		assertEquals("在哪里取？", list.mTaskComModels.get(0).content);
	}

	@Test
	public void takeGoesThroughItsStates() throws Exception {
		UserInfo2 publisher = register("13800000001", "小明");
		UserInfo2 taker = register("13800000002", "小红");
		ApiUrls.mUserInfo = publisher;
		String id = publish("帮我取快递", "30");
		ApiUrls.mUserInfo = taker;
		post(ApiUrls.getReceiveUrl(), "task_id", id, "content", "我来");
		TaskReceiveList list = TaskReceiveList.parseJsonObj(post(ApiUrls.getUKReceiveManUrl(), "task_id", id));
		assertEquals(ApiUrls.REC_ROLE_RECEIVEMAN, list.role);
		assertEquals(1, list.period);
		String receiveId = String.valueOf(list.receive.id);

		ApiUrls.mUserInfo = publisher;
		post(ApiUrls.getUKReceiveAgreeUrl(), "receive_id", receiveId);
		ApiUrls.mUserInfo = taker;
		post(ApiUrls.getUKReceiveFinishUrl(), "receive_id", receiveId);
		ApiUrls.mUserInfo = publisher;
		post(ApiUrls.getUKReceiveAdoptUrl(), "receive_id", receiveId);

		list = TaskReceiveList.parseJsonObj(post(ApiUrls.getUKReceiveManUrl(), "task_id", id));
		assertEquals(ApiUrls.REC_ROLE_MASTER, list.role);
		assertEquals(4, list.period);
		assertEquals(4, list.period_time.length);
		TaskReceiveList.TaskReceiveRecord record = list.mListReceive.get(0);
		assertEquals(1, record.agreed);
		assertEquals(1, record.finished);
		assertEquals(1, record.adopted);
		assertEquals(130, login("13800000002", "secret").coin, 0);
	}
}
