package com.brametec.useek.activity.skill.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.skill.bean.UKSkillInfo;

/**
 * 分类服务列表: a tap opens the service's detail.
 */
class SkillItemClickListener implements AdapterView.OnItemClickListener {
	final UKSkillSearchActivity activity;

	SkillItemClickListener(UKSkillSearchActivity skillSearchActivity) {
		activity = skillSearchActivity;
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
