/*
 * Connects the social sharing SDK to a Context and fills in share content for each supported
 * platform. configure, or initSdk alone, registers the Sina, QQ, QZone and two WeiXin handlers on
 * the UMSocialService. shareToAll or shareWithTitle then set one content object per platform on
 * that same service. showSharePicker binds a GridView of five platform labels and icons. A click
 * there goes through ShareItemClickListener, which looks up the SHARE_MEDIA in createPlatformMap
 * and posts the content set earlier.
 */
package com.brametec.useek.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.GridView;

import com.brametec.useek.R;
import com.brametec.useek.adapter.ShareAdapter;
import com.brametec.useek.api.ApiUrls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
	/**
	 * Both fields are package-visible so that ShareItemClickListener can post shares and report
	 * clicks through them.
	 */
	UMSocialService socialService;
	Context context;
	public ShareHelper(Context context,UMSocialService socialService){
		this.context = context;
		this.socialService = socialService;
	}
	public void configure(){
		initSdk();
		// Removing TENCENT after the handlers are added leaves the same five platforms that the
		// picker offers.
		socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		socialService.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);  
	}
	public void initSdk(){
		socialService.getConfig().closeToast();
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());  
		setupQq();
		setupWeixin();
	}
	private void setupWeixin() {
		// Two separate handlers are needed: the second, flagged with setToCircle, serves
		// WEIXIN_CIRCLE and the first serves WEIXIN; both use the same app id and secret.
		UMWXHandler wxHandler = new UMWXHandler(context, ApiUrls.WxAppId,ApiUrls.WxAppSecret);
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();  
		UMWXHandler wxCircleHandler = new UMWXHandler(context,ApiUrls.WxAppId,ApiUrls.WxAppSecret);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		Log.i("==","Constants.WxAppId==="+ApiUrls.WxAppId);
	}
	private void setupQq(){
		// Casts context to Activity, so a ShareHelper built with a non-Activity Context throws
		// ClassCastException here, during initSdk or configure.
		UMQQSsoHandler handler = new UMQQSsoHandler((Activity) context, ApiUrls.QQAppId, ApiUrls.QQAppKey);
		handler.addToSocialSDK();  
		QZoneSsoHandler qqZoneHandler = new QZoneSsoHandler((Activity) context, ApiUrls.QQAppId, ApiUrls.QQAppKey);
	    qqZoneHandler.addToSocialSDK();  
	}
	public void shareToAll(String content,String taskId,String shareImg){
		String url = null;
		// Without a taskId no target URL is built, and url stays null for every platform.
		if (taskId != null){
			url = ApiUrls.getUKShareDetailUrl()+"_env="+ApiUrls._env+"&task_id=" + taskId;
		}
		UMImage shareImage = null;
		// Platforms other than Sina fall back to the bundled logo drawable when no image path is
		// given.
		if (shareImg != null){
			shareImage =  new UMImage(context, shareImg);
		}
		else {
			shareImage =  new UMImage(context, R.drawable.common_setting_logo);
		}
		QZoneShareContent qzone = new QZoneShareContent();  
		qzone.setTitle(context.getResources().getString(R.string.share_title));  
		qzone.setShareContent(content);  
		qzone.setShareImage(shareImage);    
		qzone.setTargetUrl(url);  
		socialService.setShareMedia(qzone);  
		
		QQShareContent qqShareContent = new QQShareContent();  
		qqShareContent.setTitle(context.getResources().getString(R.string.share_title));  
		qqShareContent.setShareContent(content);  
		qqShareContent.setShareImage(shareImage);    
		qqShareContent.setTargetUrl(url);  
		socialService.setShareMedia(qqShareContent);  
		// Sina gets its own image, left null when shareImg is null, so no logo is attached there.
		UMImage shareSinaImage = null;
		if (shareImg != null){
			shareSinaImage =  new UMImage(context, shareImg);
		}
		SinaShareContent shareSinaContent = new SinaShareContent();  
		// The title string, the content and, when present, the URL are joined into one Sina text;
		// for example, content "hi" with no taskId gives "@", the title, a space and "hi".
		shareSinaContent.setShareContent("@"+context.getResources().getString(R.string.share_weibo_title)+" "+content+(url != null ? " "+url : ""));
		shareSinaContent.setShareImage(shareSinaImage);
		socialService.setShareMedia(shareSinaContent);  
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();  
		weixinContent.setTitle(context.getResources().getString(R.string.share_title));
		weixinContent.setShareContent(content);  
		weixinContent.setTargetUrl(url);  
		weixinContent.setShareMedia(shareImage);  
		socialService.setShareMedia(weixinContent);  
		
		CircleShareContent circleMedia = new CircleShareContent();  
		circleMedia.setTitle(context.getResources().getString(R.string.share_title));  
		circleMedia.setShareContent(content); 
		circleMedia.setShareImage(shareImage);    
		circleMedia.setTargetUrl(url);  
		socialService.setShareMedia(circleMedia);
	}
	/**
	 * Sets the same per-platform content as shareToAll, but uses a caller-supplied title and URL
	 * instead of the share_title resource and a URL built from a task id.
	 */
	public void shareWithTitle(String title,String content,String shareImg,String url){
		UMImage shareImage = null;
		if (shareImg != null){
			shareImage =  new UMImage(context, shareImg);
		}
		else {
			shareImage =  new UMImage(context, R.drawable.common_setting_logo);
		}
		QZoneShareContent qzone = new QZoneShareContent();  
		qzone.setTitle(title);  
		qzone.setShareContent(content);  
		qzone.setShareImage(shareImage);    
		qzone.setTargetUrl(url);  
		socialService.setShareMedia(qzone);  
		
		QQShareContent qqShareContent = new QQShareContent();  
		qqShareContent.setTitle(title);  
		qqShareContent.setShareContent(content);  
		qqShareContent.setShareImage(shareImage);    
		qqShareContent.setTargetUrl(url);  
		socialService.setShareMedia(qqShareContent);  
		UMImage shareSinaImage = null;
		if (shareImg != null){
			shareSinaImage =  new UMImage(context, shareImg);
		}
		SinaShareContent shareSinaContent = new SinaShareContent();  
		// The url is always appended here, whereas shareToAll appends it only when it is non-null.
		shareSinaContent.setShareContent("@"+context.getResources().getString(R.string.share_weibo_title)+" "+content+" "+url);
		shareSinaContent.setShareImage(shareSinaImage);
		socialService.setShareMedia(shareSinaContent);  
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();  
		weixinContent.setTitle(title);
		weixinContent.setShareContent(content);  
		weixinContent.setTargetUrl(url);  
		weixinContent.setShareMedia(shareImage);  
		socialService.setShareMedia(weixinContent);  
		
		CircleShareContent circleMedia = new CircleShareContent();  
		circleMedia.setTitle(title);  
		circleMedia.setShareContent(content); 
		circleMedia.setShareImage(shareImage);    
		circleMedia.setTargetUrl(url);  
		socialService.setShareMedia(circleMedia);
	}
	/**
	 * _taskId goes only to the adapter; the click listener receives the label array and the
	 * platform map instead.
	 */
	public void showSharePicker(GridView _gridView,int _taskId){
		socialService.getConfig().setSinaCallbackUrl("http://share.example/callback.php");  
		// Order matters: texts[i] labels the icon at index i, the click listener indexes texts by
		// grid position, and every entry must be a key in createPlatformMap.
		final String[] texts = { "微信好友","微信朋友圈","新浪微博", "QQ好友","QQ空间"};
		
		Map<String, SHARE_MEDIA> map =createPlatformMap();
		
		ShareAdapter adapter = new ShareAdapter(context, texts, 
				new int[] { R.drawable.common_share_weixin_select,R.drawable.common_share_weixinquan_select,R.drawable.common_share_sina_select, 
						R.drawable.common_share_qq_select, R.drawable.common_share_qzone_select }, _taskId);
		_gridView.setAdapter(adapter);
		_gridView.setOnItemClickListener(new ShareItemClickListener(this,map, texts));
	}
	/**
	 * Keys are the exact picker labels, so changing a label in showSharePicker without changing it
	 * here makes the click lookup return null.
	 */
	public static Map<String, SHARE_MEDIA> createPlatformMap() {
		Map<String, SHARE_MEDIA> map = new HashMap<String, SHARE_MEDIA>();  
		map.put("微信好友", SHARE_MEDIA.WEIXIN);
		map.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
		map.put("新浪微博", SHARE_MEDIA.SINA);
		map.put("QQ好友", SHARE_MEDIA.QQ);
		map.put("QQ空间", SHARE_MEDIA.QZONE);
		return map;
	}
}
