package com.brametec.useek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.ProfileBean;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.server.UseekServer;
import com.brametec.useek.util.CryptoUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.Sha1Digest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * The replacement server for a test, reached through the app's own request code: ApiUrls' params
 * and signature, JsonHttpClient, the app's parsers.
 */
public class Backend {

	public final UseekServer server;

	public Backend() throws Exception {
		server = UseekServer.start(0);
		ApiUrls.HOST = "http://127.0.0.1:" + server.port() + "/";
		ApiUrls.mUserInfo = null;
	}

	public void stop() {
		server.stop();
	}

	/** Posts the fields with the common params, as the app's callers do; returns the answer. */
	public JSONObject post(String url, String... fields) {
		RequestParams params = ApiUrls.geturlParamsList(RuntimeEnvironment.getApplication());
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
		}
		final Object[] got = new Object[1];
		JsonHttpClient.postJsonInfo(RuntimeEnvironment.getApplication(), url, ApiUrls.getSorturlParams(params),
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
		post(ApiUrls.getUKVerifycodeUrl(), "to", mobile, "verifycode", "123456", "biz", "register");
		UserInfo2 user = UserInfo2.parseJsonObj(post(ApiUrls.getUKWelcomeUrl(), "data", encrypted("YOUR_KEY", "username",
				name, "mobile", mobile, "password", password("secret"), "verifycode", "123456", "birthday", "1995-1-1")));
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
