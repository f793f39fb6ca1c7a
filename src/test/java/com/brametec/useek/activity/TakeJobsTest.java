package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.UserInfo2;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * Taking and completing tasks (notes/jobs.md §2 jobs 25-29), each from the launcher with two
 * users, the publisher and a taker, switched as two phones would be.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeJobsTest {

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 publisher;
	private String taskId;

	@Before
	public void start() throws Exception {
		publisher = backend.register("13800000021", "榜主");
		ApiUrls.mUserInfo = publisher;
		taskId = backend.post(ApiUrls.getUKSetRewardUrl(), "content", "帮我搬家", "cash", "50", "tag", "搬家")
				.getJSONObject("data").getString("id");
		ApiUrls.mUserInfo = null;
	}

	@Test
	public void takeTaskWithPlanAndCashAfterBindingPhone() throws Exception {
		UserInfo2 taker = UserInfo2.parseJsonObj(backend.post(ApiUrls.getUKWelcomeUrl(), "data",
				Backend.encrypted("YOUR_KEY", "username", "揭榜人", "wechat_openid", "wx-taker", "birthday", "1995-1-1")));
		Activity detail = Launch.openTask(Launch.startAs(taker), "帮我搬家");

		detail.findViewById(R.id.detail_commit_btn).performClick();
		dialogView(R.id.ok).performClick();
		Launch.settle(300);
		UKBoundPhoneActivity bound = (UKBoundPhoneActivity) Launch.next(detail);
		((EditText) bound.findViewById(R.id.boundphone_edit_phone)).setText("13800000022");
		bound.findViewById(R.id.boundphone_btn_verifycode).performClick();
		Launch.settle(300);
		((EditText) bound.findViewById(R.id.boundphone_edit_verifycode)).setText(bound.verifyCode);
		bound.findViewById(R.id.boundphone_btn).performClick();
		Launch.settle(500);
		assertTrue(bound.isFinishing());

		detail.findViewById(R.id.detail_commit_btn).performClick();
		UKReceiveActivity receive = (UKReceiveActivity) Launch.next(detail);
		assertEquals("50", receive.cashText.getText().toString());
		receive.findViewById(R.id.receive_cash_ly).performClick();
		((EditText) dialogView(R.id.compile_signature_et)).setText("40");
		dialogView(R.id.btn_signature_sure).performClick();
		receive.receiveInputEd.setText("我有车，周六上午可以搬");
		receive.findViewById(R.id.titlebar_right_tv).performClick();
		Launch.settle(500);
		Activity list = Launch.next(receive);
		Launch.settle(500);
		assertTrue(Launch.texts(list.findViewById(android.R.id.content)).contains("我有车，周六上午可以搬"));
		assertEquals(ApiUrls.mAppConfig.IM_NOTIFY.rcv_tt, lastCard(publisher));

		ApiUrls.mUserInfo = publisher;
		JSONObject takers = backend.post(ApiUrls.getUKReceiveManUrl(), "task_id", taskId).getJSONObject("data");
		JSONObject take = takers.getJSONArray("items").getJSONObject(0);
		assertEquals("13800000022", take.getJSONObject("user").getString("mobile"));
		assertEquals(40, take.getInt("cash"));
		assertEquals(1, takers.getInt("period"));
	}

	@Test
	public void publisherPicksThanksConfirmsAndPhonesTakers() throws Exception {
		ApiUrls.mUserInfo = publisher;
		String task = backend.publish("帮我取快递", "10");
		UserInfo2 chosen = backend.register("13800000031", "小李");
		String chosenTake = take(chosen, task, "");
		UserInfo2 other = backend.register("13800000032", "小王");
		take(other, task, "");
		Activity detail = Launch.openTask(Launch.startAs(publisher), "帮我取快递");

		Activity list = takers(detail);
		row(list, "小李").findViewById(R.id.receice_finishbtn_ly).performClick();
		Launch.settle(500);
		row(list, "小王").findViewById(R.id.receice_finishbtn_ly).performClick();
		Launch.settle(500);
		assertEquals("已打赏5U钻（系统发放）", ShadowToast.getTextOfLatestToast());
		act(chosen, ApiUrls.getUKReceiveFinishUrl(), "receive_id", chosenTake);
		ApiUrls.mUserInfo = publisher;
		list = takers(detail);
		row(list, "小李").findViewById(R.id.receice_finishbtn_ly).performClick();
		dialogView(R.id.dialog_confirm).performClick();
		Launch.settle(500);
		assertEquals(110, (int) backend.login("13800000031", "secret").coin);
		assertEquals(105, (int) backend.login("13800000032", "secret").coin);
		assertEquals(ApiUrls.mAppConfig.IM_NOTIFY.pay_tt, lastCard(chosen));
		assertEquals(ApiUrls.mAppConfig.IM_NOTIFY.pay_dt, lastCard(other));

		row(list, "小李").findViewById(R.id.receice_lettermainman_ly).performClick();
		Activity chat = Launch.next(list);
		chat.findViewById(R.id.titlebar_right_img).performClick();
		dialogView(R.id.confirm).performClick();
		Launch.settle(500);
		assertEquals("tel:13800000031", shadowOf(chat).getNextStartedActivity().getDataString());
	}

	@Test
	public void payingTheChosenTakerEndsUnpaidWithAlipayAndWeChat() throws Exception {
		UserInfo2 taker = backend.register("13800000041", "小张");
		take(taker, taskId, "40");
		Activity list = takers(Launch.openTask(Launch.startAs(publisher), "帮我搬家"));
		row(list, "小张").findViewById(R.id.receice_finishbtn_ly).performClick();
		dialogView(R.id.dialog_confirm).performClick();
		Launch.settle(500);
		UKEPayActivity pay = (UKEPayActivity) Launch.next(list);
		WebView page = (WebView) pay.findViewById(R.id.webView1);
		String cashier = fetch(shadowOf(page).getLastLoadedUrl());
		assertTrue(cashier, cashier.contains("¥ 40"));

		WebViewClient client = shadowOf(page).getWebViewClient();
		client.shouldOverrideUrlLoading(page, link(cashier, "支付宝支付"));
		Launch.settle(1000);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		client.shouldOverrideUrlLoading(page, link(cashier, "微信支付"));
		Launch.settle(1000);
		Launch.next(pay);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		ApiUrls.mUserInfo = publisher;
		JSONObject takers = backend.post(ApiUrls.getUKReceiveManUrl(), "task_id", taskId).getJSONObject("data");
		assertEquals(1, takers.getInt("period"));
		assertEquals(0, takers.getJSONArray("items").getJSONObject(0).getInt("agreed"));
	}

	@Test
	public void takerMarksFinishedAndFollowsTheStates() throws Exception {
		UserInfo2 taker = backend.register("13800000051", "小赵");
		String receive = take(taker, taskId, "40");
		act(publisher, ApiUrls.getUKReceiveAgreeUrl(), "receive_id", receive);
		Activity detail = Launch.openTask(Launch.startAs(taker), "帮我搬家");

		detail.findViewById(R.id.detail_commit_btn).performClick();
		assertEquals(detail.getString(R.string.dialog_assignee_title), dialogText(R.id.dialog_prompt_tv));
		dialogView(R.id.dialog_clean_btn).performClick();
		Launch.settle(500);
		Activity list = Launch.next(detail);
		Launch.settle(500);
		list.findViewById(R.id.receice_finishbtn_ly).performClick();
		dialogView(R.id.dialog_clean_btn).performClick();
		Launch.settle(500);
		assertEquals(list.getString(R.string.receive_publishway_waitadoptedtxt),
				((TextView) list.findViewById(R.id.receice_finishbtn_tv)).getText().toString());
		assertEquals(ApiUrls.mAppConfig.IM_NOTIFY.fns_tt, lastCard(publisher));

		act(publisher, ApiUrls.getUKReceiveAdoptUrl(), "receive_id", receive);
		detail = Launch.openTask(Launch.startAs(taker), "帮我搬家");
		detail.findViewById(R.id.detail_commit_btn).performClick();
		assertEquals("榜单已完成，不可揭榜", dialogText(R.id.toast));
	}

	@Test
	public void walletShowsTheRewardThatCameIn() throws Exception {
		UserInfo2 taker = backend.register("13800000061", "小钱");
		String receive = take(taker, taskId, "40");
		act(publisher, ApiUrls.getUKReceiveAgreeUrl(), "receive_id", receive);
		act(taker, ApiUrls.getUKReceiveFinishUrl(), "receive_id", receive);
		act(publisher, ApiUrls.getUKReceiveAdoptUrl(), "receive_id", receive);
		Activity list = takers(Launch.openTask(Launch.startAs(taker), "帮我搬家"));

		list.findViewById(R.id.receice_finishbtn_ly).performClick();
		Activity wallet = Launch.next(list);
		assertTrue(wallet instanceof UKWebViewActivity);
		String page = fetch(shadowOf((WebView) wallet.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(page, page.contains("余额：¥ 40"));
	}

	/** Setup: the user takes the task on his own phone; returns the take's id. */
	private String take(UserInfo2 user, String task, String cash) throws Exception {
		return act(user, ApiUrls.getReceiveUrl(), "task_id", task, "content", "我来做", "cash", cash).getJSONObject("data")
				.getString("id");
	}

	/** Setup: a call made by the user on his own phone. */
	private JSONObject act(UserInfo2 user, String url, String... fields) throws Exception {
		ApiUrls.mUserInfo = user;
		JSONObject answer = backend.post(url, fields);
		assertEquals(answer.toString(), 0, answer.getInt("code"));
		return answer;
	}

	/** The takers list, opened from the detail's takers row. */
	private static Activity takers(Activity detail) {
		detail.findViewById(R.id.detail_receivelist_ly).performClick();
		Activity list = Launch.next(detail);
		Launch.settle(500);
		return list;
	}

	/** The publisher's row of the taker with this name. */
	private static View row(Activity list, String name) {
		ListView rows = (ListView) list.findViewById(R.id.receive_publishway_listview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (Launch.texts(rows.getChildAt(i)).contains(name)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row of " + name + " in " + Launch.texts(rows));
	}

	/** The text of the last chat card the app on this phone sent to the user. */
	private static String lastCard(UserInfo2 to) {
		EMMessage card = EMChatManager.getInstance().getConversationByType(to.uid, EMConversation.EMConversationType.Chat)
				.getLastMessage();
		return ((TextMessageBody) card.getBody()).getMessage();
	}

	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String text = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return text;
	}

	/** Where the cashier page's link with this label leads. */
	private static String link(String page, String label) {
		int end = page.indexOf("\">" + label);
		return page.substring(page.lastIndexOf("href=\"", end) + 6, end).replace("&amp;", "&");
	}

	private static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static String dialogText(int id) {
		return ((TextView) dialogView(id)).getText().toString();
	}
}
