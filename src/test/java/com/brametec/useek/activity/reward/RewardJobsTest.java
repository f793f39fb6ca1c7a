package com.brametec.useek.activity.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.activity.myself.ui.MyTaskActivity;
import com.brametec.useek.activity.myself.ui.UKFriendSeachActivity;
import com.brametec.useek.activity.myself.ui.UKMyselfFriendActivity;
import com.brametec.useek.activity.reward.ui.UKAllTopicActivity;
import com.brametec.useek.activity.reward.ui.UKMyRewardActivity;
import com.brametec.useek.activity.reward.ui.UKRewardDetailActivity;
import com.brametec.useek.activity.reward.ui.UKRewardPublishActivity;
import com.brametec.useek.activity.setting.ui.UKFeedbackCustomActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.photo.activity.AlbumActivity;
import com.brametec.useek.photo.util.SelectedPhotos;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

/**
 * Tip requests (求打赏) as the host starts their screens: publish, detail (like, comment, @-mention
 * of a friend, unpaid tip, report, close), tippers, topics, my requests; and my tasks and the
 * feedback chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 owner;
	private UserInfo2 fan;

	@Before
	public void start() throws Exception {
		owner = backend.register("13800000031", "小红");
		fan = backend.register("13800000032", "小明");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A tip through a bill as the tip dialog asks for one, paid here: the billing stand-ins never pay one. */
	private void tip(UserInfo2 as, String id, String cash, String message) {
		ApiUrls.mUserInfo = as;
		backend.post(ApiUrls.getBillUrl(), "payment", "alipay", "fee", cash);
		List<Map<String, Object>> bills = ReflectionHelpers.getField(ReflectionHelpers.getField(backend.server, "store"), "bills");
		bills.get(bills.size() - 1).put("status", "paid");
		backend.post(ApiUrls.getUseekRewardPayUrl(), "reward_id", id, "cash", cash, "message", message);
	}

	private String post(UserInfo2 as, String content, String hidden) throws Exception {
		ApiUrls.mUserInfo = as;
		return backend.post(ApiUrls.getUseekRewardInsertUrl(), "content", content, "private_content", hidden)
				.getJSONObject("error_info").getString("id");
	}

	private JSONObject stored(String id) throws Exception {
		return backend.post(ApiUrls.getUseekRewardDetailUrl(), "id", id).getJSONObject("error_info");
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup()
				.get();
		Launch.settle(1000);
		return activity;
	}

	private static List<String> texts(Activity activity) {
		return Launch.texts(activity.findViewById(android.R.id.content));
	}

	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void publishWithHiddenPartAlbumPhotoAndPlace() throws Exception {
		MediaImages.reset();
		AlbumActivity.albums = null;
		SelectedPhotos.items.clear();
		MediaImages.add("相机", "coffee.png");
		ApiUrls.mUserInfo = owner;
		UKRewardPublishActivity publish = open(UKRewardPublishActivity.class, new Intent());
		((EditText) publish.findViewById(R.id.et_content_public)).setText("请我喝杯咖啡");
		publish.findViewById(R.id.cb_hide).performClick();
		((EditText) publish.findViewById(R.id.et_content_hide)).setText("咖啡店的暗号");

		GridView grid = (GridView) publish.findViewById(R.id.photoview_public).findViewById(R.id.selectphoto_gridview);
		grid.performItemClick(null, 0, 0);
		Launch.withText(dialog(), "我的相册").performClick();
		ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, asked.intent).setup().get();
		GridView photos = (GridView) album.findViewById(R.id.myGrid);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.toggle_button).performClick();
		album.findViewById(R.id.ok_button).performClick();
		shadowOf(publish).receiveResult(asked.intent, shadowOf(album).getResultCode(), null);
		Launch.settle(1500);

		publish.findViewById(R.id.layout_city).performClick();
		asked = shadowOf(publish).getNextStartedActivityForResult();
		UKLocationInfo place = new UKLocationInfo();
		place.location = "人民广场";
		place.address = "黄浦区";
		shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("locationinfo", place));
		publish.findViewById(R.id.setserv_btn).performClick();
		Launch.settle(1000);

		Activity finished = Launch.next(publish);
		assertTrue(texts(finished).contains("求打赏发布成功"));
		finished.findViewById(R.id.share_wechat).performClick();
		Launch.settle(200);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		JSONObject reward = backend.post(ApiUrls.getRewardSearchUrl(), "user_id", owner.uid, "type", "1")
				.getJSONObject("data").getJSONArray("items").getJSONObject(0);
		assertEquals(Arrays.asList("请我喝杯咖啡", "人民广场", "黄浦区", "咖啡店的暗号", 1),
				Arrays.asList(reward.getString("content"), reward.getString("location"), reward.getString("address"),
						reward.getJSONObject("private").getString("content"), reward.getJSONArray("photo").length()));
	}

	@Test
	public void publishRefusesEmptyTextAndEmptyHiddenPartAndShowsTips() throws Exception {
		ApiUrls.mUserInfo = owner;
		UKRewardPublishActivity publish = open(UKRewardPublishActivity.class, new Intent());
		publish.findViewById(R.id.setserv_btn).performClick();
		assertEquals("请输入求打赏内容", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_content_public)).setText("画一幅画");
		publish.findViewById(R.id.cb_hide).performClick();
		publish.findViewById(R.id.setserv_btn).performClick();
		assertEquals("请输入求打赏的隐藏内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.post(ApiUrls.getRewardSearchUrl()).getJSONObject("data").getJSONArray("items").length());
		publish.findViewById(R.id.titlebar_right_tv).performClick();
		Activity tips = Launch.next(publish);
		assertTrue(texts(tips).contains("如何获得更多打赏"));
		tips.findViewById(R.id.ok_btn).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void fanLikesCommentsTipsUnpaidAndReports() throws Exception {
		String id = post(owner, "我画了一幅画", "画的原图");
		ApiUrls.mUserInfo = fan;
		UKRewardDetailActivity detail = open(UKRewardDetailActivity.class, new Intent().putExtra("reward_id", id));
		assertTrue(texts(detail).containsAll(Arrays.asList("小红", "我画了一幅画", "打赏后可查看隐藏内容", "0人已经打赏")));
		assertFalse(texts(detail).contains("画的原图"));

		detail.findViewById(R.id.reward_detail_motoo_ly).performClick();
		Launch.settle(500);
		detail.findViewById(R.id.reward_detail_send_comm_ly).performClick();
		((EditText) detail.findViewById(R.id.et_sendmessage)).setText("画得真好");
		detail.findViewById(R.id.btn_send).performClick();
		Launch.settle(1000);
		assertTrue(texts(detail).containsAll(Arrays.asList("1人鼓励", "画得真好")));

		detail.findViewById(R.id.reward_detail_commit_btn).performClick();
		((EditText) dialog().findViewById(R.id.reward_cash_et)).setText(".");
		dialog().findViewById(R.id.reward_alipay_tv).performClick();
		assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((EditText) dialog().findViewById(R.id.reward_cash_et)).setText("5");
		dialog().findViewById(R.id.reward_alipay_tv).performClick();
		Launch.settle(1000);
		detail.findViewById(R.id.titlebar_right_tv).performClick();
		dialog().findViewById(R.id.skill_share_report_ly).performClick();
		Launch.settle(500);

		JSONObject reward = stored(id);
		assertEquals(Arrays.asList("1", 1, 0, 99), Arrays.asList(reward.getString("like_nums"), reward.getInt("is_like"),
				reward.getJSONObject("rewardMember").getJSONObject("data").getInt("count"),
				backend.post(ApiUrls.getUKMyselfUrl()).getJSONObject("data").getInt("coin")));
		assertEquals("画得真好", reward.getJSONObject("comment").getJSONArray("items").getJSONObject(0).getString("content"));
		assertEquals(Arrays.asList("reward", id), Arrays.asList(backend.server.reports().get(0).get("biz"),
				backend.server.reports().get(0).get("biz_id")));
	}

	@Test
	public void typedAtPicksAFriendFromTheListOrItsSearchAndThePostedCommentMentionsThem() throws Exception {
		String id = post(owner, "帮我看看这幅画", "");
		ApiUrls.mUserInfo = fan;
		backend.post(ApiUrls.getAttentionFriends(), "friend_uid", owner.uid);
		UKRewardDetailActivity detail = open(UKRewardDetailActivity.class, new Intent().putExtra("reward_id", id));
		detail.findViewById(R.id.reward_detail_send_comm_ly).performClick();
		EditText box = (EditText) detail.findViewById(R.id.et_sendmessage);
		box.setText("快看");
		box.append("@");
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(UKMyselfFriendActivity.class.getName(), asked.intent.getComponent().getClassName());
		Activity friends = open(UKMyselfFriendActivity.class, asked.intent);
		friends.findViewById(R.id.titlebar_right_tv).performClick();
		ShadowActivity.IntentForResult searchAsked = shadowOf(friends).getNextStartedActivityForResult();
		Activity search = open(UKFriendSeachActivity.class, searchAsked.intent);
		((EditText) search.findViewById(R.id.friend_seach_input)).setText("红");
		search.findViewById(R.id.friend_search_tv).performClick();
		Launch.settle(1000);
		((PullToRefreshListView) search.findViewById(R.id.pullToRefreshListView1)).getRefreshableView().performItemClick(null, 0, 0);
		shadowOf(friends).receiveResult(searchAsked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertTrue(friends.isFinishing());
		shadowOf(detail).receiveResult(asked.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		assertEquals("快看@小红\u2005", box.getText().toString());

		Launch.settle(200);
		box.append("@");
		asked = shadowOf(detail).getNextStartedActivityForResult();
		friends = open(UKMyselfFriendActivity.class, asked.intent);
		((ListView) friends.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
		assertTrue(friends.isFinishing());
		shadowOf(detail).receiveResult(asked.intent, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		assertEquals("快看@小红\u2005@小红\u2005", box.getText().toString());

		detail.findViewById(R.id.btn_send).performClick();
		Launch.settle(1000);
		assertEquals("快看@小红\u2005@小红\u2005", stored(id).getJSONObject("comment").getJSONArray("items").getJSONObject(0).getString("content"));
	}

	@Test
	public void ownerSeesHiddenPartAndTippersThenCloses() throws Exception {
		String id = post(owner, "新歌求打赏", "歌词全文");
		tip(fan, id, "8", "好听");
		ApiUrls.mUserInfo = owner;
		UKRewardDetailActivity detail = open(UKRewardDetailActivity.class, new Intent().putExtra("reward_id", id));
		assertTrue(texts(detail).containsAll(Arrays.asList("歌词全文", "1人已经打赏", "8", "管理求打赏")));
		assertEquals(1, ((ListView) detail.findViewById(R.id.detail_receive_list)).getAdapter().getCount());
		assertTrue(texts(detail).containsAll(Arrays.asList("小明", "好听", "8元")));

		detail.findViewById(R.id.detail_reveice_more_tv).performClick();
		Activity tippers = Launch.next(detail);
		Launch.settle(1000);
		assertTrue(texts(tippers).containsAll(Arrays.asList("小明", "好听", "8")));

		detail.findViewById(R.id.titlebar_right_tv).performClick();
		dialog().findViewById(R.id.skill_share_delete_ly).performClick();
		dialog().findViewById(R.id.confirm).performClick();
		Launch.settle(500);
		assertEquals("已关闭", ((TextView) detail.findViewById(R.id.reward_detail_commit_btn)).getText().toString());
		assertEquals(-1, stored(id).getInt("status"));
	}

	@Test
	public void aScreenfulOfCommentsShowsWithoutEndlessLayout() throws Exception {
		String id = post(owner, "求打赏", "");
		for (int i = 0; i < 20; i++) {
			backend.post(ApiUrls.getUseekRewardCommentInsertUrl(), "reward_id", id, "content", "评论" + i);
		}
		UKRewardDetailActivity detail = open(UKRewardDetailActivity.class, new Intent().putExtra("reward_id", id));
		assertTrue(texts(detail).contains("评论19"));
	}

	@Test
	public void topicListToTopicSearchToPublishUnderTheTopic() throws Exception {
		post(owner, "#跑腿#帮我取个快递", "");
		post(owner, "#美食#请我吃饭", "");
		ApiUrls.mUserInfo = fan;
		Activity topics = open(UKAllTopicActivity.class, new Intent().putExtra("series", "hot").putExtra("title", "话题"));
		AdapterView<?> list = ((PullToRefreshListView) topics.findViewById(R.id.comm_list_pullToRefersh))
				.getRefreshableView();
		assertEquals("#跑腿#", Launch.texts(list.getAdapter().getView(0, null, list)).get(0));
		list.performItemClick(null, 0, 0);
		Activity search = Launch.next(topics);
		Launch.settle(1000);
		assertTrue(texts(search).contains("#跑腿#帮我取个快递"));
		assertFalse(texts(search).contains("#美食#请我吃饭"));

		search.findViewById(R.id.img_group_publish).performClick();
		Activity publish = Launch.next(search);
		assertEquals("#跑腿#", ((TextView) publish.findViewById(R.id.et_content_public)).getText().toString());
	}

	/** The two pages' texts of a two-tab screen, after tapping its right tab. */
	private static List<List<String>> pages(Activity activity) {
		activity.findViewById(R.id.right_tv).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		List<Fragment> pages = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
		return Arrays.asList(Launch.texts(pages.get(0).getView()), Launch.texts(pages.get(1).getView()));
	}

	@Test
	public void myTipRequestsAndTheOnesITipped() throws Exception {
		post(owner, "我的求打赏", "");
		String others = post(fan, "小明的求打赏", "");
		tip(owner, others, "3", "加油");
		Activity mine = open(UKMyRewardActivity.class, new Intent().putExtra("entertype", 1).putExtra("user_id", owner.uid));
		assertTrue(texts(mine).contains("我的求打赏"));
		List<List<String>> pages = pages(mine);
		assertTrue(pages.get(0).contains("我的求打赏") && !pages.get(0).contains("小明的求打赏"));
		assertTrue(pages.get(1).contains("小明的求打赏") && !pages.get(1).contains("我的求打赏"));
	}

	@Test
	public void myTasksPublishedAndTaken() throws Exception {
		ApiUrls.mUserInfo = owner;
		backend.publish("帮我取快递", "10");
		ApiUrls.mUserInfo = fan;
		String taken = backend.publish("帮我买早饭", "10");
		ApiUrls.mUserInfo = owner;
		backend.post(ApiUrls.getReceiveUrl(), "task_id", taken, "content", "我来");
		Activity tasks = open(MyTaskActivity.class, new Intent().putExtra("user_id", owner.uid));
		assertTrue(texts(tasks).contains("我的悬赏"));
		List<List<String>> pages = pages(tasks);
		assertTrue(pages.get(0).contains("帮我取快递") && !pages.get(0).contains("帮我买早饭"));
		assertTrue(pages.get(1).contains("帮我买早饭") && !pages.get(1).contains("帮我取快递"));
	}

	@Test
	public void feedbackIsSentIntoTheConversation() throws Exception {
		Activity feedback = open(UKFeedbackCustomActivity.class, new Intent());
		((EditText) feedback.findViewById(R.id.fb_send_content)).setText("希望加个夜间模式");
		feedback.findViewById(R.id.fb_send_btn).performClick();
		Launch.settle(300);
		List<Reply> replies = new FeedbackAgent(feedback).getDefaultConversation().getReplyList();
		Reply last = replies.get(replies.size() - 1);
		assertEquals(Arrays.asList("希望加个夜间模式", Reply.STATUS_SENT), Arrays.asList(last.content, last.status));
		assertTrue(texts(feedback).contains("希望加个夜间模式"));
	}
}
