/*
 * Checks whether the user may create a group before allowing it. onCreate disables the create
 * button and posts the check request, whose reply goes to CheckCallback. updateFlags then reads
 * checkResults, expected to hold four 0 or 1 values, and ticks each condition that is 1. It shows
 * the phone binding text when the first value is not 1, and enables the button only when the four
 * values sum to 4.
 */
package com.brametec.useek.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

public class UKCreatedGroupVerifyActivity extends UKBaseActivity{

    private ImageView flagImage1;
    private ImageView flagImage2;
    private ImageView flagImage3;
    private ImageView flagImage4;
    private Button createButton; // 创建友赏圈按钮
    private TextView phoneText; // 绑定手机号按钮

    /**
     * Package-visible and null until set; while it is null or not of length 4, updateFlags changes
     * nothing.
     */
    int[] checkResults;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.uk_created_group_verify);
        initViews();
        checkGroupStatus();
    }

    /*** 初始化布局 */
    private void initViews() {

        TitleBar titleBar = new TitleBar(this);
        titleBar.title.setText(getResources().getString(R.string.uk_group_created_title));

        flagImage1 = (ImageView) findViewById(R.id.created_group_flag1_img);
        flagImage2 = (ImageView) findViewById(R.id.created_group_flag2_img);
        flagImage3 = (ImageView) findViewById(R.id.created_group_flag3_img);
        flagImage4 = (ImageView) findViewById(R.id.created_group_flag4_img);
        createButton = (Button) findViewById(R.id.create_group_btn);
        phoneText = (TextView) findViewById(R.id.created_bangding_phone_tv);

        // The button starts disabled so creation cannot begin before the check succeeds.
        createButton.setEnabled(false);
        createButton.setOnClickListener(new CreateClickListener(this));
    }

    /*** 提交查询请求 */
    private void checkGroupStatus() {
        showLoading();
        RequestParams params = ApiUrls.geturlParamsList(this);
        // The check sends only the common parameters from geturlParamsList.
        RequestParams urlParams = ApiUrls.getSorturlParams(params);
        JsonHttpClient.postJsonInfo(this, ApiUrls.getGroupCheckUrl(), urlParams, new CheckCallback(UKCreatedGroupVerifyActivity.this));
    }

    /*** 查询结果处理 */
    final void updateFlags() {
        if (checkResults != null) {
            if (checkResults.length == 4) {
                if (checkResults[0] == 1) {
                    flagImage1.setImageResource(R.drawable.family_icon_right);
                }else{
                    phoneText.setVisibility(View.VISIBLE);
                }
                if (checkResults[1] == 1) {
                    flagImage2.setImageResource(R.drawable.family_icon_right);
                }
                if (checkResults[2] == 1) {
                    flagImage3.setImageResource(R.drawable.family_icon_right);
                }
                if (checkResults[3] == 1) {
                    flagImage4.setImageResource(R.drawable.family_icon_right);
                }
            }
            // For [1,1,0,1] the sum is 3 and the button stays disabled; [1,1,1,1] enables it.
            if(checkResults.length == 4 && checkResults[0] + checkResults[1] + checkResults[2] + checkResults[3]== 4){
                createButton.setEnabled(true);
            }
        }
    }
}
