/*
 * Shows the activity_servskill layout and hands clicks on its ok button to a SkillOkClickListener
 * built with this activity.
 */
package com.brametec.useek.activity.skill.ui;

import android.os.Bundle;
import android.widget.Button;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;

public class UKServSkillActivity extends UKBaseActivity {
    private Button okBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servskill);
        okBtn = (Button) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new SkillOkClickListener(this));
    }
}
