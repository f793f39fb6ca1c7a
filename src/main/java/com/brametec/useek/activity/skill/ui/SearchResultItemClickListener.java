package com.brametec.useek.activity.skill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.skill.bean.UKSkillInfo;

/**
 * 搜索结果: a tap opens the service's detail.
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final UKSkillByKWActivity activity;

	SearchResultItemClickListener(UKSkillByKWActivity skillByKWActivity) {
		activity = skillByKWActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKSkillInfo skill = activity.skills.get(position);
		Intent intent = new Intent(activity, UKSkillDetailActivity.class);
		intent.putExtra("skill_id", skill.id);
		intent.putExtra("skillinfo", skill);
		activity.startActivity(intent);
	}
}
