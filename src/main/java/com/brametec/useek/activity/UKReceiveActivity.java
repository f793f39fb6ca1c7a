/*
 * Sends a receive request for a task, with text and an optional cash amount. onCreate sends the
 * user to login through BannerNavigator if needed and reads the taskid, uid and cash extras. It
 * shows the cash row only when cash is positive and gives the title bar's right button to
 * ExpectedCashClickListener. submitReceive posts task_id, content and cash to
 * ApiUrls.getReceiveUrl() and passes the reply and the content to ReceiveSubmitCallback.
 * openReceiveList opens UKReceiveListActivity for the same task and uid.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.BannerNavigator;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

public class UKReceiveActivity extends UKBaseActivity {
	private static final String TAG = "==UKReceiveActivity";
	Context context = this;
	/**
	 * Cash offered by the task, read from the intent with 0 when absent.
	 */
	int cash;
	EditText receiveInputEd;
	private LinearLayout cashLayout;
	TextView cashText;
	private String taskId;
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uk_activity_receive);
		BannerNavigator.redirectToLoginIfNeeded(UKReceiveActivity.this);
		taskId = getIntent().getStringExtra("taskid");
		uid = getIntent().getStringExtra("uid");
		cash = getIntent().getIntExtra("cash", 0);
		cashLayout = (LinearLayout) findViewById(R.id.receive_cash_ly);
		cashText = (TextView) findViewById(R.id.receive_input_et);
		receiveInputEd = (EditText) findViewById(R.id.receive_input_ed);
		// With zero or negative cash the row keeps its layout visibility and gets no click
		// listener.
		if (cash > 0) {
			cashLayout.setVisibility(View.VISIBLE);
			cashText.setText(String.valueOf(cash));
			cashLayout.setOnClickListener(new SignatureClickListener(this));
		}
		TitleBar titleBar = new TitleBar(UKReceiveActivity.this);
		titleBar.titleView.setText("揭榜方案");
		titleBar.rightView.setVisibility(View.VISIBLE);
		titleBar.rightView.setText("揭榜");
		titleBar.rightView.setOnClickListener(new ExpectedCashClickListener(this));
	}

	/**
	 * 提交参加接口
	 */
	final void submitReceive(String cash, String content) {
		// The login check is repeated at submit time, not only when the screen opens.
		BannerNavigator.redirectToLoginIfNeeded(UKReceiveActivity.this);
		RequestParams urlParamsList = ApiUrls.geturlParamsList(UKReceiveActivity.this);
		urlParamsList.put("task_id", taskId);
		urlParamsList.put("content", content);
		// A blank or whitespace-only amount leaves cash out of the request; otherwise the string
		// is sent untrimmed, so " 50" goes as " 50".
		if (!TextUtils.isEmpty(cash.trim())) {
			urlParamsList.put("cash", String.valueOf(cash));
		}
		RequestParams spUrlParams = ApiUrls.getSorturlParams(urlParamsList);
		// The submitted content is also handed to the callback along with the server's reply.
		JsonHttpClient.postJsonInfo(UKReceiveActivity.this, ApiUrls.getReceiveUrl(), spUrlParams,
				new ReceiveSubmitCallback(this, content));
	}

	/**
	 * Passes on the same taskid and uid extras this screen received.
	 */
	protected void openReceiveList() {
		Intent intent = new Intent(UKReceiveActivity.this, UKReceiveListActivity.class);
		intent.putExtra("taskid", taskId);
		intent.putExtra("uid", uid);
		startActivity(intent);
	}
}
