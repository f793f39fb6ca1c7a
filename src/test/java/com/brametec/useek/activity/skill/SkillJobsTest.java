package com.brametec.useek.activity.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brametec.useek.Backend;
import com.brametec.useek.Launch;
import com.brametec.useek.R;
import com.brametec.useek.activity.myself.ui.MyOrderActivity;
import com.brametec.useek.activity.myself.ui.MySkillActivity;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.activity.skill.ui.*;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.model.AppConfig;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.widget.pullrefresh.PullToRefreshListView;

/**
 * The services marketplace (issue 19): each screen started as its host would, with the intent its
 * code reads, driven through its views; a seller and a buyer switched as two phones would be.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillJobsTest {

	@Rule
	public final Backend backend = new Backend();
	private UserInfo2 seller, buyer;
	private String skillId;

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ApiUrls.mAppConfig = AppConfig.parseJsonObj(backend.post(ApiUrls.getAppConfigUrl()));
		seller = backend.register("13800000051", "摄影师");
		buyer = backend.register("13800000052", "顾客");
		skillId = as(seller, ApiUrls.getUKSetSkillUrl(), "title", "人像摄影", "content", "外景人像两小时", "price", "200",
				"price_unit", "次", "photo", "[{\"name\":\"img/a.jpg\",\"md5\":\"a\",\"width\":\"40\",\"height\":\"30\"}]")
				.getJSONObject("data").getString("id");
	}

	/** Posts as the user (setup and checks), leaving ApiUrls.mUserInfo as it was. */
	private JSONObject as(UserInfo2 user, String url, String... fields) {
		UserInfo2 phone = ApiUrls.mUserInfo;
		ApiUrls.mUserInfo = user;
		JSONObject answer = backend.post(url, fields);
		ApiUrls.mUserInfo = phone;
		return answer;
	}

	private static <T extends Activity> T open(UserInfo2 user, Class<T> screen, Object... extras) {
		ApiUrls.mUserInfo = user;
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
			}
		}
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		Launch.settle(1000);
		return activity;
	}

	private static String texts(Activity activity) {
		return Launch.texts(activity.findViewById(android.R.id.content)).toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Launch.settle(500);
	}

	private static void clickDialog(String text) {
		Launch.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		Launch.settle(500);
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		Launch.settle(500);
	}

	private static void tapRow(Activity activity, int listId, int position) {
		View view = activity.findViewById(listId);
		AdapterView<?> list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
				: (AdapterView<?>) view;
		list.performItemClick(null, position, 0);
		Launch.settle(300);
	}

	private UKSkillInfo skill() {
		return UKSkillInfo.parseJsonObj(as(buyer, ApiUrls.getSkillDetailUrl(), "id", skillId));
	}

	private JSONObject order(String id) throws Exception {
		return as(buyer, ApiUrls.getSkillOrderDetailUrl(), "id", id).getJSONObject("data");
	}

	private double cash(UserInfo2 user) throws Exception {
		return as(user, ApiUrls.getUKMyselfUrl(), "user_id", user.uid).getJSONObject("data").getDouble("cash");
	}

	/** Cash into the user's wallet the way the app moves it: a task's reward, adopted. */
	private void giveCash(UserInfo2 user, String amount) throws Exception {
		UserInfo2 boss = backend.register("13800000059", "老板");
		String task = as(boss, ApiUrls.getUKSetRewardUrl(), "content", "帮忙", "cash", amount, "tag", "跑腿")
				.getJSONObject("data").getString("id");
		String take = as(user, ApiUrls.getReceiveUrl(), "task_id", task, "cash", amount, "content", "我来")
				.getJSONObject("data").getString("id");
		as(boss, ApiUrls.getUKReceiveAgreeUrl(), "receive_id", take);
		as(boss, ApiUrls.getUKReceiveAdoptUrl(), "receive_id", take);
	}

	/** A booked order of the service, paid from the buyer's wallet when paid; its id. */
	private String order(boolean paid) throws Exception {
		JSONObject o = as(buyer, ApiUrls.getSkillOrderInsertUrl(), "skill_id", skillId, "skill_nums", "1", "username",
				"顾客", "mobile", "13800000052").getJSONObject("data");
		if (paid) {
			giveCash(buyer, "200");
			assertEquals(0, as(buyer, ApiUrls.getOrderPayUrl(), "order_num", o.getString("order_num")).getInt("errno"));
		}
		return o.getString("id");
	}

	private String acceptedOrder() throws Exception {
		String id = order(true);
		as(seller, ApiUrls.getSkillOrderConfirmUrl(), "id", id);
		return id;
	}

	private String finishedOrder() throws Exception {
		String id = acceptedOrder();
		as(buyer, ApiUrls.getOrderFinishUrl(), "id", id);
		return id;
	}

	@Test
	public void categoriesShowAndOneListsItsServices() {
		assertTrue(texts(open(null, UKSkillTypeActivity.class)).contains("摄影"));
		Activity list = open(null, UKSkillSearchActivity.class, "cate_id", "1", "title", "摄影");
		assertTrue(texts(list).contains("I can 人像摄影"));
		assertTrue(!texts(open(null, UKSkillSearchActivity.class, "cate_id", "2", "title", "家教")).contains("I can 人像摄影"));
	}

	@Test
	public void keywordSearchOpensService() {
		Activity search = open(buyer, UKSkillByKWActivity.class, "searchKeyword", "人像");
		assertTrue(texts(search).contains("I can 人像摄影"));
		tapRow(search, R.id.pullToRefreshListView1, 0);
		Activity detail = Launch.next(search);
		Launch.settle(800);
		assertTrue(texts(detail).contains("200.00"));
		assertTrue(texts(detail).contains("摄影师"));
		tapRow(detail, R.id.skill_detail_photo_list, 0);
		Activity photos = Launch.next(detail);
		assertEquals(1, ((android.support.v4.view.ViewPager) photos.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void allServicesAndOnesOwnServicesWithTheClosedOnes() {
		as(seller, ApiUrls.getSkillCloseUrl(), "id", skillId);
		assertTrue(!texts(open(buyer, UKServListActivity.class)).contains("I can 人像摄影"));
		Activity mine = open(seller, MySkillActivity.class, "user_id", seller.uid);
		assertTrue(texts(mine).contains("我的服务"));
		assertTrue(texts(mine).contains("I can 人像摄影"));
		as(seller, ApiUrls.getSkillOpenUrl(), "id", skillId);
		assertTrue(texts(open(buyer, UKServListActivity.class)).contains("I can 人像摄影"));
	}

	@Test
	public void likeAndCommentOnService() {
		Activity detail = open(buyer, UKSkillDetailActivity.class, "skill_id", skillId);
		click(detail, R.id.skill_detail_motoo_ly);
		assertEquals("1人感兴趣", ((TextView) detail.findViewById(R.id.skill_detail_motto_count_tv)).getText().toString());
		click(detail, R.id.skill_detail_send_comm_ly);
		((EditText) detail.findViewById(R.id.et_sendmessage)).setText("周末可以拍吗");
		click(detail, R.id.btn_send);
		assertEquals("评论(1)", ((TextView) detail.findViewById(R.id.skill_detail_commnet_count_tv)).getText().toString());
		assertTrue(texts(detail).contains("周末可以拍吗"));
		assertEquals("1", skill().like_nums);
		assertEquals("周末可以拍吗", skill().comment.mTaskComModels.get(0).content);
	}

	@Test
	public void ownerClosesAndReopensServiceOthersReportIt() {
		Activity detail = open(seller, UKSkillDetailActivity.class, "skill_id", skillId);
		click(detail, R.id.titlebar_right_tv);
		assertTrue(Launch.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("服务下架"));
		clickDialog(R.id.skill_share_delete_ly);
		clickDialog("确定");
		assertEquals(-1, skill().status);
		click(detail, R.id.titlebar_right_tv);
		clickDialog(R.id.skill_share_delete_ly);
		assertEquals(1, skill().status);

		Activity other = open(buyer, UKSkillDetailActivity.class, "skill_id", skillId);
		click(other, R.id.titlebar_right_tv);
		clickDialog(R.id.skill_share_report_ly);
		assertEquals("skill", backend.server.reports().get(0).get("biz"));
	}

	@Test
	public void publishServiceWithPhotoThenSeeIt() throws Exception {
		Activity publish = open(seller, UKServicePublishActivity.class);
		click(publish, R.id.titlebar_right_tv);
		Activity tips = Launch.next(publish);
		click(tips, R.id.ok_btn);
		assertTrue(tips.isFinishing());

		tapRow(publish, R.id.selectphoto_gridview, 0);
		clickDialog("拍照");
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		FileOutputStream out = new FileOutputStream(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		Launch.settle(1000);
		GridView grid = (GridView) publish.findViewById(R.id.selectphoto_gridview);
		View tile = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
		assertEquals(View.GONE, tile.findViewById(R.id.item_grida_bt).getVisibility());
		((EditText) publish.findViewById(R.id.et_name)).setText("家庭维修");
		((EditText) publish.findViewById(R.id.et_content)).setText("水电维修");
		((EditText) publish.findViewById(R.id.et_price)).setText("80");
		((EditText) publish.findViewById(R.id.et_priceunit)).setText("小时");
		click(publish, R.id.setserv_btn);
		Activity done = Launch.next(publish);
		click(done, R.id.btn_check);
		Activity mine = Launch.next(done);
		Launch.settle(800);
		assertTrue(texts(mine).contains("I can 家庭维修"));
		assertTrue(texts(mine).contains("80.00元/小时"));
	}

	@Test
	public void ownerEditsServiceFromItsMenu() {
		as(seller, ApiUrls.getSkillUpdateUrl(), "id", skillId, "location", "上海");
		Activity detail = open(seller, UKSkillDetailActivity.class, "skill_id", skillId);
		click(detail, R.id.titlebar_right_tv);
		clickDialog(R.id.skill_share_edit_ly);
		Activity edit = Launch.next(detail);
		assertTrue(!edit.findViewById(R.id.et_name).isEnabled());
		((EditText) edit.findViewById(R.id.et_price)).setText("260");
		click(edit, R.id.setserv_btn);
		assertTrue(edit.isFinishing());
		assertEquals("260", skill().price);
		assertEquals("人像摄影", skill().title);
		assertEquals("上海", skill().location);
	}

	@Test
	public void bookServiceAndPayFromWallet() throws Exception {
		giveCash(buyer, "500");
		Activity book = open(buyer, UKOrderSkillActivity.class, "skillinfo", skill());
		click(book, R.id.order_skill_add_btn);
		((EditText) book.findViewById(R.id.order_skill_name_input)).setText("顾客");
		click(book, R.id.order_skill_commit_tv);
		Activity pay = Launch.next(book);
		assertEquals("0元", ((TextView) pay.findViewById(R.id.order_pay_cashtotal_tv)).getText().toString());
		click(pay, R.id.order_pay_commit_tv);
		assertTrue(pay.isFinishing());
		assertEquals(100.0, cash(buyer), 0.001);
		JSONObject order = as(buyer, ApiUrls.getSkillOrderListUrl(), "deal_type", "2", "status", "0").getJSONObject("data")
				.getJSONArray("items").getJSONObject(0);
		assertEquals(2, order.getInt("skill_nums"));
		assertEquals(1, order.getInt("pay_period"));
		assertEquals(400.0, order.getJSONObject("pay_detail").getDouble("walletpay"), 0.001);
	}

	@Test
	public void payingThroughAlipayOrWechatLeavesOrderUnpaid() throws Exception {
		String id = order(false);
		Activity detail = open(buyer, UKOrderDetailActivity.class, "order_id", id);
		click(detail, R.id.order_detail_commit_tv);
		Activity pay = Launch.next(detail);
		click(pay, R.id.order_pay_commit_tv);
		Launch.settle(500);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		click(pay, R.id.order_pay_wenxi_ly);
		click(pay, R.id.order_pay_commit_tv);
		Launch.next(pay);
		Launch.settle(300);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, order(id).getInt("pay_period"));
		assertEquals(0.0, cash(buyer), 0.001);
	}

	@Test
	public void sellerAcceptsBuyerConfirmsAndSellerIsPaid() throws Exception {
		String id = order(true);
		Activity seen = open(seller, UKOrderDetailActivity.class, "order_id", id);
		assertEquals("立即接单", ((TextView) seen.findViewById(R.id.order_detail_commit_tv)).getText().toString());
		click(seen, R.id.order_detail_commit_tv);
		assertEquals(1, order(id).getInt("period"));

		Activity detail = open(buyer, UKOrderDetailActivity.class, "order_id", id);
		click(detail, R.id.order_detail_commit_tv);
		clickDialog("确定");
		assertEquals(2, order(id).getInt("period"));
		assertEquals(200.0, cash(seller), 0.001);
	}

	@Test
	public void buyerDelaysTheService() throws Exception {
		String id = acceptedOrder();
		long deadline = order(id).getLong("deadline");
		Activity detail = open(buyer, UKOrderDetailActivity.class, "order_id", id);
		click(detail, R.id.order_detail_commit2_tv);
		clickDialog("确定");
		assertEquals(deadline + 3 * 86400, order(id).getLong("deadline"));
	}

	@Test
	public void buyerCancelsAndSellerRefusesOrders() throws Exception {
		String unpaid = order(false);
		Activity detail = open(buyer, UKOrderDetailActivity.class, "order_id", unpaid);
		click(detail, R.id.order_detail_commit2_tv);
		Activity cancel = Launch.next(detail);
		click(cancel, R.id.tv_cancel);
		assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
		tapRow(cancel, R.id.lv_reason, 1);
		click(cancel, R.id.tv_cancel);
		assertTrue(cancel.isFinishing());
		assertEquals(-1, order(unpaid).getInt("period"));
		assertEquals("选错了,我再看看其他的", order(unpaid).getString("cancel_reason"));

		String paid = order(true);
		Activity seen = open(seller, UKOrderDetailActivity.class, "order_id", paid);
		click(seen, R.id.order_detail_commit2_tv);
		Activity refuse = Launch.next(seen);
		assertEquals("拒绝接单", ((TextView) refuse.findViewById(R.id.tv_cancel)).getText().toString());
		tapRow(refuse, R.id.lv_reason, 0);
		click(refuse, R.id.tv_cancel);
		assertEquals(-2, order(paid).getInt("period"));
		assertEquals(200.0, cash(buyer), 0.001);
	}

	@Test
	public void refundAskedCheckedAndAgreed() throws Exception {
		String id = acceptedOrder();
		Activity detail = open(buyer, UKOrderDetailActivity.class, "order_id", id);
		click(detail, R.id.order_detail_cancel_oreder_tv);
		Activity ask = Launch.next(detail);
		tapRow(ask, R.id.lv_reason, 1);
		((EditText) ask.findViewById(R.id.et_content)).setText("拍得太模糊");
		click(ask, R.id.commit_tv);
		assertTrue(ask.isFinishing());
		assertEquals(2, order(id).getInt("pay_period"));

		Activity seen = open(seller, UKOrderDetailActivity.class, "order_id", id);
		click(seen, R.id.order_detail_cancel_reason_tv);
		Activity check = Launch.next(seen);
		assertTrue(texts(check).contains("对服务质量不满意"));
		assertTrue(texts(check).contains("拍得太模糊"));
		click(seen, R.id.order_detail_commit_tv);
		assertEquals(-3, order(id).getInt("period"));
		assertEquals(200.0, cash(buyer), 0.001);
	}

	@Test
	public void refusedRefundGoesToTheSecretary() throws Exception {
		String id = acceptedOrder();
		as(buyer, ApiUrls.getOrderAskRefundUrl(), "id", id, "refund_reason", "其他原因", "refund_input", "不想要了");
		click(open(seller, UKOrderDetailActivity.class, "order_id", id), R.id.order_detail_commit2_tv);
		assertEquals(3, order(id).getInt("pay_period"));
		Activity detail = open(buyer, UKOrderDetailActivity.class, "order_id", id);
		click(detail, R.id.order_detail_commit_tv);
		assertTrue(detail.isFinishing());
		assertTrue(order(id).has("suit_time"));
	}

	@Test
	public void buyerRatesSellerReplies() throws Exception {
		String id = finishedOrder();
		Activity detail = open(buyer, UKOrderDetailActivity.class, "order_id", id);
		click(detail, R.id.order_detail_commit_tv);
		Activity rate = Launch.next(detail);
		((android.widget.RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) rate.findViewById(R.id.et_content)).setText("拍得很好");
		click(rate, R.id.tv_rate);
		assertTrue(rate.isFinishing());
		assertEquals(4.0, skill().score_star, 0.001);

		Activity seen = open(seller, UKOrderDetailActivity.class, "order_id", id);
		click(seen, R.id.order_detail_commit_tv);
		Activity reply = Launch.next(seen);
		Launch.settle(500);
		assertTrue(texts(reply).contains("拍得很好"));
		((EditText) reply.findViewById(R.id.order_rate_repaly_content_tv)).setText("谢谢惠顾");
		click(reply, R.id.order_rate_repaly_commit_tv);
		Launch.settle(500);
		assertTrue(texts(reply).toString().contains("谢谢惠顾"));
		assertEquals(View.GONE, reply.findViewById(R.id.order_rate_reply_content_ly).getVisibility());
		reply.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
	}

	@Test
	public void serviceShowsItsFinishedOrdersAndRates() throws Exception {
		String id = finishedOrder();
		as(buyer, ApiUrls.getUKSkillRateInsertUrl(), "skill_order_id", id, "skill_id", skillId, "content", "满意",
				"rate_star", "5");
		Activity detail = open(buyer, UKSkillDetailActivity.class, "skill_id", skillId);
		click(detail, R.id.skill_detail_rate_ly);
		Activity tabs = Launch.next(detail);
		Launch.settle(800);
		assertTrue(texts(tabs).contains("成交订单(1)"));
		assertTrue(texts(tabs).contains("满意"));
		click(tabs, R.id.order_rate_left_tv);
		assertTrue(texts(tabs).contains("购买数量: 1"));
	}

	@Test
	public void myOrdersByState() throws Exception {
		String paid = order(true);
		order(false);
		Activity mine = open(buyer, MyOrderActivity.class, "dealType", 2);
		assertTrue(texts(mine).contains("我购入的服务"));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) mine.findViewById(R.id.pager);
		assertEquals(2, count(pager, 0));
		as(seller, ApiUrls.getSkillOrderConfirmUrl(), "id", paid);
		pager.setCurrentItem(2);
		Launch.settle(800);
		assertEquals(1, count(pager, 2));
		Activity sold = open(seller, MyOrderActivity.class, "dealType", 1);
		assertEquals(2, count((android.support.v4.view.ViewPager) sold.findViewById(R.id.pager), 0));
	}

	/** The rows of the order list on the pager's page. */
	private static int count(android.support.v4.view.ViewPager pager, int page) {
		android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter();
		View list = adapter.getItem(page).getView().findViewById(R.id.comm_list_pullToRefersh);
		return ((com.brametec.useek.widget.pullrefresh.PullToRefreshListView) list).getRefreshableView().getAdapter().getCount();
	}
}
