/*
 * Runs the sign-in screen. It fills the form with the phone number and password saved in the
 * "user" preferences and checks both when the login button is pressed. The QQ, WeChat and Weibo
 * buttons start an OAuth flow through the Umeng social service instead. loginWithType builds a
 * JSON map for the chosen login type, encrypts it with CryptoUtils and posts it with a
 * UKLoginCallback. The third-party fields (openids, Weibo uid and token, nickname, sex, head
 * image) are shared state read by loginWithType and openWelcomeActivity. loginEasemob,
 * loadContacts and setUserSortLetter sign into the Easemob chat server and build the in-memory and
 * database contact list with section headers.
 */
package com.brametec.useek.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.Gson;
import com.brametec.useek.R;
import com.brametec.useek.UseekApplication;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.api.JsonHttpClient;
import com.brametec.useek.util.AppUtils;
import com.brametec.useek.util.CryptoUtils;
import com.brametec.useek.util.Md5Utils;
import com.brametec.useek.util.Sha1Digest;
import com.brametec.useek.util.ShareHelper;
import com.brametec.useek.util.ToastUtils;
import com.brametec.useek.widget.TitleBar;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick switch serves all six buttons bound in bindClickListeners, so each new button needs
 * both a listener binding and a case.
 */
public class UKLoginActivity extends UKBaseActivity implements View.OnClickListener {

    private TextView loginButton, registerButton, findPwdButton;
    private ImageView qqLoginButton, wxLoginButton, sinaLoginButton;
    private ImageView loginNameClearButton, passwordClearButton;
    /**
     * Holds this activity, used as the Context for toasts, intents and SDK calls.
     */
    Context context = this;
    EditText loginNameEdit;
    EditText passwordEdit;
    /**
     * Holds the values restored from preferences; loginWithType reads the edit texts again through
     * a local username that shadows this field.
     */
    private String username, password;
    /**
     * One service instance is used for SDK setup, oauthLogin, fetchPlatformInfo and
     * onActivityResult, so the SSO handler is looked up on the same service that started the
     * authorization.
     */
    private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    UserInfo2 userInfo;
    static String TAG = "==UKLoginActivity";
    // 微信与新浪登录添加的属性
    String wechatOpenId = "";
    String weiboToken = "";
    String weiboUid = "";
    String qqOpenId;
    String nickname = "";
    String headImgUrl = "";
    String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.uk_activity_login);
        initViews();
        // 初始化各个sdk
        ShareHelper shareHelper = new ShareHelper(context, shareService);
        shareHelper.initSdk();
        bindClickListeners();
    }

    private void initViews() {
        initTopBar();
        loginNameEdit = (EditText) findViewById(R.id.edit_loginname);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        loginNameClearButton = (ImageView) findViewById(R.id.loginname_clean);
        passwordClearButton = (ImageView) findViewById(R.id.password_clean);
        AppUtils.bindClearButton(loginNameEdit, loginNameClearButton);
        AppUtils.bindClearButton(passwordEdit, passwordClearButton);
        loginButton = (TextView) findViewById(R.id.login_btn);
        findPwdButton = (TextView) findViewById(R.id.login_findpwd);
        registerButton = (TextView) findViewById(R.id.login_register);
        qqLoginButton = (ImageView) findViewById(R.id.login_btn_qq);
        wxLoginButton = (ImageView) findViewById(R.id.login_btn_wx);
        sinaLoginButton = (ImageView) findViewById(R.id.login_btn_sina);
        // Mode 0 is MODE_PRIVATE; missing "username" or "pwd" keys give empty strings, which
        // leaves the fields blank.
        SharedPreferences sp = getSharedPreferences("user", 0);
        username = sp.getString("username", "");
        password = sp.getString("pwd", "");
        loginNameEdit.setText(username);
        passwordEdit.setText(password);
    }

    private void initTopBar() {
        TitleBar bar = new TitleBar(this, R.id.login_bar);
        bar.barLayout.setBackgroundColor(getResources().getColor(R.color.public_orangebg_color));
        bar.leftButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_close_w_select));
        bar.titleView.setText(getString(R.string.login_title));
        bar.titleView.setTextColor(getResources().getColor(R.color.white));
        // The title bar shows only the close button on the left.
        bar.rightButton.setVisibility(View.GONE);

    }

    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        findPwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        sinaLoginButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        Intent intent;
        boolean flag;
        switch (v.getId()) {
            case R.id.login_btn:
                // Checks run in order and the first failure shows a toast and stops. Only lengths
                // are checked: "1380013800" (10 characters) passes the empty check but fails the
                // 11-character minimum. A password must have 6 to 20 characters inclusive, so 5
                // and 21 fail while 6 and 20 pass.
                if (loginNameEdit.getText().length() == 0) {
                    Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (loginNameEdit.getText().length() < 11) {
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (passwordEdit.getText().length() == 0) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 20) {
                    Toast.makeText(context, "请输入6~20位的密码！", Toast.LENGTH_SHORT).show();
                } else {
                    // Type 0 is the account login using the phone number and password.
                    loginWithType(0);
                }
                break;
            case R.id.login_findpwd:
                // 找回密码
                intent = new Intent(context, UKFindPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.login_register:
                intent = new Intent(context, UKRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn_wx: // 微信
                oauthLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_btn_qq: // qq
                oauthLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.login_btn_sina: // weibo
                // Weibo login is offered only when the Weibo app package is installed; otherwise a
                // toast is shown and no OAuth starts.
                flag = AppUtils.isAppInstalled(context, "com.sina.weibo");
                if (flag) {
                    // The callback URL is set on the shared config before oauthLogin, so the
                    // authorization that follows uses it.
                    shareService.getConfig().setSinaCallbackUrl("http://callback.example/callback.php");
                    oauthLogin(SHARE_MEDIA.SINA);
                } else {
                    ToastUtils.showShortText(context, "未安装新浪微博");
                }
                break;
        }
    }



    /**
     * @Description 发起登录请求
     * @param type：
     *            0-账号登录，1-微信登录，2-qq登录，3-微博登录
     */
    void loginWithType(final int type) {
        // The loading dialog is shown before the request is built.
        startLoadingDialog();
        // 普通登录
        String username = loginNameEdit.getText().toString();
        String pwd = passwordEdit.getText().toString();
        Sha1Digest sha1Digest = new Sha1Digest();
        // The password is hashed as a SHA-1 hex digest of its default-charset bytes, then MD5 of
        // that hex string. This runs for every type, but the result is sent only for type 0.
        String sha1Str = sha1Digest.digestHex(pwd.getBytes());
        String md5Str = Md5Utils.md5(sha1Str);

        // Each type adds its own keys. Any type outside 0–3 leaves the map empty, so the JSON
        // becomes "{}".
        Map<String, Object> datMap = new HashMap<String, Object>();
        if (type == 0) {
            datMap.put("username", username);
            datMap.put("password", md5Str);
        } else if (type == 2) {// qq登录
            datMap.put("qq_openid", qqOpenId);
        } else if (type == 1) {// 微信登录
            datMap.put("wechat_openid", wechatOpenId);
        } else if (type == 3) {// 微博登录
            datMap.put("weibo_uid", weiboUid);
            datMap.put("weibo_token", weiboToken);
        }

        Gson gson = new Gson();
        // Gson writes the HashMap in its iteration order, not in insertion order.
        String jsondata = gson.toJson(datMap);
        String DesResult = null;
        try {
            // The encrypted JSON becomes the "data" parameter; if encryption throws, the exception
            // is only printed.
            DesResult = CryptoUtils.encrypt(jsondata, "YOUR_DES_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base parameters come from ApiUrls for this context. The payload is added with all spaces
        // removed, and getSorturlParams then produces the parameter set that is actually posted.
        RequestParams urlParams = ApiUrls.geturlParamsList(context);
        urlParams.put("data", DesResult.replace(" ", ""));
        RequestParams sort = ApiUrls.getSorturlParams(urlParams);
        String loginUrl = ApiUrls.getUKLoginUrl();
        Log.i(TAG, "==loginurl==" + loginUrl);
        // UKLoginCallback receives this activity and the login type, so the response can be
        // handled per type.
        JsonHttpClient.postJsonInfo(this, loginUrl, sort, new UKLoginCallback(this, type));
    }

    /**
     * 开启友盟oauth授权登陆
     * 
     * @param platform
     */
    private void oauthLogin(final SHARE_MEDIA platform) {
        // The Umeng authorization result is delivered to UKLoginAuthListener, which is given this
        // activity.
        shareService.doOauthVerify(context, platform, new UKLoginAuthListener(this));
    }





    /**
     * 获取用户个人信息
     *
     * @param platform
     */
    void fetchPlatformInfo(final SHARE_MEDIA platform) {
        // UKUserDataListener receives both this activity and the platform, so the profile can be
        // matched to the login type.
        shareService.getPlatformInfo(context, platform, new UKUserDataListener(this, platform));
    }

    /**
     * 跳转完善信息页面
     *
     * @param target
     *            注册方式：微信、qq或微博
     */
    void openWelcomeActivity(int target) {
        // The target uses the same codes as loginWithType: 1 WeChat, 2 QQ, 3 Weibo. The bundle
        // always carries register_way, nickname, sex and headimgurl. WeChat and QQ share the
        // "openid" key, Weibo sends uid and token only when both are non-null, and any other
        // target adds no id.
        Intent intent = new Intent(context, UKWelcomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("register_way", target);
        bundle.putString("nickname", nickname);
        bundle.putString("sex", sex);
        bundle.putString("headimgurl", headImgUrl);
        if (target == 1) {// 微信
            if (wechatOpenId != null) {
                bundle.putString("openid", wechatOpenId);
            }
        } else if (target == 2) {// QQ
            if (qqOpenId != null) {
                bundle.putString("openid", qqOpenId);
            }
        } else if (target == 3) {// 微博
            if (weiboUid != null && weiboToken != null) {
                bundle.putString("weibo_uid", weiboUid);
                bundle.putString("weibo_token", weiboToken);
            }
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 根据requestCode获取对应的SsoHandler
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng SSO handlers are keyed by requestCode; a result with no matching handler is passed
        // only to super.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    void loginEasemob(final String username, final String password) {
        // 调用sdk登陆方法登陆聊天服务器
        com.easemob.chat.EMChatManager.getInstance().login(username, password, new UKEasemobLoginCallback(this, username, password));
    }

    /**
     * Builds a map keyed by username from the server contact names and adds three fixed entries
     * (new friends, groups, chat room). The map is stored in UseekApplication and saved through
     * UserDao, then the blacklist and group list are fetched. Easemob failures propagate as
     * EaseMobException.
     */
    final void loadContacts() throws com.easemob.exceptions.EaseMobException {
        List<String> usernames = com.easemob.chat.EMContactManager.getInstance().getContactUserNames();
        com.easemob.util.EMLog.d("roster", "contacts size: " + usernames.size());
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            // A new User has no nick yet, so the header here is always derived from the username.
            setUserSortLetter(username, user);
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        User newFriends = new User();
        // The fixed items use the map keys as usernames, so a server contact with the same name is
        // replaced by the later put.
        newFriends.setUsername("item_new_friends");
        newFriends.setNick(getString(R.string.Application_and_notify));
        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = getString(R.string.group_chat);
        groupUser.setUsername("item_groups");

        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);
        // 添加"聊天室"
        User chatRoomItem = new User();
        String strChatRoom = getString(R.string.chat_room);
        chatRoomItem.setUsername("item_chatroom");
        chatRoomItem.setNick(strChatRoom);
        chatRoomItem.setHeader("");
        userlist.put("item_chatroom", chatRoomItem);
        // 存入内存
        UseekApplication.getInstance().setContactList(userlist);
        System.out.println("----------------" + userlist.values().toString());

        // 存入db
        com.easemob.chatuidemo.db.UserDao dao = new com.easemob.chatuidemo.db.UserDao(this);
        // UserDao takes a list, so the map values are copied into one.
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);
        // 获取黑名单列表
        List<String> blackList = com.easemob.chat.EMContactManager.getInstance().getBlackListUsernamesFromServer();
        com.easemob.chat.EMContactManager.getInstance().saveBlackList(blackList);
        // 获取群聊列表
        com.easemob.chat.EMGroupManager.getInstance().getGroupsFromServer();
    }

    /**
     * 根据user nick来设置sort letter
     * 
     * @param username
     * @param user
     */
    protected void setUserSortLetter(String username, User user) {
        // The header text comes from the nick when it is non-empty, otherwise from the username.
        // "item_new_friends" gets an empty header, and a leading digit gives "#": "007" becomes
        // "#". Otherwise the first character goes through HanziToPinyin, the first letter of the
        // token is uppercased, and anything outside a–z after lowering becomes "#".
        String letter;
        String nick = user.getNick();

        if (!TextUtils.isEmpty(nick)) {
            letter = nick;
        } else {
            letter = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(letter.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(((com.easemob.util.HanziToPinyin.Token) com.easemob.util.HanziToPinyin.getInstance().get(letter.substring(0, 1)).get(0)).target
                    .substring(0, 1).toUpperCase());
            char l = user.getHeader().toLowerCase().charAt(0);
            if (l < 'a' || l > 'z') {
                user.setHeader("#");
            }
        }
    }

}
