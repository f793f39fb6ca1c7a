package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TagItem;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.widget.AutoScrollViewPager;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;

/** Browsing (issue 10): home feeds, banners, tags, all tags, places. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

	@Rule
	public final Backend backend = new Backend();

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
		for (Fragment f : manager.getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static Fragment home(Activity main) {
		return fragment(((FragmentActivity) main).getSupportFragmentManager(), HomeFragment.class);
	}

	/** The latest feed (home page 0) with its banner header. */
	private static View latest(Activity main) {
		return fragment(home(main).getChildFragmentManager(), UseekListFragment.class).getView();
	}

	private static View pullList(View root) {
		return root.findViewById(R.id.comm_list_pullToRefersh);
	}

	private static ListView list(View root) {
		return ((PullToRefreshListView) pullList(root)).getRefreshableView();
	}

	/** The tasks a list holds (rows that are no task, like headers, left out). */
	private static List<String> tasks(ListView list) {
		List<String> contents = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof Task) {
				contents.add(((Task) item).content);
			}
		}
		return contents;
	}

	private static void clickRow(ListView list, int position) {
		list.setSelection(position);
		Launch.settle(100);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	/** Back to the activity when the screen over it closes: it pauses and resumes. */
	private static void returnTo(Activity activity) {
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnResume(activity);
		Launch.settle(1000);
	}

	@Test
	public void latestFeedPagesRefreshesAndShowsTheCacheAtTheNextStart() throws Exception {
		ApiUrls.mUserInfo = backend.register("13800000001", "小明");
		for (int i = 1; i <= 21; i++) {
			backend.publish("任务" + i, "1");
		}
		ApiUrls.mUserInfo = null;
		Activity main = Launch.start();
		View feed = latest(main);
		ListView list = list(feed);
		assertEquals(20, tasks(list).size());
		assertEquals("任务21", tasks(list).get(0));
		assertTrue(Launch.texts(list).containsAll(Arrays.asList("跑腿", "代购", "美食", "摄影")));

		list.setSelection(list.getCount() - 1);
		Launch.settle(100);
		Launch.pull(pullList(feed), true);
		Launch.settle(1000);
		assertEquals(21, tasks(list).size());
		assertEquals("任务1", tasks(list).get(20));

		ApiUrls.mUserInfo = backend.login("13800000001", "secret");
		backend.publish("任务22", "1");
		ApiUrls.mUserInfo = null;
		list.setSelection(0);
		Launch.settle(100);
		Launch.pull(pullList(feed), false);
		Launch.settle(1000);
		assertEquals(20, tasks(list).size());
		assertEquals("任务22", tasks(list).get(0));

		backend.stop();
		main = Launch.start();
		feed = latest(main);
		assertEquals("任务22", tasks(list(feed)).get(0));
	}

	private static TaskListFragment feed(Fragment attention, int entryType) {
		for (Fragment f : attention.getChildFragmentManager().getFragments()) {
			if (((TaskListFragment) f).entryType == entryType) {
				return (TaskListFragment) f;
			}
		}
		throw new AssertionError("no feed " + entryType);
	}

	@Test
	public void friendsAndTagFeedsWithTheirHeaderIcons() throws Exception {
		UserInfo2 friend = backend.register("13800000002", "小红");
		ApiUrls.mUserInfo = friend;
		backend.publish("小红的任务", "1");
		ApiUrls.mUserInfo = backend.register("13800000003", "小刚");
		backend.post(ApiUrls.getUKSetRewardUrl(), "content", "拍照", "coin", "1", "tag", "摄影");
		UserInfo2 me = backend.register("13800000001", "小明");
		ApiUrls.mUserInfo = me;
		Backend.remember(me);
		Activity main = Launch.start();
		// The "me" tab loads my profile, without which the tag screen drops a save of my tags.
		main.findViewById(R.id.main_my_ly).performClick();
		Launch.settle(1000);
		main.findViewById(R.id.main_home_ly).performClick();
		Fragment home = home(main);
		home.getView().findViewById(R.id.titlebar_right_tv).performClick();
		Launch.settle(500);
		Fragment attention = fragment(home.getChildFragmentManager(), AttentionFragment.class);

		View friends = feed(attention, 2).getView();
		assertEquals(View.VISIBLE, friends.findViewById(R.id.home_prompt_ly).getVisibility());
		friends.findViewById(R.id.home_showtag_img).performClick();
		assertTrue(Launch.next(main) instanceof UKMyselfFriendActivity);
		backend.post(ApiUrls.getAttentionFriends(), "friend_uid", friend.uid);
		returnTo(main);
		assertEquals(Arrays.asList("小红的任务"), tasks(list(friends)));

		attention.getView().findViewById(R.id.attention_tag_tv).performClick();
		Launch.settle(500);
		View tags = feed(attention, 1).getView();
		assertEquals(View.VISIBLE, tags.findViewById(R.id.home_prompt_ly).getVisibility());
		tags.findViewById(R.id.home_showtag_img).performClick();
		Activity myTags = Launch.next(main);
		Launch.settle(1000);
		ListView tagList = (ListView) myTags.findViewById(R.id.publish_tag_listview);
		for (int i = 0; i < tagList.getCount(); i++) {
			if (((TagItem) tagList.getItemAtPosition(i)).name.equals("摄影")) {
				clickRow(tagList, i);
			}
		}
		myTags.findViewById(R.id.titlebar_right_tv).performClick();
		Launch.settle(1000);
		assertTrue(myTags.isFinishing());
		assertEquals("摄影", backend.post(ApiUrls.getUKMyselfUrl(), "user_id", me.uid).getJSONObject("data").getString("tag"));
		returnTo(main);
		assertEquals(Arrays.asList("拍照"), tasks(list(tags)));
	}

	/** A tap: down and up at the view's middle. */
	private static void tap(View view) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static final Class<?>[] BIZ_SCREENS = { null, UKWebViewActivity.class, UKWebViewActivity.class,
			UKUseekDetailActivity.class, UKReceiveListActivity.class, UKUserInfoActivity.class,
			UKMyselfTaskActivity.class, UKMyselfFriendActivity.class, CreditActivity.class, UKFeedbackActivity.class,
			UKAccountboundActivity.class, UKAboutActivity.class, UKAboutWechatActivity.class, UKAllTagActivity.class,
			UKSearchTagActivity.class };

	@Test
	public void bannersSetOnTheServerOpenTheScreenOfTheirBizAfterLoginWhereNeeded() throws Exception {
		UserInfo2 me = backend.register("13800000001", "小明");
		ApiUrls.mUserInfo = me;
		String task = backend.publish("帮我取快递", "30");
		String[][] banners = new String[BIZ_SCREENS.length - 1][];
		for (int biz = 1; biz < BIZ_SCREENS.length; biz++) {
			String id = biz == 1 ? ApiUrls.HOST + ApiUrls.PAGE_GUIDE : biz == 14 ? "跑腿" : biz == 5 ? me.uid : task;
			banners[biz - 1] = new String[] { String.valueOf(biz), id, "banner " + biz };
		}
		backend.server.setBanners(banners);

		for (UserInfo2 user : new UserInfo2[] { null, me }) {
			Activity main = Launch.startAs(user);
			AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.figure_pager);
			for (int biz = 1; biz < BIZ_SCREENS.length; biz++) {
				pager.setCurrentItem(biz - 1);
				tap(pager);
				boolean needsLogin = biz >= 2 && biz <= 8 || biz == 10;
				Activity screen = Launch.next(main);
				assertEquals("biz " + biz, user == null && needsLogin ? UKLoginActivity.class : BIZ_SCREENS[biz],
						screen.getClass());
				if (biz == 1) {
					assertEquals(banners[0][1], screen.getIntent().getStringExtra("url"));
				}
			}
		}
	}

	/** The usernames of the tag's followers as the server lists them. */
	private List<String> followers(String tag) throws Exception {
		List<String> names = new ArrayList<String>();
		JSONArray items = backend.post(ApiUrls.getAttentionTagManUrl(), "tag", tag).getJSONObject("data")
				.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			names.add(items.getJSONObject(i).getString("username"));
		}
		return names;
	}

	@Test
	public void oneTagsTasksFollowUnfollowAndItsFollowers() throws Exception {
		ApiUrls.mUserInfo = backend.register("13800000002", "小红");
		backend.publish("帮我取快递", "30");
		backend.post(ApiUrls.getUKSetRewardUrl(), "content", "拍照", "coin", "1", "tag", "摄影");
		UserInfo2 me = backend.register("13800000001", "小明");
		ApiUrls.mUserInfo = me;
		Backend.remember(me);
		Activity main = Launch.start();
		latest(main).findViewById(R.id.home_banner_ly).performClick();
		Activity tag = Launch.next(main);
		Launch.settle(1500);
		View screen = tag.findViewById(android.R.id.content);
		assertEquals(Arrays.asList("帮我取快递"), tasks(list(screen)));
		assertTrue(Launch.texts(screen).containsAll(Arrays.asList("跑腿", "共有相关1个悬赏", "关注")));

		screen.findViewById(R.id.search_tag_ly).performClick();
		Launch.settle(1000);
		assertTrue(Launch.texts(screen).contains("已关注"));
		assertEquals(Arrays.asList("小明"), followers("跑腿"));
		Launch.pull(pullList(screen), false);
		Launch.settle(1000);
		assertTrue(Launch.texts(screen).contains("1人参与"));
		screen.findViewById(R.id.tag_receive_ly).performClick();
		Activity tagFollowers = Launch.next(tag);
		Launch.settle(1500);
		assertTrue(Launch.texts(list(tagFollowers.findViewById(android.R.id.content))).contains("小明"));

		screen.findViewById(R.id.search_tag_ly).performClick();
		Launch.settle(1000);
		assertTrue(Launch.texts(screen).contains("关注"));
		assertEquals(new ArrayList<String>(), followers("跑腿"));
	}

	@Test
	public void allTagsPagedIntoOneTagsTasks() throws Exception {
		ApiUrls.mUserInfo = backend.register("13800000001", "小明");
		backend.publish("帮我取快递", "30");
		ApiUrls.mUserInfo = null;
		Activity main = Launch.start();
		AutoScrollViewPager banners = (AutoScrollViewPager) main.findViewById(R.id.figure_pager);
		banners.setCurrentItem(2);
		tap(banners);
		Activity allTags = Launch.next(main);
		Launch.settle(1500);
		View screen = allTags.findViewById(android.R.id.content);
		ListView list = list(screen);
		assertEquals(12, list.getCount());
		assertEquals("跑腿", ((TagItem) list.getItemAtPosition(0)).name);
		assertTrue(Launch.texts(list).containsAll(Arrays.asList("跑腿", "1个悬赏", "代购", "0个悬赏")));
		list.setSelection(11);
		Launch.settle(100);
		Launch.pull(pullList(screen), true);
		Launch.settle(1000);
		assertEquals(12, list.getCount());

		clickRow(list, 0);
		Activity tag = Launch.next(allTags);
		Launch.settle(1500);
		assertEquals(Arrays.asList("帮我取快递"), tasks(list(tag.findViewById(android.R.id.content))));
	}

	@Test
	public void tasksAtAPlaceAndThePlaceOnTheMap() throws Exception {
		ApiUrls.mUserInfo = backend.register("13800000001", "小明");
		backend.post(ApiUrls.getUKSetRewardUrl(), "content", "市民中心等人", "coin", "1", "location", "市民中心",
				"latitude", "22.543099", "longitude", "114.057868");
		backend.post(ApiUrls.getUKSetRewardUrl(), "content", "图书馆占座", "coin", "1", "location", "深圳图书馆",
				"latitude", "22.546640", "longitude", "114.059150");
		backend.post(ApiUrls.getUKSetRewardUrl(), "content", "市民中心拍照", "coin", "1", "location", "市民中心",
				"latitude", "22.543099", "longitude", "114.057868");
		ApiUrls.mUserInfo = null;
		Activity main = Launch.start();
		clickRow(list(latest(main)), 1);
		Activity detail = Launch.next(main);
		Launch.settle(1500);
		detail.findViewById(R.id.detail_map_ly).performClick();
		Activity place = Launch.next(detail);
		Launch.settle(1500);
		ListView list = list(place.findViewById(android.R.id.content));
		assertEquals(Arrays.asList("市民中心拍照", "市民中心等人"), tasks(list));
		assertTrue(Launch.texts(list).contains("市民中心"));

		clickRow(list, 0);
		Activity map = Launch.next(place);
		Launch.settle(500);
		assertTrue(ReflectionHelpers.<String>getField(map, "address").startsWith("广东省深圳市福田区福中三路市民中心"));
		AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		List<Marker> markers = ReflectionHelpers.getField(aMap, "markers");
		LatLng pin = ReflectionHelpers.getField(markers.get(markers.size() - 1), "position");
		assertEquals(22.543099, pin.latitude, 1e-6);
		assertEquals(114.057868, pin.longitude, 1e-6);
	}
}
