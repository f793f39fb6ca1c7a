/*
 * Shows a fixed help screen on earning more rewards: a title, three tips and three content rules,
 * set in code on the layout's text views. The OK button's click handling goes to
 * RewardSkillOkClickListener, which receives this activity.
 */
package com.brametec.useek.activity.reward.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;

public class UKRewardSkillActivity extends UKBaseActivity {

	private Button okButton;
	private TextView suggestionText;
	private TextView noticeText;
	private TextView skillTitleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_servskill);
		suggestionText = (TextView) findViewById(R.id.tv_suggestion);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		skillTitleText = (TextView) findViewById(R.id.tv_title);
		skillTitleText.setText("如何获得更多打赏");
		suggestionText.setText("1、请尽量发布真实、有价值的内容，才能获取更多打赏\n"
				+ "2、求打赏支持最多3张照片，尽情利用吧\n" + "3、隐藏内容可以是对打赏者的回报");
		noticeText
				.setText("1、所有求打赏的内容，都会被审查，包括隐藏的内容\n"
						+ "2、禁止发布色情、血腥暴力等不当的内容\n"
						+ "3、违反《友赏社区公约》的内容发布者，将会收到惩罚");
		okButton = (Button) findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new RewardSkillOkClickListener(this));
	}
}
