package com.brametec.useek.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.brametec.useek.Backend;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskCommentBean;
import com.brametec.useek.model.TaskList;
import com.brametec.useek.model.TaskReceiveList;
import com.brametec.useek.model.UserInfo2;

/** The replacement server through the app's own request code and parsers. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	@Rule
	public final Backend backend = new Backend();

	private Object post(String url, String... fields) {
		return backend.post(url, fields);
	}

	private UserInfo2 register(String mobile, String name) throws Exception {
		return backend.register(mobile, name);
	}

	private UserInfo2 login(String mobile, String pwd) throws Exception {
		return backend.login(mobile, pwd);
	}

	private String publish(String content, String coin) {
		return backend.publish(content, coin);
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
