/*
 * Links a phone number to the account in two steps. The code button checks the phone and password
 * fields, starts a 60-second countdown and posts a locally generated six-digit code with the
 * number and password. The bind button compares the typed code with that stored code and, on a
 * match, posts the saved number and code to the bind endpoint. The phone and verifyCode fields
 * carry state from the first step to the second, so binding can only pass the match check after a
 * code was sent from this activity instance. SendCodeCallback and BindPhoneCallback receive this
 * activity to handle the responses.
 */
package com.brametec.useek.activity.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brametec.useek.R;
import com.brametec.useek.UKBaseActivity;
import com.brametec.useek.common.AppComponents;
import com.brametec.useek.util.CountDownHelper;
import com.brametec.useek.util.LogUtil;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;

import java.security.SecureRandom;

public class UKBoundPhoneActivity extends UKBaseActivity implements View.OnClickListener {
    static String logTag="==UKBoundPhoneActivity";

    Context context=this;
    private EditText phoneEdit,pwdEdit;
    private EditText verifyCodeEdit;
    TextView verifyCodeButton;
    private TextView boundButton;

    CountDownHelper countDownHelper;
    /**
     * Number captured when the code was sent; bindPhone posts this value rather than the current
     * text in phoneEdit, so editing the field afterwards does not change what gets bound.
     */
    private String phone=null;
    /**
     * Set by sendVerifyCode and compared with the user's input; it is null until the first send,
     * and a non-empty input never equals null, so every bind attempt before that shows the
     * wrong-code message.
     */
    String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uk_activity_boundphone);

        initViews();
        initData();
        bindListeners();

    }

    public void initTitle(){
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleView.setText(getString(R.string.bound_phone_title));
    }

    private void initViews() {

        initTitle();

        phoneEdit=(EditText)findViewById(R.id.boundphone_edit_phone);

        verifyCodeEdit=(EditText)findViewById(R.id.boundphone_edit_verifycode);
        verifyCodeButton=(TextView)findViewById(R.id.boundphone_btn_verifycode);

        boundButton=(TextView)findViewById(R.id.boundphone_btn);
        pwdEdit=(EditText)findViewById(R.id.register_edit_pwd);

        // 60000 ms total with a 1000 ms tick gives 60 ticks; the helper is bound to the code
        // button.
        countDownHelper=new CountDownHelper(60000, 1000);
        countDownHelper.bindView(verifyCodeButton);
    }


    private void initData() {
    }

    private void bindListeners() {
        verifyCodeButton.setOnClickListener(this);
        boundButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.boundphone_btn_verifycode:
                // Checks run in order (empty number, fewer than 11 characters, empty password) and
                // only the first failing one shows a message; a 10-digit entry gets the
                // correct-number prompt, while 11 or more characters pass.
                if (phoneEdit.getText().length() == 0) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();

                } else if (phoneEdit.getText().length() < 11) {
                    Toast.makeText(context,"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (pwdEdit.getText().length() == 0) {
                    ToastUtils.showPrompt(context, (CharSequence) "请输入密码");
                } else {
                    sendVerifyCode();
                }
                break;
            case R.id.boundphone_btn:
                if (phoneEdit.getText().length() == 0) {
                    Toast.makeText(context,"请输入手机号码", Toast.LENGTH_SHORT).show();

                } else if (phoneEdit.getText().length() < 11) {
                    Toast.makeText(context,"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (verifyCodeEdit.getText().length() == 0) {
                    Toast.makeText(context,"请输入验证码！", Toast.LENGTH_SHORT).show();

                } else if (!verifyCodeEdit.getText().toString().equals(verifyCode)) {
                    Toast.makeText(context,"验证码不正确", Toast.LENGTH_SHORT).show();
                } else {
                    showLoading();
                    bindPhone();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The countdown starts before the request is built, whatever the request's outcome.
        countDownHelper.start();//倒计时
        phone=phoneEdit.getText().toString();
        String psd=pwdEdit.getText().toString();
        // Each send replaces the previous code, so only the latest code passes the check in
        // onClick.
        verifyCode= generateVerifyCode();

        RequestParams pUrl= AppComponents.ApiUrls.geturlParamsList(this);
        pUrl.put("to",phone);
        pUrl.put("verifycode",verifyCode);
        pUrl.put("password",psd);
        pUrl.put("biz", "register");
        String url= AppComponents.ApiUrls.getUKVerifycodeUrl();

        // As in the other requests on these screens, the parameters pass through getSorturlParams
        // before posting.
        RequestParams param= AppComponents.ApiUrls.getSorturlParams(pUrl);
        AppComponents.ApiClient.postJsonInfo(context, url, param, new SendCodeCallback(this));
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(){

        RequestParams nUrl= AppComponents.ApiUrls.geturlParamsList(this);
        nUrl.put("mobile", phone);
        nUrl.put("verifycode", verifyCode);
        RequestParams param= AppComponents.ApiUrls.getSorturlParams(nUrl);
        LogUtil.log(logTag, "url==" + AppComponents.ApiUrls.getBounPhone());
        LogUtil.log(logTag, "par==" + param);
        AppComponents.ApiClient.postJsonInfo(this, AppComponents.ApiUrls.getBounPhone(), param, new BindPhoneCallback(this));

    }

    // six-digit code from 100000 to 999999
    public String generateVerifyCode() {
        // nextInt(900000) returns 0 to 899999, so adding 100000 always yields six digits; for
        // example 23456 becomes "123456". A new SecureRandom is created on each call.
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }

    @Override
    public void onDestroy() {
        // Cancelling the countdown on destroy keeps it from updating the button after the activity
        // is gone.
        if (countDownHelper!=null){
            countDownHelper.cancel();
        }
        super.onDestroy();
    }
}
