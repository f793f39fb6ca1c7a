package com.brametec.useek.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.util.StorageUtils;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;

/** Task detail jobs from the app's start: detail, comments, share, report, close, a user's profile. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP438EAAAQRAYhxoDirAAAAAElFTkSuQmCC");
	private static final byte[] VOICE = "#!AMR\n voice".getBytes();

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 publisher;
	private UserInfo2 viewer;

	@Before
	public void start() throws Exception {
		publisher = backend.register("13800000002", "小红");
		viewer = backend.register("13800000001", "小明");
	}

	@Test
	public void detailShowsTextPhotosVoicePlaceTagsRewardAndPublisher() throws Exception {
		ApiUrls.mUserInfo = publisher;
		String photos = "[" + backend.upload(ApiUrls.getUKuploadImageUrl(), file("a.png", PNG), "biz", "task").getString("data")
				+ "," + backend.upload(ApiUrls.getUKuploadImageUrl(), file("b.png", PNG), "biz", "task").getString("data") + "]";
		JSONObject voice = backend.upload(ApiUrls.getAudioUploadUrl(), file("v.amr", VOICE), "biz", "task", "second", "3")
				.getJSONObject("data");
		backend.post(ApiUrls.getUKSetRewardUrl(), "content", "帮我拍张照片", "coin", "30", "tag", "摄影,旅行", "location",
				"人民广场", "photo", photos, "audio", voice.toString());

		Activity detail = Launch.openTask(Launch.startAs(null), "帮我拍张照片");
		assertTrue(Launch.texts(detail.findViewById(android.R.id.content)).containsAll(
				Arrays.asList("小红", "帮我拍张照片", "人民广场", "30", "摄影", "旅行", "3\"")));
		assertArrayEquals(VOICE, Files.readAllBytes(new File(StorageUtils.getAudioDir(), voice.getString("md5") + ".amr").toPath()));

		ViewGroup photoPager = (ViewGroup) detail.findViewById(R.id.viewPager).findViewById(R.id.adv_pager);
		String second = ((Task) detail.getIntent().getSerializableExtra("taskinfo")).photo[1];
		photoPager.findViewWithTag(second).performClick();
		Activity pictures = Launch.next(detail);
		assertEquals(UKPicViewActivity.class, pictures.getClass());
		assertTrue(Launch.texts(pictures.findViewById(android.R.id.content)).containsAll(Arrays.asList("2", "/2")));
		((ViewGroup) pictures.findViewById(R.id.adv_pager)).findViewWithTag(second).performClick();
		assertTrue(pictures.isFinishing());
	}

	@Test
	public void commentAndRepliesWithNamesThatOpenTheProfileAndNoEmptyComment() throws Exception {
		ApiUrls.mUserInfo = publisher;
		String taskId = backend.publish("帮我取快递", "30");
		backend.post(ApiUrls.getCommentUrl(), "task_id", taskId, "content", "有人吗");
		UKUseekDetailActivity detail = (UKUseekDetailActivity) Launch.openTask(Launch.startAs(viewer), "帮我取快递");

		send(detail, "  ");
		assertEquals(detail.getString(R.string.detail_comment_no), ShadowToast.getTextOfLatestToast());
		send(detail, "我来");
		ListView comments = (ListView) detail.findViewById(R.id.detail_commnet_listview);
		comments.performItemClick(comments.getChildAt(1), 1, 1);
		send(detail, "几点？");
		ListView replies = (ListView) comments.getChildAt(1).findViewById(R.id.comment_reply_listview);
		replies.performItemClick(replies.getChildAt(0), 0, 0);
		send(detail, "下午三点");

		JSONArray stored = backend.post(ApiUrls.getCommentListUrl(), "task_id", taskId).getJSONObject("data")
				.getJSONArray("items");
		assertEquals("我来", stored.getJSONObject(0).getString("content"));
		JSONObject root = stored.getJSONObject(1);
		JSONObject reply = root.getJSONArray("reply").getJSONObject(0);
		JSONObject replyToReply = root.getJSONArray("reply").getJSONObject(1);
		assertEquals(Arrays.asList("几点？", root.getString("id"), publisher.uid),
				Arrays.asList(reply.getString("content"), reply.getString("comment_id"), reply.getString("at_uid")));
		assertEquals(Arrays.asList("下午三点", reply.getString("id"), viewer.uid), Arrays.asList(
				replyToReply.getString("content"), replyToReply.getString("comment_id"), replyToReply.getString("at_uid")));

		TextView replyText = (TextView) replies.getChildAt(0).findViewById(R.id.reply_content_tv);
		assertTrue(replyText.getText().toString().startsWith("小明 回复 小红: 几点？"));
		ClickableSpan[] names = ((Spanned) replyText.getText()).getSpans(0, replyText.length(), ClickableSpan.class);
		names[1].onClick(replyText);
		Activity profile = Launch.next(detail);
		Launch.settle(500);
		assertTrue(Launch.texts(profile.findViewById(android.R.id.content)).contains("小红"));

		// a reply the server refuses shows the server's message
		new CommentPostCallback(detail, 1, true).onSuccess(200,
				backend.post(ApiUrls.getCommentUrl(), "task_id", taskId, "content", "在吗", "parent_id", "999"));
		assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareThroughTheSheetIsLoggedRewardedAndToldInTheComments() throws Exception {
		ApiUrls.mUserInfo = publisher;
		String taskId = backend.publish("帮我取快递", "30");
		Activity detail = Launch.openTask(Launch.startAs(viewer), "帮我取快递");

		detail.findViewById(R.id.titlebar_right_tv).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview)).performItemClick(null, 0, 0);
		Launch.settle(1000);

		assertEquals(101, backend.post(ApiUrls.getUKMyselfUrl()).getJSONObject("data").getInt("coin"));
		assertEquals(detail.getString(R.string.detail_share_tv), backend.post(ApiUrls.getCommentListUrl(), "task_id", taskId)
				.getJSONObject("data").getJSONArray("items").getJSONObject(0).getString("content"));
	}

	@Test
	public void viewerReportsTheTask() throws Exception {
		ApiUrls.mUserInfo = publisher;
		String taskId = backend.publish("帮我取快递", "30");
		Activity detail = Launch.openTask(Launch.startAs(viewer), "帮我取快递");

		detail.findViewById(R.id.titlebar_right_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_other2_ly).performClick();
		Launch.settle(500);

		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
				detail.getString(R.string.dialog_report_hint)));
		assertEquals(1, backend.server.reports().size());
		Map<String, Object> report = backend.server.reports().get(0);
		assertEquals(Arrays.asList("task", taskId, viewer.uid),
				Arrays.asList(report.get("biz"), report.get("biz_id"), report.get("uid")));
	}

	@Test
	public void publisherClosesTheTaskAndGetsTheCoinBack() throws Exception {
		ApiUrls.mUserInfo = publisher;
		String taskId = backend.publish("帮我取快递", "30");
		Activity detail = Launch.openTask(Launch.startAs(publisher), "帮我取快递");

		detail.findViewById(R.id.detail_commit_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_other1_ly).performClick();
		Launch.settle(1000);

		assertEquals(detail.getString(R.string.detail_rec_commit_finish),
				((TextView) detail.findViewById(R.id.detail_commit_btn)).getText().toString());
		assertEquals(0, backend.post(ApiUrls.getUseekDateilUrl(), "task_id", taskId).getJSONObject("data").getInt("status"));
		assertEquals(100, backend.post(ApiUrls.getUKMyselfUrl()).getJSONObject("data").getInt("coin"));
	}

	@Test
	public void followAndUnfollowThePublisherFromTheProfileAndTheFriendsFeedFollows() throws Exception {
		ApiUrls.mUserInfo = publisher;
		backend.publish("帮我取快递", "30");
		Activity main = Launch.startAs(viewer);
		View friendsFeed = main.findViewById(R.id.attention_viewpager);
		assertFalse(Launch.texts(friendsFeed).contains("帮我取快递"));
		Activity detail = Launch.openTask(main, "帮我取快递");
		detail.findViewById(R.id.detail_photo_img).performClick();
		Activity profile = Launch.next(detail);
		Launch.settle(500);
		assertTrue(Launch.texts(profile.findViewById(android.R.id.content)).containsAll(Arrays.asList("小红", "关注")));

		profile.findViewById(R.id.myself_attention_ll).performClick();
		Launch.settle(500);
		assertEquals("已关注", ((TextView) profile.findViewById(R.id.myself_follow_tv)).getText().toString());
		assertEquals(publisher.uid, backend.post(ApiUrls.getUKMyselfFriendUrl()).getJSONObject("data").getJSONArray("items")
				.getJSONObject(0).getString("friend_uid"));
		back(main);
		assertTrue(Launch.texts(friendsFeed).contains("帮我取快递"));

		profile.findViewById(R.id.myself_attention_ll).performClick();
		Launch.settle(500);
		assertEquals("关注", ((TextView) profile.findViewById(R.id.myself_follow_tv)).getText().toString());
		assertEquals(0, backend.post(ApiUrls.getUKMyselfFriendUrl()).getJSONObject("data").getJSONArray("items").length());
		back(main);
		((PullToRefreshListView) Launch.listShowing(friendsFeed, "帮我取快递").getParent()).doPullRefreshing(true, 0);
		Launch.settle(1000);
		assertFalse(Launch.texts(friendsFeed).contains("帮我取快递"));
	}

	private static void send(UKUseekDetailActivity detail, String text) {
		((EditText) detail.findViewById(R.id.et_sendmessage)).setText(text);
		detail.findViewById(R.id.btn_send).performClick();
		Launch.settle(500);
	}

	/** Back to the activity below: it pauses and resumes, as when the screens above it close. */
	private static void back(Activity below) {
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(below);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(below);
		Launch.settle(1000);
	}

	private static File file(String name, byte[] bytes) throws Exception {
		File file = new File(Files.createTempDirectory("detail").toFile(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}
}
