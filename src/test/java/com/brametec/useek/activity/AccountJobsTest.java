package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.util.StorageUtils;
import com.brametec.widget.wheelview.WheelView;
import com.easemob.chat.EMChatManager;

/** The account jobs from the app's start: log in, register, reset password, bindings, profile, conflict. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Rule
	public final Backend backend = new Backend();

	@Before
	public void start() throws Exception {
		ApiUrls.mSinaFlag = 0;
	}

	/** From the launcher, the messages tab asks for a login. */
	private Activity loginScreen() {
		Activity main = Launch.start();
		main.findViewById(R.id.main_messge_ly).performClick();
		return Launch.next(main);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the view that shows the text, inside root. */
	private static void tap(View root, String text) {
		View view = Launch.withText(root, text);
		assertTrue("no " + text + " in " + Launch.texts(root), view != null);
		(view.isClickable() ? view : clickable(view)).performClick();
		Launch.settle(100);
	}

	private static void tap(Dialog dialog, String text) {
		tap(dialog.getWindow().getDecorView(), text);
	}

	/** The view or the nearest parent that takes clicks. */
	private static View clickable(View view) {
		View at = view;
		while (!at.hasOnClickListeners() && at.getParent() instanceof View) {
			at = (View) at.getParent();
		}
		return at.hasOnClickListeners() ? at : view;
	}

	/**
	 * The avatar tap, "我的相册", then the phone's gallery and crop apps: the gallery answers a
	 * picture, the crop app writes a PNG where the app asked (/sdcard is the app's storage root).
	 */
	private static void pickAvatar(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		tap(ShadowDialog.getLatestDialog(), "我的相册");
		ShadowActivity shadow = shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = new File(new File(StorageUtils.IMAGE_DIR).getParentFile(), output.getPath().replaceFirst("^/sdcard/", ""));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	private static Activity logIn(Activity login, String mobile, String pwd) {
		type(login, R.id.edit_loginname, mobile);
		type(login, R.id.edit_password, pwd);
		login.findViewById(R.id.login_btn).performClick();
		Launch.settle(800);
		return login;
	}

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		String uid = backend.register("13800000002", "小红").uid;
		Activity login = logIn(loginScreen(), "13800000002", "secret");
		assertTrue(login.isFinishing());
		assertEquals("小红", ApiUrls.mUserInfo.username);
		assertEquals(uid, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void refusesAWrongPassword() throws Exception {
		backend.register("13800000002", "小红");
		Activity login = logIn(loginScreen(), "13800000002", "wrong-pwd");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(ApiUrls.mUserInfo);
	}

	@Test
	public void asksForAnEmptyPassword() throws Exception {
		Activity login = logIn(loginScreen(), "13800000002", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void firstWeChatSignInRegistersThenSignsIn() throws Exception {
		Activity login = loginScreen();
		login.findViewById(R.id.login_btn_wx).performClick();
		Launch.settle(800);
		Activity welcome = Launch.next(login);
		assertEquals("微信用户", ((EditText) welcome.findViewById(R.id.welcome_username_text)).getText().toString());
		welcome.findViewById(R.id.welcome_gouseek_btn).performClick();
		Launch.settle(800);
		assertTrue(Launch.next(welcome) instanceof UKRegisterTagActivity);

		ApiUrls.mUserInfo = null;
		login = Robolectric.buildActivity(UKLoginActivity.class).setup().get();
		login.findViewById(R.id.login_btn_wx).performClick();
		Launch.settle(800);
		assertTrue(login.isFinishing());
		assertEquals("微信用户", ApiUrls.mUserInfo.username);
	}

	@Test
	public void registersWithPhoneAndSmsCode() throws Exception {
		Activity main = Launch.start();
		main.findViewById(R.id.main_messge_ly).performClick();
		Activity login = Launch.next(main);
		login.findViewById(R.id.login_register).performClick();
		Activity register = Launch.next(login);
		register.findViewById(R.id.register_btn_useragreement).performClick();
		Activity agreement = Launch.next(register);
		Launch.settle(300);
		assertTrue(Launch.texts(agreement.findViewById(android.R.id.content)).contains("用户协议"));

		type(register, R.id.register_edit_name, "13800000003");
		register.findViewById(R.id.register_btn_verifycode).performClick();
		Launch.settle(500);
		type(register, R.id.register_edit_auth, backend.server.sentCode("13800000003", "register"));
		type(register, R.id.register_edit_pwd, "secret9");
		register.findViewById(R.id.register_btn).performClick();
		Activity welcome = Launch.next(register);
		type(welcome, R.id.welcome_username_text, "阿强");
		pickAvatar(welcome, R.id.welcome_user_icon);
		Launch.cropsTheCameraPhotoAfterARecreation(welcome, R.id.welcome_user_icon);
		welcome.findViewById(R.id.welcome_user_city).performClick();
		tap(ShadowDialog.getLatestDialog(), "确定");
		welcome.findViewById(R.id.welcome_user_age).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_birth_year)).setCurrentItem(40);
		tap(ShadowDialog.getLatestDialog(), "确定");
		welcome.findViewById(R.id.welcome_user_sex).performClick();
		tap(ShadowDialog.getLatestDialog(), "男");
		tap(ShadowDialog.getLatestDialog(), "确定");
		welcome.findViewById(R.id.welcome_gouseek_btn).performClick();
		Launch.settle(800);
		Activity tags = Launch.next(welcome);
		Launch.settle(800);
		tap(tags.findViewById(R.id.register_tag_view), "运动");
		tags.findViewById(R.id.registertag_gouseek_btn).performClick();
		Launch.settle(800);
		// MainActivity runs once (singleTask): the started intent comes to the running one.
		Intent back = shadowOf(tags).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		ReflectionHelpers.callInstanceMethod(main, "onNewIntent", ClassParameter.from(Intent.class, back));
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("注册成功，欢迎加入"));

		UserInfo2 user = backend.login("13800000003", "secret9");
		assertEquals("阿强", user.username);
		assertEquals("1", user.gender);
		assertEquals("1990-01-01", user.birthday);
		assertTrue(user.city, user.city.length() > 2);
		assertTrue(user.avatar, user.avatar.contains("img/"));
		assertEquals("运动", user.tag);
	}

	@Test
	public void resetsAForgottenPassword() throws Exception {
		backend.register("13800000004", "小李");
		Activity login = loginScreen();
		login.findViewById(R.id.login_findpwd).performClick();
		Activity findPwd = Launch.next(login);
		type(findPwd, R.id.findpwd_edit_name, "13800000004");
		findPwd.findViewById(R.id.findpwd_btn_verifycode).performClick();
		Launch.settle(500);
		type(findPwd, R.id.findpwd_edit_auth, backend.server.sentCode("13800000004", "retrieve"));
		type(findPwd, R.id.findpwd_edit_newpwd, "newpass");
		findPwd.findViewById(R.id.findpwd_btn).performClick();
		Launch.settle(500);
		assertTrue(findPwd.isFinishing());
		logIn(login, "13800000004", "newpass");
		assertTrue(login.isFinishing());
		assertEquals("小李", ApiUrls.mUserInfo.username);
	}

	/** A user who signed up with WeChat, logged in on the phone; from the launcher to the "me" tab. */
	private Activity meTabOfWeChatUser() throws Exception {
		Backend.remember(UserInfo2.parseJsonObj(backend.post(ApiUrls.getUKWelcomeUrl(), "data",
				Backend.encrypted("YOUR_KEY", "username", "微信用户", "wechat_openid", "wx-1"))));
		Activity main = Launch.start();
		main.findViewById(R.id.main_my_ly).performClick();
		Launch.settle(500);
		return main;
	}

	@Test
	public void bindsAPhoneNumber() throws Exception {
		Activity main = meTabOfWeChatUser();
		main.findViewById(R.id.myself_setting_ll).performClick();
		Activity setting = Launch.next(main);
		setting.findViewById(R.id.setting_accountbound_ly).performClick();
		Activity account = Launch.next(setting);
		account.findViewById(R.id.bound_phone_ll).performClick();
		Activity bind = Launch.next(account);
		type(bind, R.id.boundphone_edit_phone, "13800000005");
		bind.findViewById(R.id.boundphone_btn_verifycode).performClick();
		Launch.settle(500);
		type(bind, R.id.boundphone_edit_verifycode, backend.server.sentCode("13800000005", "register"));
		bind.findViewById(R.id.boundphone_btn).performClick();
		Launch.settle(500);
		assertTrue(bind.isFinishing());
		setting.findViewById(R.id.setting_accountbound_ly).performClick();
		assertTrue(Launch.texts(Launch.next(setting).findViewById(android.R.id.content)).contains("13800000005"));
	}

	@Test
	public void bindsAWeiboAccount() throws Exception {
		Activity main = meTabOfWeChatUser();
		main.findViewById(R.id.myself_setting_ll).performClick();
		Activity setting = Launch.next(main);
		setting.findViewById(R.id.setting_accountbound_ly).performClick();
		Activity account = Launch.next(setting);
		account.findViewById(R.id.bound_sina_txt).performClick();
		Launch.settle(500);
		assertEquals("已绑定", ((TextView) account.findViewById(R.id.bound_sina_txt)).getText().toString());
		String uid = ApiUrls.mUserInfo.uid;
		ApiUrls.mUserInfo = null;
		UserInfo2 weibo = UserInfo2.parseJsonObj(backend.post(ApiUrls.getUKLoginUrl(), "data",
				Backend.encrypted("YOUR_DES_KEY", "weibo_uid", "standin-sina", "weibo_token", "token-standin-sina")));
		assertEquals(uid, weibo.uid);
	}

	@Test
	public void editsMyProfile() throws Exception {
		Activity main = meTabOfWeChatUser();
		main.findViewById(R.id.myself_compile_ly).performClick();
		Activity edit = Launch.next(main);
		type(edit, R.id.compile_username_tv, "新名字");
		pickAvatar(edit, R.id.compile_user_img);
		edit.findViewById(R.id.compile_sex_ly).performClick();
		tap(ShadowDialog.getLatestDialog(), "女");
		tap(ShadowDialog.getLatestDialog(), "确定");
		edit.findViewById(R.id.compile_age_ly).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_birth_year)).setCurrentItem(38);
		tap(ShadowDialog.getLatestDialog(), "确定");
		edit.findViewById(R.id.compile_city_ly).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv_address_province)).setCurrentItem(1);
		tap(ShadowDialog.getLatestDialog(), "确定");
		edit.findViewById(R.id.compile_signature_ly).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.compile_signature_et)).setText("乐于助人");
		tap(ShadowDialog.getLatestDialog(), "确定");
		String city = ((TextView) edit.findViewById(R.id.compile_province_tv)).getText() + " "
				+ ((TextView) edit.findViewById(R.id.compile_city_tv)).getText() + " "
				+ ((TextView) edit.findViewById(R.id.compile_district_tv)).getText();
		edit.findViewById(R.id.titlebar_right_tv).performClick();
		Launch.settle(800);
		assertTrue(edit.isFinishing());

		MyselfInfo me = MyselfInfo.parseJsonObj(backend.post(ApiUrls.getUKMyselfUrl()));
		assertEquals("新名字", me.username);
		assertEquals("0", me.gender);
		assertEquals("1988-01-01", me.birthday);
		assertEquals(city, me.city);
		assertEquals("乐于助人", me.motto);
		assertTrue(me.avatar, me.avatar.contains("img/"));
		Launch.cropsTheCameraPhotoAfterARecreation(edit, R.id.compile_user_img);
	}

	@Test
	public void loggedInElsewhereLogsOutToTheLoginScreen() throws Exception {
		Activity main = meTabOfWeChatUser();
		String uid = ApiUrls.mUserInfo.uid;
		assertEquals(uid, EMChatManager.getInstance().getCurrentUser());
		EMChatManager.getInstance().loginOnOtherDevice(uid);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Launch.texts(dialog.getWindow().getDecorView()).contains("你的账号已在其他设备登录"));
		dialog.findViewById(R.id.ok).performClick();
		Launch.settle(300);
		assertNull(ApiUrls.mUserInfo);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		// The system brings the screen back from its saved state: it finishes (so it is not
		// resumed) and opens the login screen.
		Bundle saved = new Bundle();
		ReflectionHelpers.callInstanceMethod(main, "onSaveInstanceState", ClassParameter.from(Bundle.class, saved));
		Activity restored = Robolectric.buildActivity(MainActivity.class).create(saved).get();
		assertTrue(restored.isFinishing());
		assertTrue(Launch.next(restored) instanceof UKLoginActivity);
	}
}
