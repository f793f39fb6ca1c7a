package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.UserInfo;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.widget.AutoScrollViewPager;
import com.brametec.useek.widget.TitleBar;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;

/** U-coin quests, the points shop and friends, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

	@Rule
	public final Backend backend = new Backend();

	/** The me tab's row, opened. */
	private static Activity fromMeTab(UserInfo2 user, int row) {
		Activity main = Launch.startAs(user);
		main.findViewById(R.id.main_my_ly).performClick();
		Launch.settle(500);
		return Launch.open(main, main.findViewById(row));
	}

	private static View content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	private int coin() throws Exception {
		return backend.post(ApiUrls.getUKMyselfUrl()).getJSONObject("data").getInt("coin");
	}

	@Test
	public void questRewardIsClaimedIntoCoinsAndGoOpensTheQuestsScreen() throws Exception {
		Activity quests = fromMeTab(backend.register("13800000001", "小明"), R.id.myself_useekjob_ll);
		View list = content(quests);
		assertTrue(Launch.texts(list).containsAll(Arrays.asList("每日任务", "每日登录", "成长任务", "绑定手机号")));

		Launch.withText(list, "获取").performClick(); // the daily login, done by logging in
		Launch.settle(1000);
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("任务奖励"));
		assertEquals(105, coin());
		assertEquals(105, ApiUrls.mUserInfo.coin, 0);
		Launch.settle(1000); // the list's reload
		assertTrue(Launch.texts(list).contains("已完成"));

		assertTrue(Launch.open(quests, Launch.withText(list, "去完成")) instanceof UKPublishActivity); // publish a task
	}

	@Test
	public void shopBannerOpensTheShopPageWhoseBridgeSharesIt() throws Exception {
		UserInfo2 me = backend.register("13800000001", "小明");
		ApiUrls.mUserInfo = me;
		backend.publish("帮我取快递", "30");
		Activity main = Launch.startAs(me);
		AutoScrollViewPager banners = (AutoScrollViewPager) main.findViewById(R.id.figure_pager);
		banners.setCurrentItem(1);
		banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		banners.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Activity shop = Launch.next(main);
		Launch.settle(500);
		assertTrue(shop instanceof CreditActivity);

		WebView web = (WebView) shop.findViewById(R.id.webView);
		String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("U钻：70"));
		// The page's script, which the host's browser runs.
		Matcher script = Pattern.compile("duiba_app.shareInfo\\('([^']*)'\\)").matcher(page);
		assertTrue(script.find());
		assertEquals(null, Launch.withText(content(shop), "分享"));
		((CreditJsBridge) shadowOf(web).getJavascriptInterface("duiba_app")).shareInfo(script.group(1));

		Launch.withText(content(shop), "分享").performClick();
		GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
		platforms.performItemClick(platforms.getChildAt(0), 0, 0);
		Launch.settle(500);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(71, coin());

		// The page asks for a login when the app has none: the app's login screen opens.
		ApiUrls.mUserInfo = null;
		((CreditJsBridge) shadowOf(web).getJavascriptInterface("duiba_app")).login();
		Launch.settle(100);
		assertEquals(UKLoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void friendsAreSortedByLetterAndTheLetterBarJumpsToOne() throws Exception {
		UserInfo2 me = backend.register("13800000001", "小明");
		UserInfo2 zhang = backend.register("13800000002", "张三");
		UserInfo2[] followed = { zhang, backend.register("13800000003", "李四"), backend.register("13800000004", "Amy") };
		ApiUrls.mUserInfo = me;
		for (UserInfo2 friend : followed) {
			backend.post(ApiUrls.getAttentionFriends(), "friend_uid", friend.uid);
		}
		Activity friends = fromMeTab(me, R.id.myself_friend_ll);
		ListView list = (ListView) friends.findViewById(R.id.country_lvcountry);
		String sorted = "";
		for (int i = 1; i < list.getCount(); i++) { // after the header
			UserInfo friend = (UserInfo) list.getItemAtPosition(i);
			sorted += friend.getSortLetters() + friend.getUsername() + " ";
		}
		assertEquals("AAmy L李四 Z张三 ", sorted);

		View bar = friends.findViewById(R.id.sidrbar);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		int z = list.getSelectedItemPosition();
		assertEquals("张三", ((UserInfo) list.getItemAtPosition(z)).getUsername());

		list.performItemClick(list.getChildAt(z), z, z);
		Intent profile = shadowOf(friends).getNextStartedActivity();
		assertEquals(UKUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(zhang.uid, profile.getStringExtra("uid"));
	}

	@Test
	public void userSearchPagesAndSearchesAgainFromHistory() throws Exception {
		UserInfo2 me = backend.register("13800000001", "小明");
		for (int i = 1; i <= 21; i++) {
			backend.register(String.valueOf(13900000000L + i), "小王" + i);
		}
		Activity friends = fromMeTab(me, R.id.myself_friend_ll);
		Activity search = Launch.open(friends, new TitleBar(friends).rightButton);
		EditText keyword = (EditText) search.findViewById(R.id.friend_seach_input);
		search.findViewById(R.id.friend_search_tv).performClick();
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

		keyword.setText("小王");
		search.findViewById(R.id.friend_search_tv).performClick();
		Launch.settle(1000);
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.pullToRefreshListView1);
		ListView results = pull.getRefreshableView();
		assertEquals(20, results.getCount());
		results.setSelection(19);
		Launch.settle(100);
		Launch.pull(pull, true);
		Launch.settle(1000);
		assertEquals(21, results.getCount());

		keyword.setText("");
		ListView history = (ListView) search.findViewById(R.id.history_list);
		assertEquals("小王", history.getItemAtPosition(0));
		history.performItemClick(history.getChildAt(0), 0, 0);
		Launch.settle(1000);
		assertEquals(20, results.getCount());

		keyword.setText("小李");
		search.findViewById(R.id.friend_search_tv).performClick();
		Launch.settle(1000);
		assertEquals(0, results.getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.friend_search_not_ly).getVisibility());
	}

	/** The phone's address book: one who uses the app, one who doesn't. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			cursor.addRow(new Object[] { "老王", "13800000005" });
			cursor.addRow(new Object[] { "赵六", "13900000006" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void uploadedContactsAreFollowedOrInvited() throws Exception {
		backend.register("13800000005", "王五");
		UserInfo2 me = backend.register("13800000001", "小明");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity friends = fromMeTab(me, R.id.myself_friend_ll);
		Activity phone = Launch.open(friends, friends.findViewById(R.id.friend_phone_ly));
		Launch.withText(content(phone), "上传通讯录").performClick();
		Launch.settle(2000); // the upload, then the list's reload
		assertTrue(Launch.texts(content(phone)).containsAll(Arrays.asList("1个好友已加入友赏", "王五", "1个好友可邀请", "赵六")));

		View member = ((ListView) phone.findViewById(R.id.friend_public_useek_listview)).getChildAt(0);
		member.findViewById(R.id.friend_item_flag_ly).performClick();
		Launch.settle(1000);
		assertTrue(Launch.texts(member).contains("已关注"));
		JSONObject followed = backend.post(ApiUrls.getUKMyselfFriendUrl()).getJSONObject("data").getJSONArray("items").getJSONObject(0);
		assertEquals("王五", followed.getJSONObject("friend").getString("username"));

		((ListView) phone.findViewById(R.id.friend_public_listview)).getChildAt(0).findViewById(R.id.friend_item_flag_ly).performClick();
		assertEquals(Uri.parse("smsto:13900000006"), shadowOf(phone).getNextStartedActivity().getData());
	}

	@Test
	public void weiboFriendsWhoJoinedAreListedAndTheOthersInvited() throws Exception {
		ApiUrls.mUserInfo = backend.register("13800000005", "王五");
		backend.post(ApiUrls.getUKCompileMyselfUrl(), "weibo_uid", "1900000001"); // his Weibo account, bound
		UserInfo2 me = backend.register("13800000001", "小明");
		Activity friends = fromMeTab(me, R.id.myself_friend_ll);
		Activity weibo = Launch.open(friends, friends.findViewById(R.id.friend_weibo_ly));
		Launch.withText(content(weibo), "授权新浪微博").performClick();
		Launch.settle(1000);
		assertTrue(Launch.texts(content(weibo)).containsAll(Arrays.asList("1个好友已加入友赏", "王五", "微博阿强",
				"2个好友可邀请", "微博小美", "微博大刘")));

		((ListView) weibo.findViewById(R.id.friend_public_listview)).getChildAt(0).findViewById(R.id.friend_item_flag_ly).performClick();
		Launch.settle(500);
		assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
		JSONObject guests = backend.post(ApiUrls.getUKMyselfFriendWeiboUrl(), "source", "weibo").getJSONObject("data")
				.getJSONArray("items").getJSONObject(1);
		assertEquals("1", guests.getJSONArray("items").getJSONObject(0).getString("isinvite"));
	}

	@Test
	public void inviteForCashIsSharedAndListsTheInvited() throws Exception {
		UserInfo2 me = backend.register("13800000001", "小明");
		backend.register("13800000009", "小红", me.uid);
		Activity friends = fromMeTab(me, R.id.myself_friend_ll);
		Activity cash = Launch.open(friends, friends.findViewById(R.id.friend_rmb_ly));
		assertTrue(Launch.texts(content(cash)).contains("还有9个邀请名额"));

		GridView platforms = (GridView) cash.findViewById(R.id.friendweibo_share_gridview);
		platforms.performItemClick(platforms.getChildAt(0), 0, 0);
		Launch.settle(500);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		Activity invited = Launch.open(cash, new TitleBar(cash).rightButton);
		assertTrue(Launch.texts(content(invited)).contains("小红"));
	}
}
