package com.brametec.useek.api;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.brametec.useek.model.AppConfig;
import com.brametec.useek.model.UserInfo2;
import com.loopj.android.http.RequestParams;

/** The common params and the signature every request carries (as ImageUploadRunnable builds them). */
public class ApiUrlsSigningTest {

	@After
	public void logOut() {
		ApiUrls.mUserInfo = null;
		ApiUrls.mAppConfig = null;
	}

	private static Map<String, String> fields(RequestParams params) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : params.toString().split("&")) {
			fields.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		return fields;
	}

	@Test
	public void loggedInRequestIsSignedWithTheUserKey() throws Exception {
		ApiUrls.mUserInfo = new UserInfo2();
		ApiUrls.mUserInfo.uid = "7";
		ApiUrls.mUserInfo.key = "secret";
		ApiUrls.mAppConfig = new AppConfig();
		ApiUrls.mAppConfig.TS = "1000";
		RequestParams params = ApiUrls.geturlParamsList(null);
		params.put("task_id", "5");
		Map<String, String> sent = fields(ApiUrls.getSorturlParams(params));

		assertEquals("7", sent.get("uid"));
		assertEquals("release", sent.get("_env"));
		assertEquals(1000, Long.parseLong(sent.get("ts")), 2);
		String signed = "_env=release&task_id=5&ts=" + sent.get("ts") + "&uid=7";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("secret" + URLEncoder.encode(signed)).getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.get("sig"));
	}

	@Test
	public void anonymousRequestCarriesOnlyTheEnvironment() {
		RequestParams params = ApiUrls.getSorturlParams(ApiUrls.geturlParamsList(null));
		assertEquals("_env=release", params.toString());
	}
}
