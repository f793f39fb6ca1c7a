package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.bean.UKTaskInfo;
import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.easemob.chat.EMContactManager;

/** The other versions' flat screens, each started by the host with the intent its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 me;

	@Before
	public void start() throws Exception {
		me = backend.register("13800000001", "小明");
		ApiUrls.mUserInfo = me;
	}

	@After
	public void stop() {
		ApiUrls.mLocationInfo = null;
	}

	private String publish(String content, String... fields) {
		String[] all = new String[fields.length + 6];
		System.arraycopy(new String[] { "content", content, "coin", "10", "tag", "跑腿" }, 0, all, 0, 6);
		System.arraycopy(fields, 0, all, 6, fields.length);
		return backend.post(ApiUrls.getUKSetRewardUrl(), all).optJSONObject("data").optString("id");
	}

	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		Launch.settle(1000);
		return activity;
	}

	private static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** Taps the row of the list that shows the text, once the server's answer shows it. */
	private static void tap(AbsListView list, String text) {
		for (int wait = 0; wait < 30; wait++, Launch.settle(100)) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (Launch.texts(row).contains(text)) {
					list.performItemClick(row, i, i);
					Launch.settle(300);
					return;
				}
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** The texts that show in the view once the text is among them (or after 3 s). */
	private static List<String> shown(View view, String text) {
		for (int wait = 0; wait < 30 && !Launch.texts(view).contains(text); wait++) {
			Launch.settle(100);
		}
		return Launch.texts(view);
	}

	private static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static LocationInfo here() {
		LocationInfo here = new LocationInfo();
		here.latitude = 22.543099;
		here.longitude = 114.057868;
		here.location = "深圳市福田区";
		return here;
	}

	@Test
	public void nearbyTasksShowOnTheMapAndInTheListWhichOpensTheDetail() throws Exception {
		String near = publish("市民中心取快递", "latitude", "22.5431", "longitude", "114.0579", "location", "市民中心");
		publish("没有位置的悬赏");
		ApiUrls.mLocationInfo = here();
		Activity nearby = start(NearbyTaskActivity.class, new Intent());
		nearby.findViewById(R.id.titlebar_right_tv).performClick(); // the list
		ListView list = list(nearby, R.id.comm_list_pullToRefersh);
		tap(list, "市民中心取快递");
		assertEquals(1, list.getAdapter().getCount());
		List<Marker> markers = ReflectionHelpers.getField(((MapView) nearby.findViewById(R.id.map)).getMap(), "markers");
		int tasks = 0;
		for (Marker marker : markers) {
			tasks += marker.getObject() instanceof UKTaskInfo && ((UKTaskInfo) marker.getObject()).id.equals(near) ? 1 : 0;
		}
		assertEquals(1, tasks);
		assertEquals(near, started(nearby, UKUseekDetailActivity.class).getStringExtra("task_id"));
		nearby.findViewById(R.id.titlebar_right_tv).performClick(); // the map again
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.map_ly).getVisibility());
		assertEquals(View.GONE, nearby.findViewById(R.id.comm_list_pullToRefersh).getVisibility());
	}

	@Test
	public void mainSearchFindsUsersAndTasks() throws Exception {
		UserInfo2 runner = backend.register("13800000002", "跑腿王");
		String task = publish("小区门口取快递");
		publish("帮忙写作业", "tag", "家教");
		Activity search = start(UKMainSeachActivity.class, new Intent());
		((EditText) search.findViewById(R.id.friend_seach_input)).setText("跑腿");
		search.findViewById(R.id.friend_search_tv).performClick();
		Launch.settle(1000);
		tap(list(search, R.id.friend_list), "跑腿王");
		assertEquals(runner.uid, started(search, UKUserInfoActivity.class).getStringExtra("uid"));
		tap(list(search, R.id.task_list), "小区门口取快递");
		assertEquals(task, started(search, UKUseekDetailActivity.class).getStringExtra("task_id"));
		assertFalse(Launch.texts(search.findViewById(R.id.result_ly)).contains("帮忙写作业"));
	}

	@Test
	public void aSceneOfTheMainSearchFiltersTasks() throws Exception {
		publish("小区门口取快递");
		publish("帮忙写作业");
		Activity search = start(UKMainSeachActivity.class, new Intent());
		tap((AbsListView) search.findViewById(R.id.sort_gridView), "小区");
		Activity filter = Launch.next(search);
		Launch.settle(1000);
		List<String> shown = shown(list(filter, R.id.comm_list_pullToRefersh), "小区门口取快递");
		assertTrue(shown.toString(), shown.contains("小区门口取快递"));
		assertFalse(shown.contains("帮忙写作业"));
	}

	@Test
	public void taskSearchShowsTheTasksOfEachKeyword() throws Exception {
		publish("帮我取快递");
		publish("帮忙写作业");
		publish("帮我遛狗");
		Activity search = start(UKTaskSeachActivity.class, new Intent().putExtra("searchKeyword", "快递"));
		List<String> shown = shown(list(search, R.id.pullToRefreshListView1), "帮我取快递");
		assertTrue(shown.toString(), shown.contains("帮我取快递"));
		assertFalse(shown.contains("帮忙写作业"));
		for (String[] keywordAndTask : new String[][] { { "作业", "帮忙写作业" }, { "遛狗", "帮我遛狗" } }) {
			((EditText) search.findViewById(R.id.friend_seach_input)).setText(keywordAndTask[0]);
			search.findViewById(R.id.friend_search_tv).performClick();
			shown = shown(list(search, R.id.pullToRefreshListView1), keywordAndTask[1]);
			assertTrue(shown.toString(), shown.contains(keywordAndTask[1]));
			assertFalse(shown.contains("帮我取快递"));
		}
	}

	@Test
	public void tasksOfAScene() throws Exception {
		publish("学校门口取快递");
		publish("帮忙修电脑");
		Activity scene = start(UKTaskFiterActivity.class, new Intent().putExtra("scenetype", "学校").putExtra("title", "学校"));
		ListView list = list(scene, R.id.comm_list_pullToRefersh);
		tap(list, "学校门口取快递");
		assertEquals(1, list.getAdapter().getCount());
		started(scene, UKUseekDetailActivity.class);
	}

	@Test
	public void myInProgressTasksAreTheTakenOnes() throws Exception {
		String taken = publish("帮我取快递");
		publish("没人揭的悬赏");
		ApiUrls.mUserInfo = backend.register("13800000002", "跑腿王");
		backend.post(ApiUrls.getReceiveUrl(), "task_id", taken, "content", "我来");
		ApiUrls.mUserInfo = me;
		Activity process = start(UKProcessTaskActivity.class, new Intent());
		List<String> shown = shown(list(process, R.id.comm_list_pullToRefersh), "帮我取快递");
		assertTrue(shown.toString(), shown.contains("帮我取快递"));
		assertFalse(shown.contains("没人揭的悬赏"));
	}

	@Test
	public void usersWhoLikedARewardPostAndTheirProfiles() throws Exception {
		String post = backend.post(ApiUrls.getUseekRewardInsertUrl(), "content", "求打赏").getJSONObject("data").getString("id");
		UserInfo2 fan = backend.register("13800000002", "跑腿王");
		ApiUrls.mUserInfo = fan;
		backend.post(ApiUrls.getUseekRewardLikeUrl(), "reward_id", post);
		ApiUrls.mUserInfo = me;
		Activity metoo = start(UKMetooActivity.class, new Intent().putExtra("taskid", post).putExtra("count", "1").putExtra("type", 2));
		tap(list(metoo, R.id.comm_list_pullToRefersh), "跑腿王");
		assertEquals(fan.uid, started(metoo, UKUserInfoActivity.class).getStringExtra("uid"));
	}

	@Test
	public void groupSearchFindsGroupsAndOpensOne() throws Exception {
		backend.post(ApiUrls.getCreatedGroupUrl(), "name", "跑腿互助圈", "desc", "一起跑腿");
		Activity search = start(UKGroupSeachActivity.class, new Intent().putExtra("searchKeyword", "跑腿"));
		tap(list(search, R.id.pullToRefreshListView1), "跑腿互助圈");
		started(search, com.brametec.useek.group.activity.UKGroupDetailActivity.class);
	}

	@Test
	public void blacklistShowsTheBlockedUsersAndTakesOneOff() throws Exception {
		UserInfo2 blocked = backend.register("13800000002", "烦人的人");
		Backend.chatAs(me);
		Launch.settle(100);
		EMContactManager.getInstance().addUserToBlackList(blocked.uid, false); // as the chat screen does
		Activity black = start(UKChatBlackManageActivity.class, new Intent());
		View list = black.findViewById(R.id.listView1);
		assertTrue(shown(list, "烦人的人").contains("烦人的人"));
		Launch.withText(list, "移除").performClick();
		Launch.settle(500);
		assertEquals(View.VISIBLE, black.findViewById(R.id.chat_black_notdata_ly).getVisibility());
		assertEquals(0, backend.post(ApiUrls.getChatBlackUrl()).getJSONArray("data").length());
	}

	@Test
	public void aPlaceIsPickedInAnotherCity() throws Exception {
		ApiUrls.mLocationInfo = here();
		UKShareLoactionActivity share = (UKShareLoactionActivity) start(UKShareLoactionActivity.class, new Intent());
		assertTrue(shown(share.pages[0].getView(), "市民中心").contains("市民中心"));

		share.findViewById(R.id.map_city_tv).performClick();
		Intent asked = shadowOf(share).getNextStartedActivityForResult().intent;
		Activity city = start(UKMapCityActivity.class, asked);
		tap(list(city, R.id.country_lvcountry), "广州");
		assertTrue(city.isFinishing());
		shadowOf(share).receiveResult(asked, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		Launch.settle(500);
		tap((ListView) share.pages[0].getView(), "广州塔");
		share.findViewById(R.id.titlebar_right_tv).performClick();
		assertTrue(share.isFinishing());
		UKLocationInfo picked = (UKLocationInfo) shadowOf(share).getResultIntent().getSerializableExtra("locationinfo");
		assertEquals("广州塔", picked.location);
		assertEquals(23.1064, picked.latitude, 0.001);
	}

	@Test
	public void poiKeywordSearchListsThePlacesAndKeepsTheKeyword() throws Exception {
		Activity search = start(UKPoiKeywordSearchActivity.class, new Intent().putExtra("searchKeyword", "公园"));
		List<String> shown = shown(list(search, R.id.pullToRefreshListView1), "荔枝公园");
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("莲花山公园", "荔枝公园")));
		assertFalse(shown.contains("市民中心"));
		assertTrue(Launch.texts(search.findViewById(R.id.history_list)).isEmpty()); // searching hides the history
		assertEquals("公园,", search.getSharedPreferences("search_history", 0).getString("history", ""));
	}
}
