package com.brametec.useek.activity.skill.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brametec.useek.activity.skill.bean.UKSkillInfo;

/**
 * A service of a list (分类服务列表, 搜索结果, 服务列表): a tap opens the service's detail.
 */
class SkillItemClickListener implements AdapterView.OnItemClickListener {
	final Context context;

	SkillItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UKSkillInfo skill = (UKSkillInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, UKSkillDetailActivity.class);
		intent.putExtra("skill_id", skill.id);
		intent.putExtra("skillinfo", skill);
		context.startActivity(intent);
	}
}
