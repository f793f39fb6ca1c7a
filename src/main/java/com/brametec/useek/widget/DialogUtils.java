/*
 * Builds and shows the app's dialogs: confirm and update alerts, a bottom list of choices, a large
 * detail prompt, two share sheets and a red-packet dialog. Each one is inflated from a layout, and
 * its buttons get listener objects that hold the dialog and, where there is one, the
 * DialogCallback or TextCallback. Each builder sizes the window from the screen metrics of the
 * Activity passed as context, shows the dialog and returns it; the base and update alerts show
 * only while that activity is not finishing. The task share sheet sets its content through
 * ShareHelper and sends close or report actions to the server through reportOrCloseTask.
 * reportShare separately posts which share channel was used.
 */
package com.brametec.useek.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.ShareAdapter;
import com.brametec.useek.activity.UKUseekDetailActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.model.Task;
import com.brametec.useek.model.TaskDetailBean;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.LogUtils;
import com.brametec.useek.util.ShareHelper;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

public class DialogUtils {
	/**
	 * In showBaseDialog any mode other than TYPE_ALERT hides the ok button, while showUpdateDialog
	 * hides ok for TYPE_ALERT; buildDetailDialog keeps the cancel button only for TYPE_ALERT.
	 */
	public static final int TYPE_WITH_CANCEL = 1;
	public static final int TYPE_ALERT = 2;

	/**
	 * Indexed by the platform argument of reportShare, so an entry's position 0 to 4 is the
	 * channel number, and reordering the entries changes which name is reported.
	 */
	public static String[] SHARE_CHANNEL_NAMES = new String[] {"ShareWX" ,"ShareWXFriend","ShareSina","ShareQQ","ShareQQZone" };

	/**
	 * 显示底部单选列表
	 * 
	 * @param title 标题，为null时隐藏
	 * @param labels 各选项文字
	 */
	public static Dialog showRadioDialog(Context context,String title, String[] labels,TextCallback callback) {
		return buildRadioDialog(context, title, labels, callback);
	}

	/**
	 * 显示确认框
	 * 
	 * @param title 显示的内容
	 */
	public static Dialog showConfirmDialog(Context context, String title,DialogCallback callback) {
		// The title argument fills the body text, the heading comes from the pointMessage string,
		// and TYPE_ALERT leaves the ok button visible.
		return showBaseDialog(context,context.getResources().getString(R.string.pointMessage), title, callback,TYPE_ALERT,null);
	}

	/**
	 * 显示确认框
	 * 
	 * @param title 显示的内容
	 */
	public static Dialog showCustomConfirmDialog(Context context, String title,String confirmText, DialogCallback callback) {
		// Uses the other mode, which hides ok and shows the divider; a non-null confirmText
		// replaces the confirm button's label.
		return showBaseDialog(context,context.getResources().getString(R.string.pointMessage), title, callback,TYPE_WITH_CANCEL,confirmText);
	}
	/**
	 * 显示自定义大的确认框
	 * @param title 显示的标题
	 * @param content 显示的内容，如果为空则隐藏content的ui，显示“添加tag”
	 */
	public static Dialog showDetailDialog(Context context,String title,String content,int img_rsID,String img_url,String cancelText,String confirmText,
			DialogCallback callback,int dialogMode) {
		// An img_rsID of 0 means no local icon, and a null img_url loads nothing; see
		// buildDetailDialog.
		return buildDetailDialog(context,title,content,img_rsID,img_url,cancelText,confirmText,callback,dialogMode);
	}
	
	
	/**
	 * 显示任务下拉框
	 * 
	 * @param task 所要显示的任务信息，用于分享
	 * @param controller 分享模块，用于分享
	 * @param platformMap 分享模块，用于分享
	 * @param shareOpVals 分享item
	 * @param shareOpIcons 分享icon
	 * @param role 角色类型
	 */
	public static Dialog showShareDialog(Context context, Task task,UMSocialService controller,Map<String, SHARE_MEDIA> platformMap,String[] shareOpVals,int[] shareOpIcons,int role) {
		Dialog dialog=buildShareDialog(context, task, controller, platformMap, shareOpVals, shareOpIcons, role);
		return dialog;
	}
	
	/**
	 * Shows a full-width bottom share sheet for a gift, with the title, description, image and
	 * inviteUrl set on ShareHelper before the grid of channels is attached.
	 */
	public static Dialog showGiftShareDialog(Context context, String inviteUrl,String desc, String title, String imageUrl,UMSocialService controller,Map<String, SHARE_MEDIA> platformMap,String[] shareOpVals,int[] shareOpIcons,int role) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		// Touching outside the sheet cancels it.
		dialog.setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(context).inflate(R.layout.uk_share_layout, null);
		dialog.setContentView(view);
		
		View widget_ly = view.findViewById(R.id.share_widget_ly);
		ImageView other1img = (ImageView) view.findViewById(R.id.share_other1_img);
		TextView other1tv = (TextView) view.findViewById(R.id.share_other1_tv);
		TextView share_title_tv = (TextView) view.findViewById(R.id.share_title_tv);
		View other2ly = view.findViewById(R.id.share_other2_ly);
		GridView gridView=(GridView)view.findViewById(R.id.share_gridview);
		TextView cancel = (TextView) view.findViewById(R.id.share_widget_cancel);
		// The share_widget_ly section is hidden for gift sharing.
		widget_ly.setVisibility(View.GONE);
		share_title_tv.setText("分享礼品");

		ShareHelper helper = new ShareHelper(context,controller);
		helper.initSdk();
		helper.shareWithTitle(title, desc, imageUrl, inviteUrl);
		gridView.setAdapter(new ShareAdapter(context,shareOpVals,shareOpIcons,0));
		gridView.setOnItemClickListener(new ShareItemClickListener(platformMap,shareOpVals,controller,context));
		cancel.setOnClickListener(new DismissOnClickListener(dialog));

		// Full screen width, anchored to the bottom with the dialogAnim window animation;
		// getScreenWidth needs context to be an Activity.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width= DialogUtils.getScreenWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogAnim);
		window.setAttributes(wl);

		dialog.show();

		return dialog;
		
	}
	
	
	/**
	 * Picks the endpoint and the parameters from role. The master closes the task by task_id, a
	 * receiver reports it under biz task, and INT_REPORT_USER reports under biz user with taskId
	 * sent as biz_id. The response goes to a CloseTaskCallback holding the same role, activity and
	 * dialog.
	 */
	static void reportOrCloseTask(int role,String taskId,final UKUseekDetailActivity activity,Dialog dialog) {
		String url = null;
		// Starts from the shared parameter list that ApiUrls builds for this activity, and the
		// role-specific keys are added on top.
		RequestParams params = ApiUrls.geturlParamsList(activity);
		if (role == ApiUrls.REC_ROLE_MASTER) {
			params.put("task_id", taskId);//如果是求助者
			url = ApiUrls.getUKShareCloseTaskUrl();
		} else if (role == ApiUrls.REC_ROLE_RECEIVEMAN) {
			params.put("biz", "task");//如果是帮助者
			params.put("biz_id", taskId);//如果是帮助者
			url = ApiUrls.getUKShareReportTaskUrl();
		}else if(role==ApiUrls.INT_REPORT_USER){
			params.put("biz", "user");//如果是详情页托报友
			params.put("biz_id", taskId);//如果是详情页托报友
			url = ApiUrls.getUKShareReportTaskUrl();
		}
		// The role-specific params go through ApiUrls.getSorturlParams, and only its result is
		// posted.
		RequestParams requestParams = ApiUrls.getSorturlParams(params);
		
		LogUtils.info("==sharepop", "requestParams=" + requestParams);
		LogUtils.info("==sharepop", "setRequestTask.url=" + url);
		
		JsonHttpClient.postJsonInfo(activity, url, requestParams, new CloseTaskCallback(role, activity, dialog));
	}

	/**
	 * cash_type must be non-null, since equals is called on it. The values "1", "2" and "3" each
	 * fill the amount area their own way, and any other value leaves the texts as inflated. object
	 * is read as TaskDetailBean for types 1 and 2 and as ChatItem.MessageData for type 3; an
	 * object of another type leaves the amount fields untouched.
	 */
	public static Dialog showRedPacketDialog(Context context,String image_url,final String cash_type,Object object,final DialogCallback listener) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);

		ImageLoaderHelper.init(context);
		View view = LayoutInflater.from(context).inflate(R.layout.uk_hongbao_dialog, null);
		final TextView detailBtn = (TextView) view.findViewById(R.id.hongbao_detail_tv);//领取
		TextView walletBtn = (TextView) view.findViewById(R.id.hongbao_wallet_tv);//钱包
		TextView prompt_tv = (TextView) view.findViewById(R.id.hongbao_prompt_tv);
		TextView TextView = (TextView) view.findViewById(R.id.TextView);
		ImageView ico_img = (ImageView) view.findViewById(R.id.hongbao_ico_img);
		TextView money_tv = (TextView) view.findViewById(R.id.hongbao_money_tv);
		TextView u_tv = (TextView) view.findViewById(R.id.hongbao_u_tv);
		TextView hongbao_cach_tv = (TextView) view.findViewById(R.id.hongbao_cach_tv);
		ImageView close_img = (ImageView) view.findViewById(R.id.hongbao_back_img);
		LinearLayout item_ly = (LinearLayout) view.findViewById(R.id.hongbao_item_ly);
		dialog.setContentView(view);
		//设置动画播放
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,R.anim.slide_down_in);
		hyperspaceJumpAnimation.setDuration(1000);
		hyperspaceJumpAnimation.setFillAfter(true);
		item_ly.startAnimation(hyperspaceJumpAnimation);

		ImageLoaderHelper.init(context);
		ImageLoaderHelper.display(image_url, ico_img);
		
		TaskDetailBean taskInfo = null;
		if (object instanceof TaskDetailBean) {
			taskInfo =(TaskDetailBean) object;
		}
		
		if (cash_type.equals("1")) {
			prompt_tv.setText(context.getResources().getString(R.string.redpacket_u_tv));
			if (taskInfo != null)
				hongbao_cach_tv.setText(String.valueOf(taskInfo.thank_coin));
		}else if (cash_type.equals("2")) {
			prompt_tv.setText(context.getResources().getString(R.string.redpacket_prompt));
			if (taskInfo != null) {
				// Coins take priority: a positive total_coin shows the coin unit, and otherwise
				// total_cash is shown through AppUtils.formatTwoDecimals with the money unit.
				if (taskInfo.total_coin>0) {
					money_tv.setVisibility(View.GONE);
					u_tv.setVisibility(View.VISIBLE);
					hongbao_cach_tv.setText(String.valueOf(taskInfo.total_coin));
				}else {
					money_tv.setVisibility(View.VISIBLE);
					u_tv.setVisibility(View.GONE);
					hongbao_cach_tv.setText(String.valueOf(AppUtils.formatTwoDecimals(taskInfo.total_cash)));
				}
			}
		}else if (cash_type.equals("3")) {
			detailBtn.setText("查看好友");
			if (object instanceof com.easemob.chatuidemo.domain.ChatItem.MessageData) {
				com.easemob.chatuidemo.domain.ChatItem.MessageData friendReward = (com.easemob.chatuidemo.domain.ChatItem.MessageData) object;
				prompt_tv.setText(friendReward.summary);
				TextView.setText(friendReward.earn_title);
				// Only an empty cash string or exactly "0" falls back to coins; "0.00" does not
				// equal "0", so it still shows as cash.
				if (!TextUtils.isEmpty(friendReward.cash)&&!friendReward.cash.equals("0")) {//如果金额为0 则返回用友币
					money_tv.setVisibility(View.VISIBLE);
					u_tv.setVisibility(View.GONE);
					hongbao_cach_tv.setText(friendReward.cash);
				}else {
					money_tv.setVisibility(View.GONE);
					u_tv.setVisibility(View.VISIBLE);
					hongbao_cach_tv.setText(friendReward.coin);
				}
			}
		}
		
		// The wallet and detail buttons get listeners that hold both the dialog and the callback;
		// the close image's listener holds only the dialog.
		walletBtn.setOnClickListener(new DismissCancelOnClickListener(dialog, listener));
		
		detailBtn.setOnClickListener(new DismissConfirmOnClickListener(dialog, listener));
		
		close_img.setOnClickListener(new CloseDialogOnClickListener(dialog));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// The width is 80% of the screen, measured along the width in portrait and along the
		// height in landscape. Dividing by 10 first truncates: 1080 gives 108 * 8 = 864, and 1085
		// also gives 864.
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			wl.width= DialogUtils.getScreenHeight(context)/10*8;
		}else {
			wl.width= DialogUtils.getScreenWidth(context)/10*8;
		}
		window.setAttributes(wl);

		dialog.show();
		return dialog;
	}

	/*********************************************************************************************************/
	/**************************************************以下为builder*********************************************/
	/*********************************************************************************************************/
	private static Dialog showBaseDialog(Context context, String point,String toast, final DialogCallback callback,int type,String confirmMessage) {
		// point fills the heading view and toast fills the body; the cancel, confirm and ok
		// buttons each get a listener holding the dialog and the callback.
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		View cview = LayoutInflater.from(context).inflate(R.layout.dialog, null);
		dialog.setContentView(cview);

		((TextView) cview.findViewById(R.id.point)).setText(point);
		((TextView) cview.findViewById(R.id.toast)).setText(toast);
		// Both modes make the dialog non-cancelable; only the non-alert mode hides ok and shows
		// the divider.
		if (type==TYPE_ALERT) {
			dialog.setCancelable(false);
		}else {
			dialog.setCancelable(false);
			cview.findViewById(R.id.ok).setVisibility(View.GONE);
			cview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		cview.findViewById(R.id.cancel).setOnClickListener(new DismissCancelListener(dialog, callback));
		
		// A null confirmMessage keeps the confirm label from the layout.
		if (confirmMessage!=null) {
			((TextView) cview.findViewById(R.id.confirm)).setText(confirmMessage);
		}
		cview.findViewById(R.id.confirm).setOnClickListener(new DismissConfirmAfterDelayListener(dialog, callback));
		
		cview.findViewById(R.id.ok).setOnClickListener(new DismissConfirmHandlerListener(dialog, callback));

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = DialogUtils.getScreenHeight(context) / 10 * 8;
		}else {
			lp.width = DialogUtils.getScreenWidth(context) / 10 * 8;
		}
		dialogWindow.setAttributes(lp);

		// When the context is not an Activity, or its activity is finishing, the dialog is
		// returned without being shown, so callers cannot assume it is visible.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}
	
	/**
	 * Builds a full-width bottom list with one row per label and 1-pixel gray dividers between
	 * rows; the title is hidden when null. labels must be non-null, and an empty array gives a
	 * list with no rows.
	 */
	private static Dialog buildRadioDialog( Context context,String title,
			String[] labels, final TextCallback callback) { 
		final Dialog dialog = new Dialog(context,R.style.DialogStyle);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true); 
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio, null);
		TextView ttitle = (TextView) view.findViewById(R.id.title);

		dialog.setContentView(view);
		if (title!=null) {
			ttitle.setText(title);
		}else {
			ttitle.setVisibility(View.GONE);
		}

		LinearLayout select_view = (LinearLayout) view.findViewById(R.id.dialogLayout);
		select_view.removeAllViews();
		TextView tView;
		LayoutParams tParams;
		// Index of the last row, used to choose the bottom background and to skip the divider
		// after it.
		int labelLen = labels.length -1;
		for ( int i = 0; i < labels.length; i++) {
			tParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tParams.rightMargin = 1;
			tView = new TypefaceTextView(context);
			tView.setLayoutParams(tParams);
			tView.setTextSize(18);
			tView.setText(labels[i]);
			tView.setTextColor(context.getResources().getColor(R.color.dialogTxtColor));
			int pad = context.getResources().getDimensionPixelSize(R.dimen.padding10);
			tView.setPadding(pad, pad, pad, pad);
			tView.setSingleLine(true);
			tView.setGravity(Gravity.CENTER);
			// With a title, the rows get the center background and the last row the bottom one.
			// Without a title, the title line is hidden and the first row takes the top
			// background. For example, three labels and no title give rows 0, 1 and 2 the top,
			// center and bottom backgrounds; a single label gets top, because i == 0 is tested
			// first.
			if (title!=null) {
				if (i != labelLen) {
					tView.setBackgroundResource(R.drawable.menudialog_center_selector);
				} else {
					tView.setBackgroundResource(R.drawable.menudialog_bottom2_selector);
				}
			}else {
				TextView line = (TextView) view.findViewById(R.id.line);
				line.setVisibility(View.GONE);
				if (i ==0) {
					tView.setBackgroundResource(R.drawable.menudialog_top2_selector);
				}else {
					if (i != labelLen) {
						tView.setBackgroundResource(R.drawable.menudialog_center_selector);
					} else {
						tView.setBackgroundResource(R.drawable.menudialog_bottom2_selector);
					}
				}
			}
			// The listener is created before tView is reassigned to the divider, so it keeps the
			// label row.
			tView.setOnClickListener(new DismissInputConfirmListener(dialog, callback, tView));
			select_view.addView(tView);
			// Three labels give five children: row, divider, row, divider, row.
			if (i != labelLen) {
				tView = new TextView(context);
				tView.setLayoutParams(new LayoutParams( LayoutParams.MATCH_PARENT, 1));
				tView.setBackgroundResource(android.R.color.darker_gray);
				select_view.addView(tView);
			}
		}
		view.findViewById(R.id.ok).setOnClickListener(new HideDialogOnClickListener(dialog));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width= DialogUtils.getScreenWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogAnim);
		window.setAttributes(wl);

		dialog.show();

		return dialog;
	}
	
	/**
	 * Shows a centered prompt at 80% of the screen, with an icon, a title, HTML content and cancel
	 * and confirm buttons whose labels come from the arguments.
	 */
	private static Dialog buildDetailDialog(Context context,String title,String content,int img_rsID,String img_ulr,String cancelText,String confirmText,
			final DialogCallback callback,int dialogMode) {
		final Dialog dialog = new Dialog(context,R.style.DialogStyle);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true); 
		
		ImageLoaderHelper.init(context);
		View view = LayoutInflater.from(context).inflate(R.layout.uk_detail_dialog, null);
		dialog.setContentView(view);
		
		ImageView back_img = (ImageView) view.findViewById(R.id.dialog_back_img);
		RoundImageView icon_img = (RoundImageView) view.findViewById(R.id.dialog_ico_img);
		TextView prompt_tv = (TextView) view.findViewById(R.id.dialog_prompt_tv);
		TextView content_tv = (TextView) view.findViewById(R.id.dialog_content_tv);
		Button cancel_btn = (Button) view.findViewById(R.id.dialog_clean_btn);
		Button confirm_btn = (Button) view.findViewById(R.id.dialog_confirm);
		View addTag = view.findViewById(R.id.dialog_registertag_ly);
		// A non-zero img_rsID sets a local icon first; a non-null img_ulr then loads into the same
		// view through ImageLoaderHelper, whose init was called above.
		if (img_rsID!=0) {
			icon_img.setImageResource(img_rsID);
		}
		if (img_ulr!=null) {
			ImageLoaderHelper.display(img_ulr, icon_img);
		}

		cancel_btn.setText(cancelText);
		confirm_btn.setText(confirmText);
		
		prompt_tv.setText(title);
		
		// The content is parsed as HTML; null content hides the text view and shows the
		// registertag layout instead.
		if (content!=null) {
			content_tv.setText(Html.fromHtml(content));
		}else {
			addTag.setVisibility(View.VISIBLE);
			content_tv.setVisibility(View.GONE);
		}
		if (dialogMode!=TYPE_ALERT) {
			//只保留右边的确认按钮
			View line = view.findViewById(R.id.dialog_line_view);
			line.setVisibility(View.GONE);
			cancel_btn.setVisibility(View.GONE);
			confirm_btn.setVisibility(View.VISIBLE);
		}
		
		// Both buttons get listeners holding the dialog and the callback; the back image's
		// listener holds only the dialog.
		cancel_btn.setOnClickListener(new DismissCancelHandlerListener(dialog, callback));
		
		confirm_btn.setOnClickListener(new DismissConfirmLaterListener(dialog, callback));
		
		back_img.setOnClickListener(new DismissDialogOnClickListener(dialog));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			wl.width = DialogUtils.getScreenHeight(context) / 10 * 8;
		}else {
			wl.width = DialogUtils.getScreenWidth(context) / 10 * 8;
		}
		window.setAttributes(wl);

		dialog.show();

		return dialog;
	}

	/**
	 * context must be a UKUseekDetailActivity, because it is cast and passed to the action
	 * listeners; any other context makes the cast throw ClassCastException.
	 */
	private static Dialog buildShareDialog(Context context, Task task,UMSocialService controller,Map<String, SHARE_MEDIA> platformMap,String[] shareOpVals,int[] shareOpIcons,int role) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		
		final UKUseekDetailActivity useekDetailActivity = (UKUseekDetailActivity)context;

		View view = LayoutInflater.from(context).inflate(R.layout.uk_share_layout, null);
		dialog.setContentView(view);
		
		View other1ly = view.findViewById(R.id.share_other1_ly);
		ImageView other1img = (ImageView) view.findViewById(R.id.share_other1_img);
		TextView other1tv = (TextView) view.findViewById(R.id.share_other1_tv);
		View other2ly = view.findViewById(R.id.share_other2_ly);
		GridView gridView=(GridView)view.findViewById(R.id.share_gridview);
		TextView cancel = (TextView) view.findViewById(R.id.share_widget_cancel);

		ShareHelper helper = new ShareHelper(context,controller);
		helper.initSdk();
		// Shares the task content and id with the first photo when there is one; a null or empty
		// photo array both take the no-image path.
		if (task.photo!=null&&task.photo.length>0) {
			helper.shareToAll(task.content, task.id, task.photo[0]);
		}else {
			helper.shareToAll(task.content, task.id,null);
		}
		gridView.setAdapter(new ShareAdapter(context,shareOpVals,shareOpIcons,0));
		gridView.setOnItemClickListener(new ShareTargetClickListener(platformMap,shareOpVals,controller,context));

		// Receivers keep both action slots as inflated. For the master, the first slot becomes a
		// close-task action and the second is made INVISIBLE, which keeps its space in the row.
		if (role==ApiUrls.REC_ROLE_RECEIVEMAN) {
		}else if(role==ApiUrls.REC_ROLE_MASTER){
			other1img.setImageResource(R.drawable.common_share_close_select);
			other1tv.setText("关闭榜单");
			other2ly.setVisibility(View.INVISIBLE);
		}
		
		// Both slots get listeners for every role, and each listener checks the role itself on
		// click.
		other1ly.setOnClickListener(new TaskActionClickListener(useekDetailActivity, role, task, dialog, context));
		
		other2ly.setOnClickListener(new ReceiverClickListener(role, task, useekDetailActivity, dialog));
		
		cancel.setOnClickListener(new DismissClickListener(dialog));

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width= DialogUtils.getScreenWidth(context);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogAnim);
		window.setAttributes(wl);

		dialog.show();

		return dialog;
	}

	
	/**
	 * Neither the back key nor a touch outside closes this dialog, so only its buttons do;
	 * TYPE_ALERT hides ok and shows the divider.
	 */
	public static Dialog showUpdateDialog(Context context, int RsID,String point,String message, int type,final DialogCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View cview = LayoutInflater.from(context).inflate(R.layout.uk_dialog_updateapk, null);
		ImageView titleImg = (ImageView) cview.findViewById(R.id.title_img);
		TextView updateMessage = (TextView) cview.findViewById(R.id.toast);
		TextView PointMessage = (TextView) cview.findViewById(R.id.point);
		dialog.setContentView(cview);
		titleImg.setImageResource(RsID);
		PointMessage.setText(point);
		updateMessage.setText(message);
		// Lets a long update message scroll inside its text view.
		updateMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (type==TYPE_ALERT) {
			cview.findViewById(R.id.ok).setVisibility(View.GONE);
			cview.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		cview.findViewById(R.id.cancel).setOnClickListener(new DismissCancelAfterDelayListener(dialog, callback));
		
		cview.findViewById(R.id.confirm).setOnClickListener(new DismissConfirmDelayListener(dialog, callback));
		
		cview.findViewById(R.id.ok).setOnClickListener(new DismissConfirmPostListener(dialog, callback));

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = DialogUtils.getScreenHeight(context) / 10 * 8;
		}else {
			lp.width = DialogUtils.getScreenWidth(context) / 10 * 8;
		}
		dialogWindow.setAttributes(lp);

		// As in showBaseDialog, the dialog is returned unshown when the activity is finishing or
		// the context is not an Activity.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	/**
	 * IndexCallback takes a position; TextCallback is handed to each row's listener in
	 * buildRadioDialog; DialogCallback has separate cancel and confirm outcomes.
	 */
	public interface IndexCallback {
		public void onSelect(int index);
	}
	public interface TextCallback {
		public void onSelect(String text);
	}
	public interface DialogCallback {
		public void cancel();
		public void confirm();
	}
	
	public void setListener(IndexCallback listener) {
		this.listener = listener;
	}

	private IndexCallback listener;
	
	/**
	 * context must be an Activity; the size comes from the default display metrics of its window
	 * manager.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics =new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics =new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
	
	/**
	 * platform indexes SHARE_CHANNEL_NAMES, so it must be 0 to 4, or the lookup throws
	 * ArrayIndexOutOfBoundsException. The channel name is sent under the soure key together with
	 * key social_share, and the response goes to a LogFailureCallback.
	 */
	public static void reportShare(Context context,int platform){
		RequestParams params = ApiUrls.geturlParamsList(context);
		params.put("key", "social_share");
		params.put("soure", SHARE_CHANNEL_NAMES[platform]);
		RequestParams urlParams = ApiUrls.getSorturlParams(params);
		
		JsonHttpClient.postJsonInfo(context, ApiUrls.getShareURl(), urlParams, new LogFailureCallback());
	}
	
}
