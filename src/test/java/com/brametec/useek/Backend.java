package com.brametec.useek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.database.DatabaseTables;
import com.brametec.useek.database.UserInfoDbHelper;
import com.brametec.useek.model.ProfileBean;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.server.UseekServer;
import com.brametec.useek.util.CryptoUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.Sha1Digest;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * The replacement server for a test, reached through the app's own request code: ApiUrls' params
 * and signature, JsonHttpClient, the app's parsers. A test class holds one as its @Rule: started
 * before each test, stopped after it.
 */
public class Backend extends ExternalResource {

	public UseekServer server;

	/**
	 * The requests of the app's HTTP client (JsonHttpClient) not yet done: counted from when they
	 * are handed to its pool, before a thread takes them up.
	 */
	static final AtomicInteger requests = new AtomicInteger();

	/**
	 * The response handlers of those requests, held for the test: once a request has run, loopj
	 * 1.4.4 reaches its handler only through a weak reference, and the main looper, paused between
	 * a test's steps, would lose the answer to a garbage collection.
	 */
	private static final List<Object> handlers = Collections.synchronizedList(new ArrayList<Object>());

	/**
	 * The app's HTTP client runs its requests one at a time here: loopj 1.4.4 gives all requests
	 * of a client one HttpContext, so a request running beside another could take up the other's
	 * connection after its release and fail with "Connection has been shut down".
	 */
	static {
		AsyncHttpClient client = ReflectionHelpers.getStaticField(JsonHttpClient.class, "client");
		client.setThreadPool(new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
			@Override
			protected <T> RunnableFuture<T> newTaskFor(Runnable request, T value) {
				handlers.add(ReflectionHelpers.getField(request, "responseHandler"));
				return super.newTaskFor(request, value);
			}

			@Override
			public void execute(Runnable request) {
				requests.incrementAndGet();
				super.execute(request);
			}

			@Override
			protected void afterExecute(Runnable request, Throwable thrown) {
				requests.decrementAndGet();
			}
		});
	}

	@Override
	protected void before() throws Exception {
		handlers.clear();
		server = UseekServer.start(0);
		ApiUrls.HOST = "http://127.0.0.1:" + server.port() + "/";
		ApiUrls.UK_WEIBO_URL = ApiUrls.HOST + ApiUrls.PAGE_WEIBO;
		ApiUrls.mUserInfo = null;
		EMChatManager.restart();
		// Each test is a fresh phone: the app's database helper opens that phone's database.
		UserInfoDbHelper db = ReflectionHelpers.getStaticField(UserInfoDbHelper.class, "instance");
		if (db != null) {
			db.close();
			ReflectionHelpers.setStaticField(UserInfoDbHelper.class, "instance", null);
		}
	}

	public void stop() {
		server.stop();
	}

	@Override
	protected void after() {
		stop();
	}

	/** Posts the fields with the common params, as the app's callers do; returns the answer. */
	public JSONObject post(String url, String... fields) {
		return upload(url, null, fields);
	}

	/** As post, with a file (if any) in the field upload, as the app's upload callers send it. */
	public JSONObject upload(String url, File file, String... fields) {
		RequestParams params = ApiUrls.geturlParamsList(RuntimeEnvironment.getApplication());
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
		}
		params = ApiUrls.getSorturlParams(params);
		if (file != null) {
			try {
				params.put("upload", file);
			} catch (FileNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		final Object[] got = new Object[1];
		JsonHttpClient.postJsonInfo(RuntimeEnvironment.getApplication(), url, params,
				new JsonHttpClient.ResponseCallback() {
					public void onSuccess(int statusCode, Object body) {
						got[0] = body;
					}

					public void onFailure(Throwable e, Object body) {
						got[0] = e;
					}
				});
		for (int i = 0; i < 200 && got[0] == null; i++) {
			Launch.settle(20);
		}
		assertTrue(String.valueOf(got[0]), got[0] instanceof JSONObject);
		return (JSONObject) got[0];
	}

	/** What a login leaves (UKLoginCallback): the user's row and uid, which MainActivity loads at start. */
	public static void remember(UserInfo2 user) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("uid", user.uid).commit();
		DatabaseTables db = new DatabaseTables(RuntimeEnvironment.getApplication());
		if (DatabaseTables.getUserLoginFromDatabases(db.getSqlUserLogin(), new String[] { user.uid }) != null) {
			DatabaseTables.updateTABLE_USERLogin(user);
		} else {
			DatabaseTables.insertTABLE_USERLogin(user);
		}
	}

	/** Logs the chat stand-in in as the user, the way the user's phone would. */
	public static void chatAs(UserInfo2 user) {
		EMChatManager.getInstance().login(user.uid, user.impwd, new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		Launch.settle(20);
	}

	public static String encrypted(String key, String... fields) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i += 2) {
			map.put(fields[i], fields[i + 1]);
		}
		return CryptoUtils.encrypt(new Gson().toJson(map), key).replace(" ", "");
	}

	public static String password(String text) {
		return Md5Utils.md5(new Sha1Digest().digestHex(text.getBytes()));
	}

	/** Registers a user with password "secret". */
	public UserInfo2 register(String mobile, String name) throws Exception {
		return register(mobile, name, "");
	}

	/** Registers a user with password "secret", invited by the user whose uid is inviteCode. */
	public UserInfo2 register(String mobile, String name, String inviteCode) throws Exception {
		post(ApiUrls.getUKVerifycodeUrl(), "to", mobile, "verifycode", "123456", "biz", "register");
		UserInfo2 user = UserInfo2.parseJsonObj(post(ApiUrls.getUKWelcomeUrl(), "data", encrypted("YOUR_KEY", "username",
				name, "mobile", mobile, "password", password("secret"), "verifycode", "123456", "birthday", "1995-1-1",
				"invite_code", inviteCode)));
		assertEquals(user.msgResult.msg, 0, user.msgResult.code);
		return user;
	}

	public UserInfo2 login(String mobile, String pwd) throws Exception {
		return UserInfo2.parseJsonObj(post(ApiUrls.getUKLoginUrl(), "data",
				encrypted("YOUR_DES_KEY", "username", mobile, "password", password(pwd))));
	}

	/** Publishes a task as ApiUrls.mUserInfo; returns its id. */
	public String publish(String content, String coin) {
		ProfileBean task = ProfileBean.parseJsonObj(post(ApiUrls.getUKSetRewardUrl(), "content", content, "coin", coin,
				"tag", "跑腿"));
		assertEquals(0, task.msgResult.code);
		return task.id;
	}
}
