package com.brametec.useek;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.brametec.useek.activity.UKStartActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.server.UseekServer;

/**
 * The start (README): runs the replacement server (or uses one already running on the default
 * host setting), launches the manifest's launcher activity
 * under Robolectric, goes through the splash (and the guide on a first run) to MainActivity and
 * prints what its home tab shows. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server on the default host setting's port; one already running there is used as it is.
		UseekServer server = null;
		try {
			server = UseekServer.start(8080);
		} catch (BindException e) {
			System.out.println("using the server that runs on 8080");
		}
		System.out.println("server: " + ApiUrls.HOST);
		Activity activity = Robolectric.buildActivity(UKStartActivity.class).setup().get();
		Activity main = Launch.toMain(activity);
		System.out.println("screen: " + main.getClass().getSimpleName());
		for (String text : Launch.texts(main.findViewById(android.R.id.content))) {
			System.out.println("  " + text);
		}
		if (server != null) {
			server.stop();
		}
	}
}
