package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.api.ApiUrls;

/** The app's start from its launcher: the guide on a first run, the splash's wait later. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void start() throws Exception {
		ApiUrls.mUserInfo = backend.register("13800000001", "小明");
		backend.publish("帮我取快递", "30");
		ApiUrls.mUserInfo = null;
	}

	@Test
	public void startsThroughGuideThenSplashToTheFeed() {
		Activity splash = Robolectric.buildActivity(UKStartActivity.class).setup().get();
		Launch.settle(200);
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).peekNextStartedActivity().getComponent().getClassName());
		Activity main = Launch.toMain(splash);
		assertTrue(main instanceof MainActivity);
		assertTrue(Launch.texts(main.findViewById(android.R.id.content)).contains("帮我取快递"));

		splash = Robolectric.buildActivity(UKStartActivity.class).setup().get();
		Launch.settle(200);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		main = Launch.toMain(splash);
		assertTrue(main instanceof MainActivity);
		assertTrue(Launch.texts(main.findViewById(android.R.id.content)).contains("帮我取快递"));
	}
}
