package com.brametec.useek.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.LocationService;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.UserInfo2;

/** Jobs 23-24: publish a task, from the home tab's publish button, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 user;

	@Before
	public void start() throws Exception {
		user = backend.register("13800000021", "小红");
		ApiUrls.mIsNotCoin = false;
		// a phone with its storage mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The app as the login left it, from the launcher to MainActivity; the host runs the location service. */
	private Activity startLoggedIn() {
		Backend.remember(user);
		ApiUrls.mUserInfo = null;
		Activity splash = Robolectric.buildActivity(UKStartActivity.class).setup().get();
		Robolectric.buildService(LocationService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create();
		return Launch.toMain(splash);
	}

	/** The publish screen from the home tab's publish button, with the text typed in. */
	private static Activity publishScreen(Activity main, String text) {
		main.findViewById(R.id.titlebar_right).performClick();
		Activity publish = Launch.next(main);
		EditText content = (EditText) publish.findViewById(R.id.publish_content_et);
		// the user taps the text (Robolectric keeps the focus an activity reports apart)
		shadowOf(publish).setCurrentFocus(content);
		content.setText(text);
		return publish;
	}

	private static void clickDialog(String text) {
		Launch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		Launch.settle(300);
	}

	/** A photo the camera takes or the gallery gives, answered as the host would. */
	private static void addPhoto(Activity publish, String source, int color) throws Exception {
		publish.findViewById(R.id.publish_picImg).performClick();
		clickDialog(source);
		Intent asked = shadowOf(publish).getNextStartedActivityForResult().intent;
		boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction());
		File file = camera ? new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: new File(publish.getFilesDir(), "gallery.png");
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(publish).receiveResult(asked, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.fromFile(file)));
		// the app names its copies by the second
		Launch.settle(1100);
	}

	/** The place screen the publish screen asks, its row (or "don't show place") tapped, its answer given back. */
	private static String pickPlace(Activity publish, boolean poi) {
		publish.findViewById(R.id.publish_location_ly).performClick();
		Intent asked = shadowOf(publish).getNextStartedActivityForResult().intent;
		Activity map = Robolectric.buildActivity(UKMapDetailLocationActivity.class, asked).setup().get();
		Launch.settle(300);
		AdapterView<?> pois = (AdapterView<?>) map.findViewById(R.id.listview);
		String place = ((TextView) pois.getAdapter().getView(0, null, (ViewGroup) pois).findViewById(R.id.map_location_tv))
				.getText().toString();
		if (poi) {
			pois.performItemClick(null, 0, 0);
		} else {
			map.findViewById(R.id.map_notshow_tv).performClick();
		}
		assertTrue(map.isFinishing());
		shadowOf(publish).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		return place;
	}

	/** The reward page ("U钻" or "元") with the amount entered and submitted; what it started, if anything. */
	private static Intent submitReward(Activity setReward, String unit, String amount) {
		View view = null;
		for (Fragment page : ((FragmentActivity) setReward).getSupportFragmentManager().getFragments()) {
			if (unit.equals(((TextView) page.getView().findViewById(R.id.setreward_type_tv)).getText().toString())) {
				view = page.getView();
			}
		}
		((EditText) view.findViewById(R.id.setreward_num_et)).setText(amount);
		shadowOf(setReward).clearNextStartedActivities();
		view.findViewById(R.id.setreward_btn).performClick();
		for (int i = 0; i < 60 && shadowOf(setReward).peekNextStartedActivity() == null; i++) {
			Launch.settle(50);
		}
		return shadowOf(setReward).peekNextStartedActivity();
	}

	/** The latest feed's row that shows the text. */
	private static View feedRow(Activity main, String text) {
		View row = Launch.withText(main.findViewById(android.R.id.content), text);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void publishedTaskShowsInTheFeedAndItsDetail() throws Exception {
		Activity main = startLoggedIn();
		Activity publish = publishScreen(main, "帮我买杯咖啡");
		addPhoto(publish, "拍照", Color.RED);
		shadowOf(publish).setCurrentFocus(null); // the second photo with no view focused
		addPhoto(publish, "我的相册", Color.BLUE);
		// preview the photos, remove the second
		AdapterView<?> grid = (AdapterView<?>) publish.findViewById(R.id.noScrollgridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, (ViewGroup) grid), 0, 0);
		Activity photos = Launch.next(publish);
		assertEquals(2, ((ViewPager) photos.findViewById(R.id.viewpager)).getAdapter().getCount());
		grid.getAdapter().getView(1, null, (ViewGroup) grid).findViewById(R.id.item_grida_bt).performClick();
		String place = pickPlace(publish, true);

		publish.findViewById(R.id.titlebar_right_tv).performClick();
		Activity tags = Launch.next(publish);
		Launch.settle(500);
		AdapterView<?> tagList = (AdapterView<?>) tags.findViewById(R.id.publish_tag_listview);
		View first = tagList.getAdapter().getView(0, null, (ViewGroup) tagList);
		String firstTag = ((TextView) first.findViewById(R.id.uktag_item_tv)).getText().toString();
		tagList.performItemClick(first, 0, 0);
		tags.findViewById(R.id.publish_addtag).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.compile_signature_et)).setText("咖 啡");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_signature_sure).performClick();
		tags.findViewById(R.id.titlebar_right_tv).performClick();

		Activity setReward = Launch.next(tags);
		submitReward(setReward, "U钻", "30");
		Activity finished = Launch.next(setReward);
		assertTrue(finished instanceof UKPublishFinishedActivity);
		finished.findViewById(R.id.share_wechat).performClick();
		finished.findViewById(R.id.titlebar_right_tv).performClick();
		main = Launch.next(finished);
		Launch.settle(1500);
		assertEquals(70, ApiUrls.mUserInfo.coin, 0.001);

		View row = feedRow(main, "帮我买杯咖啡");
		ListView feed = (ListView) row.getParent();
		feed.performItemClick(row, feed.getPositionForView(row), 0);
		Activity detail = Launch.next(main);
		Launch.settle(1000);
		List<String> shown = Launch.texts(detail.findViewById(android.R.id.content));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("帮我买杯咖啡", "30", firstTag, "咖啡")));
		assertTrue(shown.toString(), shown.toString().contains(place));
		JSONObject task = backend.post(ApiUrls.getUseekDateilUrl(), "task_id", finished.getIntent().getStringExtra("id"))
				.getJSONObject("data");
		assertEquals(1, task.getJSONArray("photo").length());
	}

	/** Job 24 from the home tab: with no U-coins the dialog goes on to a cash reward, or to the quests. */
	@Test
	public void withoutCoinsPublishesForCashOrGoesToQuests() throws Exception {
		ApiUrls.mUserInfo = user;
		backend.publish("帮我取快递", "100");
		user = backend.login("13800000021", "secret");
		Activity main = startLoggedIn();
		main.findViewById(R.id.titlebar_right).performClick();
		clickDialog("查看我的悬赏");
		assertEquals(UKMyselfTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main = startLoggedIn();
		main.findViewById(R.id.titlebar_right).performClick();
		clickDialog("继续发布");
		Activity publish = Launch.next(main);
		EditText content = (EditText) publish.findViewById(R.id.publish_content_et);
		shadowOf(publish).setCurrentFocus(content);
		content.setText("帮我修电脑");
		pickPlace(publish, false);
		publish.findViewById(R.id.titlebar_right_tv).performClick();
		Activity tags = Launch.next(publish);
		Launch.settle(500);
		tags.findViewById(R.id.titlebar_right_tv).performClick();
		Activity setReward = Launch.next(tags);
		assertEquals(1, ((ViewPager) setReward.findViewById(R.id.setreward_viewpager)).getCurrentItem());
		Intent finished = submitReward(setReward, "元", "50");
		JSONObject task = backend.post(ApiUrls.getUseekDateilUrl(), "task_id", finished.getStringExtra("id"))
				.getJSONObject("data");
		assertEquals("帮我修电脑", task.getString("content"));
		assertEquals(50, task.getDouble("total_cash"), 0.001);
		assertEquals(ApiUrls.mLocationInfo.location, task.getString("location"));
	}

	/** The checks on input: no text, a reward over the max, over the balance (→ quests), or none. */
	@Test
	public void inputChecksRefuse() throws Exception {
		Activity main = startLoggedIn();
		Activity publish = publishScreen(main, "");
		publish.findViewById(R.id.titlebar_right_tv).performClick();
		assertEquals("请输入榜单内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(publish).getNextStartedActivity());

		((EditText) publish.findViewById(R.id.publish_content_et)).setText("帮我遛狗");
		publish.findViewById(R.id.titlebar_right_tv).performClick();
		Activity tags = Launch.next(publish);
		Launch.settle(500);
		tags.findViewById(R.id.titlebar_right_tv).performClick();
		Activity setReward = Launch.next(tags);
		assertNull(submitReward(setReward, "U钻", "5001"));
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("赏金最多不超过5000"));
		assertNull(submitReward(setReward, "U钻", ""));
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入悬赏赏金"));
		assertNull(submitReward(setReward, "U钻", "101"));
		clickDialog("查看我的悬赏");
		assertEquals(UKMyselfTaskActivity.class.getName(), shadowOf(setReward).getNextStartedActivity().getComponent().getClassName());
		assertEquals(100, backend.login("13800000021", "secret").coin, 0.001);
	}

	/** UKSearchTagActivity's "+" (a feed tag's task list) presets the tag. */
	@Test
	public void tagListPlusPresetsTheTag() throws Exception {
		ApiUrls.mUserInfo = user;
		backend.publish("帮我取快递", "10");
		Activity main = startLoggedIn();
		Launch.withText(feedRow(main, "帮我取快递"), "跑腿").performClick();
		Activity search = Launch.next(main);
		search.findViewById(R.id.titlebar_right_img).performClick();
		Activity publish = Launch.next(search);
		((EditText) publish.findViewById(R.id.publish_content_et)).setText("帮我取外卖");
		publish.findViewById(R.id.titlebar_right_tv).performClick();
		Activity tags = Launch.next(publish);
		Launch.settle(500);
		assertEquals("下一步", ((TextView) tags.findViewById(R.id.titlebar_right_tv)).getText().toString());
		AdapterView<?> tagList = (AdapterView<?>) tags.findViewById(R.id.publish_tag_listview);
		View first = tagList.getAdapter().getView(0, null, (ViewGroup) tagList);
		assertEquals("跑腿", ((TextView) first.findViewById(R.id.uktag_item_tv)).getText().toString());
		assertTrue(((CheckBox) first.findViewById(R.id.uktag_item_cb)).isChecked());
	}
}
