package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.downloadfile.DownloadFileService;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.model.PushTagConfig;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.widget.TitleBar;

/** The "me" tab, settings, push tags, feedback, about and update, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

	@Rule
	public final Backend backend = new Backend();

	@After
	public void stop() {
		// The update test's config names a newer version; the next start fetches its own.
		ApiUrls.mAppConfig = null;
	}

	/** Registers and logs in as the app does: the user in ApiUrls, and what a login stores. */
	private void signIn(String mobile, String name) throws Exception {
		ApiUrls.mUserInfo = backend.register(mobile, name);
		Backend.remember(ApiUrls.mUserInfo);
	}

	/** The app's start, on the me tab. */
	private static Activity meTab() {
		Activity main = Launch.start();
		main.findViewById(R.id.main_my_ly).performClick();
		Launch.settle(500);
		return main;
	}

	/** Clicks the view and returns the screen it started. */
	private static Activity open(Activity from, int id) {
		return Launch.open(from, from.findViewById(id));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void meTabShowsMyProfileAndOpensItsRows() throws Exception {
		signIn("13800000002", "小红");
		backend.publish("帮我取快递", "30");
		Activity main = meTab();
		assertTrue(Launch.texts(main.findViewById(android.R.id.content)).containsAll(Arrays.asList("小红", "1", "我发布的")));

		Activity posted = open(main, R.id.myself_reward_ll);
		assertTrue(posted instanceof UKSearchTagActivity);
		assertTrue(Launch.texts(posted.findViewById(android.R.id.content)).contains("帮我取快递"));
		int[] rows = { R.id.myself_uncover_ll, R.id.myself_compile_ly, R.id.myself_money_ll, R.id.myself_friend_ll,
				R.id.myself_useekjob_ll, R.id.myself_pushtag_ll, R.id.myself_setting_ll, R.id.myself_tag_more };
		Class<?>[] screens = { UKSearchTagActivity.class, UKCompileMyselfActivity.class, UKWebViewActivity.class,
				UKMyselfFriendActivity.class, UKMyselfTaskActivity.class, UKPushTagSettingActivity.class,
				UKSettingActivity.class, UKTagActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i], open(main, rows[i]).getClass());
		}
	}

	@Test
	public void settingsOpenTheirScreensAndLogOut() throws Exception {
		signIn("13800000003", "小刚");
		Activity setting = open(meTab(), R.id.myself_setting_ll);
		assertTrue(Launch.texts(setting.findViewById(android.R.id.content)).containsAll(Arrays.asList("小刚", "13800000003")));
		int[] rows = { R.id.setting_photo_ly, R.id.setting_accountbound_ly, R.id.setting_feedback_ly, R.id.setting_about_ly };
		Class<?>[] screens = { UKCompileMyselfActivity.class, UKAccountboundActivity.class, UKFeedbackActivity.class,
				UKAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i], open(setting, rows[i]).getClass());
		}
		setting.findViewById(R.id.setting_updateapk_ly).performClick();
		assertEquals("您当前已是最新版本 ", toast());

		setting.findViewById(R.id.setting_outlogin_ly).performClick();
		Launch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		assertTrue(setting.isFinishing());
		// The next start is logged out: the me tab asks to log in, and its rows lead to the login.
		Activity main = meTab();
		assertTrue(Launch.texts(main.findViewById(android.R.id.content)).contains("登录后查看更多"));
		assertEquals(UKLoginActivity.class, open(main, R.id.myself_setting_ll).getClass());
	}

	@Test
	public void pushTagSwitchesAreSavedOnTheServer() throws Exception {
		signIn("13800000004", "小李");
		backend.post(ApiUrls.getUKCompileMyselfUrl(), "tag", "跑腿,美食");
		Activity push = open(meTab(), R.id.myself_pushtag_ll);
		ListView list = (ListView) push.findViewById(R.id.tag_listview);
		shadowOf(list).populateItems();
		assertEquals(Arrays.asList("美食"), Launch.texts(list.getChildAt(1).findViewById(R.id.tag_name_tv)));
		((CheckBox) list.getChildAt(1).findViewById(R.id.tag_checkbox)).setChecked(false);
		CheckBox global = (CheckBox) push.findViewById(R.id.tag_offcheckbox);
		assertTrue(global.isChecked());
		global.setChecked(false);
		assertEquals(View.GONE, push.findViewById(R.id.tag_ly).getVisibility());
		new TitleBar(push).rightView.performClick();
		Launch.settle(1000);
		assertTrue(push.isFinishing());

		PushTagConfig saved = PushTagConfig.parseJsonObj(MyselfInfo.parseJsonObj(backend.post(ApiUrls.getUKMyselfUrl())).tag_notify);
		assertEquals(0, saved.tagGlobal.switch_tag);
		assertEquals("跑腿", saved.listPushTag.get(0).tag);
		assertEquals(1, saved.listPushTag.get(0).switch_tag);
		assertEquals(0, saved.listPushTag.get(1).switch_tag);
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() throws Exception {
		signIn("13800000005", "小王");
		Activity feedback = open(open(meTab(), R.id.myself_setting_ll), R.id.setting_feedback_ly);
		feedback.findViewById(R.id.feedback_seed_btn).performClick();
		assertEquals("请输入你的意见和建议", toast());
		assertFalse(feedback.isFinishing());
		((EditText) feedback.findViewById(R.id.feedback_input_edit)).setText("希望能按距离排序");
		feedback.findViewById(R.id.feedback_seed_btn).performClick();
		Launch.settle(1000);
		assertEquals("感谢你的建议...", toast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void aboutPagesOpenAndWechatCodeIsSaved() throws Exception {
		signIn("13800000006", "小张");
		Activity about = open(open(meTab(), R.id.myself_setting_ll), R.id.setting_about_ly);
		assertTrue(Launch.texts(about.findViewById(android.R.id.content)).contains("当前版本：1.0"));
		int[] rows = { R.id.about_disclaimer_ly, R.id.about_website_ly, R.id.about_weibosite_ly };
		String[] pages = { "page/agreement", "", "page/weibo" };
		for (int i = 0; i < rows.length; i++) {
			Activity web = open(about, rows[i]);
			assertEquals(ApiUrls.HOST + pages[i], shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		}
		// A phone has a camera folder.
		new File(StorageUtils.getCameraDir()).mkdirs();
		Activity wechat = open(about, R.id.about_wechat_ly);
		new TitleBar(wechat).rightButton.performClick();
		assertEquals("图片保存成功", toast());
		assertTrue(new File(StorageUtils.getCameraDir() + "wenxin.png").length() > 0);
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		backend.server.offerUpdate("1.1");
		Activity main = Launch.start();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Launch.texts(dialog).contains("友赏 1.1 已发布"));
		while (shadowOf(main).getNextStartedService() != null) {
			// the splash's location service
		}
		dialog.findViewById(R.id.confirm).performClick();
		Launch.settle(500);
		Intent download = shadowOf(main).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
		ServiceController<DownloadFileService> service = Robolectric.buildService(DownloadFileService.class, download)
				.create().startCommand(0, 1).startCommand(0, 2);
		assertInstallerGets("useek 1.1");
		Launch.settle(1000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		service.destroy();
	}

	/** Waits for the installer to be started, and checks that it is handed the downloaded APK. */
	private static void assertInstallerGets(String apkText) throws Exception {
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Launch.settle(50);
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		assertEquals(apkText, new String(apk, "UTF-8"));
	}

	@Test
	public void inAppUpdateIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
		backend.server.offerOtaUpdate("1.2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its storage
		Launch.start();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(Launch.texts(dialog).contains("友赏 1.2 已发布"));
		dialog.findViewById(R.id.confirm).performClick();
		Launch.settle(300);
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在下载更新"));
		assertInstallerGets("useek 1.2");
	}
}
