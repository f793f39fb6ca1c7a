/*
 * Splash screen. It starts LocationService and posts the app-config request, whose reply is
 * handled by StartConfigCallback. It then either opens GuideActivity and finishes, or waits 2000
 * ms and hands off to StartToMainRunnable. The request is sent before the branch, so it is already
 * in flight on both paths.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brametec.useek.LocationService;
import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.BannerNavigator;
import com.loopj.android.http.RequestParams;

/**
 * 
 * 启动页面
 * 主要获取appconfig信息、位置服务
 * 根据是否为第一次运行而选择是显示引导页还是主tab
 * 
 */
public class UKStartActivity extends UKBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_start);
		startService(new Intent(UKStartActivity.this, LocationService.class));

		RequestParams requestParams = ApiUrls.geturlParamsList(UKStartActivity.this);
		RequestParams sorturlParams = ApiUrls.getSorturlParams(requestParams);
		JsonHttpClient.postJsonInfo(UKStartActivity.this,
				ApiUrls.getAppConfigUrl(),
				sorturlParams,
				new StartConfigCallback(this));
		// The flag key contains the installed version name, so first-run state is tracked
		// separately for each version.
		if (BannerNavigator.consumeFirstRunFlag(this, "isfirst" + AppUtils.getVersionName(this))) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Posts to a Handler on the main thread. The switch to the main screen happens 2000 ms
			// later through StartToMainRunnable.
			new Handler().postDelayed(new StartToMainRunnable(this), 2000);
		}

	}

}
