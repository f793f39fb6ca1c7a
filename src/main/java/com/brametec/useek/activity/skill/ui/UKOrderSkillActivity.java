/*
 * Shows a booking form for the skill passed in the intent, prefilled from the shared location and
 * user info in ApiUrls, and posts it as an order. onCreate binds the views before initData, so
 * every field exists before it is filled. The two count buttons and CountTextWatcher keep the unit
 * count in step with the count field and recompute the total in cashTv. Tapping the address opens
 * a location picker under request code 100, and its result replaces the location fields. Tapping
 * commit checks name and phone, then posts all fields through JsonHttpClient to
 * OrderInsertHandler.
 */
package com.brametec.useek.activity.skill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brametec.useek.model.LocationInfo;
import com.brametec.useek.R;
import com.brametec.useek.activity.UKBaseActivity;
import com.brametec.useek.activity.UKShareLoactionActivity;
import com.brametec.useek.activity.skill.bean.UKSkillInfo;
import com.brametec.useek.bean.UKLocationInfo;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.ImageLoaderHelper;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class UKOrderSkillActivity extends UKBaseActivity implements View.OnClickListener {
    private EditText messageInput,nameInput,phoneInput, countInput;
    private Button minusBtn, addBtn;
    private TextView addressTv, cashTv, commitTv, priceTv, titleTv,
            usernameTv;
    private ImageView avatarImg, photoImg;
    private UKSkillInfo skillInfo;
    /**
     * location starts as a non-empty placeholder and the coordinates as "0", so with no location
     * at all the order still passes the location check and sends these defaults; address stays
     * null and is omitted.
     */
    private String location = "未提供地址", address=null, latitude = "0", longitude = "0";
    /**
     * Units ordered, starting at 1; typed values are clamped to 1..99 by the watcher, and the
     * total in cashTv is price times this value.
     */
    private int count=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: bindViews must run first, because initData and fillSkillInfo write into
        // the views it looks up.
        setContentView(R.layout.uk_order_skill);
        bindViews();
        initData();
        setupTitle();
    }

    private void setupTitle() {
        new TitleBar(this).titleTv.setText("预约服务");
    }

    private void initData() {
        // Read under the key "skillinfo"; when it is absent, fillSkillInfo leaves the skill views
        // as laid out.
        skillInfo=(UKSkillInfo) getIntent().getSerializableExtra("skillinfo");
        // The device location comes from a static shared through ApiUrls; when it is null the
        // placeholder location and "0" coordinates are kept until the user picks one.
        LocationInfo locationInfo=ApiUrls.mLocationInfo;
        if(locationInfo!=null){
            addressTv.setText(locationInfo.location);
            address=locationInfo.address;
            location=locationInfo.location;
            latitude=String.valueOf(locationInfo.latitude);
            longitude= String.valueOf(locationInfo.longitude);
        }
        else {
            addressTv.setText("获取城市失败，请手动设置");
        }
        fillSkillInfo();
    }

    void fillSkillInfo(){
        if (skillInfo!=null){
            // The phone field is prefilled only when a user is logged in and has a non-empty
            // mobile number.
            if(ApiUrls.mUserInfo!=null&&!TextUtils.isEmpty(ApiUrls.mUserInfo.mobile)){
                phoneInput.setText(ApiUrls.mUserInfo.mobile);
            }
            // Only the first photo is shown, and only when the list is non-empty.
            if(skillInfo.photo!=null&&skillInfo.photo.size()>0){
                ImageLoaderHelper.displayWithPlaceholder(this,R.drawable.default_img,skillInfo.photo.get(0).path,photoImg);
            }
            titleTv.setText(getString(R.string.skill_comm_ican, skillInfo.title));
            // price is held as a string and parsed with Double.parseDouble, so a non-numeric price
            // throws NumberFormatException here.
            priceTv.setText(String.valueOf(AppUtils.formatTwoDecimals(Double.parseDouble(skillInfo.price))) + "元/" + skillInfo.price_unit);
            ImageLoaderHelper.displayWithPlaceholder(this,R.drawable.face2,skillInfo.user.getAvatar(),avatarImg);
            usernameTv.setText(skillInfo.user.getUsername());
            // The starting total is one unit's price, matching the starting count of 1.
            cashTv.setText(String.valueOf(AppUtils.formatTwoDecimals(Double.parseDouble(skillInfo.price))) + "元");
        }
    }

    private void bindViews() {
        addressTv = (TextView) findViewById(R.id.order_skill_adderss_tv);
        cashTv = (TextView) findViewById(R.id.order_skill_cash_tv);
        commitTv = (TextView) findViewById(R.id.order_skill_commit_tv);
        priceTv = (TextView) findViewById(R.id.order_skill_price_tv);
        titleTv = (TextView) findViewById(R.id.order_skill_title_tv);
        usernameTv = (TextView) findViewById(R.id.order_skill_username_tv);
        avatarImg = (ImageView) findViewById(R.id.order_skill_avatar_img);
        photoImg = (ImageView) findViewById(R.id.order_skill_photo_img);
        messageInput = (EditText) findViewById(R.id.order_skill_messge_input);
        nameInput = (EditText) findViewById(R.id.order_skill_name_input);
        phoneInput = (EditText) findViewById(R.id.order_skill_phone_input);
        minusBtn = (Button) findViewById(R.id.order_skill_minus_btn);
        addBtn = (Button) findViewById(R.id.order_skill_add_btn);
        countInput = (EditText) findViewById(R.id.order_skill_count_input);
        // Set before the watcher is attached on the last line, so this first value does not run
        // afterTextChanged.
        countInput.setText(String.valueOf(count));
        addressTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        // updateCount branches on these tags rather than on view ids: the add button's "-"
        // increments and the minus button's "+" decrements, so the two must change together.
        addBtn.setTag("-");
        minusBtn.setTag("+");
        addBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);

        // Attached last, so every later setText on the count field, including those from
        // updateCount, runs afterTextChanged and updates the total.
        countInput.addTextChangedListener(new CountTextWatcher());
    }

    private void submitOrder() {
        String click = messageInput.getText().toString();
        String username=nameInput.getText().toString();
        String phone=phoneInput.getText().toString();
        if(TextUtils.isEmpty(username)){
            ToastUtils.showShortText(this,"名字不能为空");
        }
        else if(TextUtils.isEmpty(phone)){
            ToastUtils.showShortText(this,"手机号不能为空");
        }
        else if (TextUtils.isEmpty(location)){
            ToastUtils.showShortText(this,"请选择服务地点");
        }
        else{
            showLoading();
            // Order fields are added to the base params from ApiUrls; getSorturlParams builds the
            // params that are sent, so any new field must be put before that call.
            RequestParams urlParams = ApiUrls.geturlParamsList(this);
            urlParams.put("username", username);
            urlParams.put("mobile", phone);
            urlParams.put("message", click);
            urlParams.put("skill_nums", count+"");
            urlParams.put("skill_id", skillInfo.id);

            // Optional fields are sent only when non-empty; address is null until a location that
            // carries one is known.
            if (!TextUtils.isEmpty(latitude))
                urlParams.put("latitude", latitude);
            if (!TextUtils.isEmpty(longitude))
                urlParams.put("longitude", longitude);
            if (!TextUtils.isEmpty(location))
                urlParams.put("location", location);
            if (!TextUtils.isEmpty(address))
                urlParams.put("address", address);

            RequestParams sortUrlParams = ApiUrls.getSorturlParams(urlParams);
            JsonHttpClient.postJsonInfo(this, ApiUrls.getSkillOrderInsertUrl(), sortUrlParams, new OrderInsertHandler(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_skill_minus_btn:
            case R.id.order_skill_add_btn:
                updateCount(v);
                break;
            case R.id.order_skill_commit_tv:
        // The analytics event is logged before validation, so it also counts taps whose submission
        // is rejected.
        MobclickAgent.onEvent(this, "onclick", "提交订单");
                submitOrder();
                break;
            case R.id.order_skill_adderss_tv:
                Intent intent=new Intent(this, UKShareLoactionActivity.class);
                // The request code 100 must match the case handled in onActivityResult.
                startActivityForResult(intent,100);
                break;
        }
    }

    private void updateCount(View v) {

        // An empty field resets count to 1 without rewriting the field.
        String countStr = countInput.getText().toString();
        if (countStr == null || countStr.equals("")) {
            count=1;
        } else {
            // After setText the watcher re-parses the value and may clamp it: with count 99, a tap
            // sets 100, the watcher puts back 99 and shows a toast.
            if (v.getTag().equals("-")) {// addbtn
                ++count;
                if (count < 1) {
                    --count;
                    ToastUtils
                            .showShortText(this,
                                    "购买数量必须大于1");
                } else {
                    countInput
                            .setText(String.valueOf(count));
                }
            } else if (v.getTag().equals("+")) {// minusbtn
                // At count 1 a tap takes it to 0, which is undone with a toast, so this path never
                // goes below 1.
                --count;
                if (count < 1) {
                    ++count;
                    ToastUtils
                            .showShortText(this,
                                    "购买数量必须大于1");
                } else if (count > 99) {
                    ToastUtils.showShortText(this,"数量不能大于99");
                } else {
                    countInput
                            .setText(String.valueOf(count));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // data is null when the picker returns nothing, and the current location is then
                // kept.
                if(data!=null){
                    UKLocationInfo locationInfo= (UKLocationInfo) data.getSerializableExtra("locationinfo");
                    if(locationInfo!=null){
                        address=locationInfo.address;
                        location=locationInfo.location;
                        latitude=String.valueOf(locationInfo.latitude);
                        longitude= String.valueOf(locationInfo.longitude);
                        // Shows location and address together, while initData shows the location
                        // alone.
                        addressTv.setText(locationInfo.location+" "+locationInfo.address);
                    }
                }
                break;
        }
    }

    /**
     * setText calls made inside afterTextChanged re-enter it once with a value already in 1..99,
     * so the recursion ends after one more pass.
     */
    class CountTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            String countStr = s.toString();
            if (countStr == null || countStr.equals("")) {
                count=1;
                countInput.setText(String.valueOf(count));
            } else {
                // Text that is not an int, such as a value above Integer.MAX_VALUE, makes parseInt
                // throw NumberFormatException.
                int input = Integer.parseInt(countStr);
                // For input like "0" the previous count is kept and written back into the field.
                if (input < 1) {
                    ToastUtils.showShortText(UKOrderSkillActivity.this,
                            "数量不能小于1");
                    countInput.setText(String.valueOf(count));
                } else if (input > 99) {
                    count=99;
                    countInput.setText(String.valueOf(count));
                    ToastUtils.showShortText(UKOrderSkillActivity.this,
                            "数量不能大于99");
                } else {
                    // Puts the cursor after the last digit so further typing appends.
                    countInput.setSelection(countInput.getText()
                            .toString().length());
                    count=input;
                }
            }
            // Runs after every branch: with price "20" and count 3, the value formatted is 60.0,
            // followed by 元.
            cashTv.setText(String.valueOf(AppUtils
                    .formatTwoDecimals(Double.parseDouble(skillInfo.price)
                            * count))
                    + "元");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }
}
