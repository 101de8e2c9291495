/*
 * Shows a login screen that signs a user in either with a name and password or through QQ, Sina or
 * Renren authorization, then stores the returned user and opens IncipIentActivity. All taps go
 * through the inner Click listener. The password path calls sendRequest with NUMBERS_LOGIN. Each
 * third-party path authorizes through the social controller, reads the platform's user info,
 * copies its uid into a field and posts a message to the handler, which sends NUMBERS_THIRDLOGIN.
 * threadRun builds the request for each of those caseTag values, and responseSuccessWork stores
 * the parsed user. A broadcast with action "ClEAR" closes the screen.
 */
package com.dalsarel.G3bluetooth.viewBrowse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsarel.G3bluetooth.Instrumental.BaseNetActivity;
import com.dalsarel.G3bluetooth.Instrumental.MD5encryption;
import com.dalsarel.G3bluetooth.Instrumental.MyApplication;
import com.dalsarel.G3bluetooth.Instrumental.PromptMessage;
import com.dalsarel.G3bluetooth.cmInterface.CommendRequest;
import com.dalsarel.G3bluetooth.cmInterface.RequestNumber;
import com.dalsarel.G3bluetooth.proessing.AnalyticalProcessing;
import com.dalsarel.G3bluetooth.sideslip.IncipIentActivity;
import com.dalsarel.G3bluetooth.substance.MyUserInfo;
import com.lanrezo.caimengmeng.bluetooth.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseNetActivity {
    private LinearLayout zhucebutton;// 注册按钮
    private TextView forgetPassword;// 忘记密码

    private EditText name;// 用户名输入框
    private EditText pass;// 密码输入框

    private LinearLayout layout;// 返回

    private Button button;// 登录按钮

    private ImageView QQ;// QQ登录
    private ImageView Sina;// 新浪登录
    private ImageView Renren;// 人人网登录

    String sinaUid;// 新浪id
    String QQLogin;// QQ的id
    String RENREN;// 人人的id
    private JSONObject QjsonObject;
    private JSONObject SJsonObject;
    private JSONObject RJsonObject;

    /**
     * Turns the message code into a third-party login request: 1 sends the QQ uid with type "1", 2
     * the Sina uid with "2", 3 the Renren uid with "3". Each callback assigns its uid field before
     * posting, and this handler reads that field. The parameter order is id, type, push channel
     * id, push user id, which threadRun reads by index 0 to 3. The no-argument Handler is bound to
     * the looper of the thread that builds the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendRequest(RequestNumber.NUMBERS_THIRDLOGIN, new Object[]{QQLogin, "1", MyApplication.getApplication().channelId, MyApplication.getApplication().Baidu_user_Id});
            } else if (msg.what == 2) {
                sendRequest(RequestNumber.NUMBERS_THIRDLOGIN, new Object[]{sinaUid, "2", MyApplication.getApplication().channelId, MyApplication.getApplication().Baidu_user_Id});
            } else if (msg.what == 3) {
                sendRequest(RequestNumber.NUMBERS_THIRDLOGIN, new Object[]{RENREN, "3", MyApplication.getApplication().channelId, MyApplication.getApplication().Baidu_user_Id});
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    /**
     * Builds the form fields for the request from the positional params and hands them to
     * AnalyticalProcessing.Login with the endpoint for that case. Any caseTag other than the two
     * login tags leaves map null, and null is returned.
     */
    @Override
    public Map<String, Object> threadRun(int caseTag, Object[] params)
            throws Exception {
        Map<String, Object> map = null;
        HashMap<String, String> hashmap;

        switch (caseTag) {
            case RequestNumber.NUMBERS_LOGIN: {
                hashmap = new HashMap<String, String>();
                hashmap.put("uname", (String) params[0]);
                // Only the MD5 digest from MD5encryption goes into the form, never the typed
                // password. For example, "abc" is sent as getMD5Str("abc").
                hashmap.put("pwd", MD5encryption.getMD5Str((String) params[1]));
                hashmap.put("push_channlid", (String) params[2]);
                hashmap.put("push_userid", (String) params[3]);
                map = AnalyticalProcessing.Login(hashmap, CommendRequest.URL_LOGIN);
                break;
            }
            case RequestNumber.NUMBERS_THIRDLOGIN:{
                hashmap = new HashMap<String, String>();
                hashmap.put("other_id", (String) params[0]);
                hashmap.put("other_type", (String) params[1]);
                hashmap.put("push_channlid", (String) params[2]);
                hashmap.put("push_userid", (String) params[3]);
                // Uses the same parser as the password login, only with URL_LOGIN2. Both cases
                // therefore produce the MyUserInfo that responseSuccessWork casts the result to.
                map = AnalyticalProcessing.Login(hashmap,CommendRequest.URL_LOGIN2);
                break;
            }
        }

        return map;
    }

    /**
     * Refills both fields from the saved preferences every time the screen returns to the
     * foreground. Anything typed before leaving is overwritten. Entry 0 of the list is the user
     * name and entry 1 the password.
     */
    protected void onResume() {
        super.onResume();
        List<String> list = GetPreferences();
        name.setText(list.get(0) + "");
        pass.setText(list.get(1) + "");
    }

    /**
     * One stateless listener type handles all seven clickable views and dispatches on the view id.
     * The separate instances made in initBaseView behave the same.
     */
    public class Click implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loginfanhui:// 返回
                    back();
                    break;
                case R.id.zhucebutton://  注册按钮
                    OpenActivity(RegisterActivity.class);
                    break;
                case R.id.denglulogin:// 登录按钮

                    String userName = name.getText().toString();
                    String password = pass.getText().toString();

                    // Only an exactly empty string is rejected. A name of "  " passes the checks
                    // and is sent.
                    if ("".equals(userName)) {
                        PromptMessage.show("用户名不能为空");
                    } else if ("".equals(password)) {
                        PromptMessage.show("密码不能为空");
                    } else {
                        sendRequest(RequestNumber.NUMBERS_LOGIN, new Object[]{userName, password, MyApplication.getApplication().channelId, MyApplication.getApplication().Baidu_user_Id});
                    }
                    break;
                case R.id.wangjipasswoed:// 忘记密码
                    OpenActivity(EmailActivity.class);
                    break;

                case R.id.QQlogin:// QQ登录

                    mController.loginout(LoginActivity.this, null);
                    mController.setShareContent("奇特神器");

                    mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ,
                            new SocializeListeners.UMAuthListener() {
                                @Override
                                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                                    // Stops when authorization returns no Bundle or a Bundle
                                    // without a "uid" entry, so getPlatformInfo is reached only
                                    // after authorization yields a uid.
                                    if (value == null
                                            || TextUtils.isEmpty(value.getString("uid"))) {
                                        PromptMessage.show("授权失败");
                                        return;
                                    }
                                    //获取用户id

                                    mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {

                                        @Override
                                        public void onStart() {
                                            Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete(int status, Map<String, Object> info) {
                                            // Only status 200 with non-null info goes on. Any
                                            // other status is only logged, so the user gets no
                                            // prompt and no login request is sent.
                                            if (status == 200 && info != null) {
                                                Set<String> keys = info.keySet();
                                                QjsonObject = new JSONObject();
                                                for (String key : keys) {
                                                    try {
                                                        // Every value is stored as its string form, so
                                                        // getString("uid") below can read the uid even if
                                                        // the platform returned it as a number.
                                                        QjsonObject.put(key, info.get(key).toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    // The uid used for the server login comes from the
                                                    // platform info, not from the authorization Bundle.
                                                    // If the info lacks "uid", getString throws and the
                                                    // catch shows the failure prompt.
                                                    QQLogin = QjsonObject.getString("uid");
                                                    PromptMessage.show("授权成功");
                                                    Message message = new Message();
                                                    message.what = 1;
                                                    // Posting to the handler sends the login request
                                                    // from the handler's looper once this callback has
                                                    // returned, rather than from inside the callback.
                                                    handler.sendMessage(message);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    PromptMessage.show("授权失败");
                                                }
                                            } else {
                                                Log.d("TestData", "发生错误：" + status);
                                            }
                                        }
                                    });
                                }

                                // Authorization errors, cancellations and starts are ignored here,
                                // so the user sees no feedback for them.
                                @Override
                                public void onError(SocializeException e, SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }
                            });
                    break;
                case R.id.xinlangdenglu:// 新浪微博登录


                    mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA,
                            new SocializeListeners.UMAuthListener() {
                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onError(SocializeException e, SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                                    // Unlike the QQ branch, Sina shows the success prompt as soon
                                    // as authorization returns a uid, before the platform info has
                                    // been read.
                                    if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                                        PromptMessage.show("授权成功");
                                    } else {

                                        PromptMessage.show("授权失败");
                                        return;
                                    }
                                    //获取用户id

                                    mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {

                                        @Override
                                        public void onStart() {
                                            Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete(int status, Map<String, Object> info) {
                                            // Same check as the QQ branch: a non-200 status or
                                            // null info is only logged.
                                            if (status == 200 && info != null) {

                                                StringBuilder sb = new StringBuilder();
                                                Set<String> keys = info.keySet();
                                                SJsonObject = new JSONObject();
                                                for (String key : keys) {
                                                    try {
                                                        SJsonObject.put(key, info.get(key).toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    // The Sina uid goes into sinaUid, which the
                                                    // handler's code 2 sends with type "2".
                                                    sinaUid = SJsonObject.getString("uid");
                                                    Message message = new Message();
                                                    message.what = 2;

                                                    handler.sendMessage(message);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    PromptMessage.show("授权失败");
                                                }
                                            } else {
                                                Log.d("TestData", "发生错误：" + status);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {

                                }
                            });
                    break;
                // The view with id weixindenglu starts the Renren authorization, and its uid is
                // sent with type "3".
                case R.id.weixindenglu:// 人人网登录

                    mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.RENREN,
                            new SocializeListeners.UMAuthListener() {
                                @Override
                                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                                    if (value == null
                                            || TextUtils.isEmpty(value.getString("uid"))) {
                                        PromptMessage.show("授权失败");
                                        return;
                                    }
                                    //获取用户id

                                    mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.RENREN, new SocializeListeners.UMDataListener() {

                                        @Override
                                        public void onStart() {
                                            Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete(int status, Map<String, Object> info) {
                                            if (status == 200 && info != null) {
                                                Set<String> keys = info.keySet();
                                                RJsonObject = new JSONObject();
                                                for (String key : keys) {
                                                    try {
                                                        RJsonObject.put(key, info.get(key).toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    RENREN = RJsonObject.getString("uid");
                                                    Message message = new Message();
                                                    message.what = 3;
                                                    // The message is queued before the success prompt is
                                                    // shown. The handler still sends the request only
                                                    // after this callback returns.
                                                    handler.sendMessage(message);
                                                    PromptMessage.show("授权成功");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    PromptMessage.show("授权失败");
                                                }
                                            } else {
                                                Log.d("TestData", "发生错误：" + status);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(SocializeException e, SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {

                                }

                                @Override
                                public void onStart(SHARE_MEDIA platform) {

                                }
                            });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created as a field initializer, so it already exists when onCreate, initBaseView and the
     * click callbacks use it. It is keyed by the descriptor "com.umeng.login".
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login",
            RequestType.SOCIAL);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An IntentFilter matches actions exactly and case-sensitively, so this receiver only gets
        // "ClEAR". The equalsIgnoreCase test in onReceive passes for every intent delivered
        // through this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ClEAR");
        LoginActivity.this.registerReceiver(registered, filter);
    }

    /**
     * Closes this screen when the "ClEAR" broadcast arrives. It is registered in onCreate and must
     * be unregistered in onDestroy; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    BroadcastReceiver registered = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("ClEAR")) {
                finish();
            }
        }
    };

    @Override
    protected void initBaseView() {
        // Enables the QQ platform on the controller's config before any QQ authorization can be
        // started from a click.
        mController.getConfig().supportQQPlatform(this, "http://www.app.example");

        // The findViewById lookups return these views only once the activity_login layout from
        // setConView is attached.
        zhucebutton = (LinearLayout) findViewById(R.id.zhucebutton);
        forgetPassword = (TextView) findViewById(R.id.wangjipasswoed);

        name = (EditText) findViewById(R.id.nametext);
        pass = (EditText) findViewById(R.id.passtext);

        layout = (LinearLayout) findViewById(R.id.loginfanhui);

        button = (Button) findViewById(R.id.denglulogin);
        QQ = (ImageView) findViewById(R.id.QQlogin);
        Sina = (ImageView) findViewById(R.id.xinlangdenglu);
        Renren = (ImageView) findViewById(R.id.weixindenglu);

        button.setOnClickListener(new Click());
        zhucebutton.setOnClickListener(new Click());
        forgetPassword.setOnClickListener(new Click());
        layout.setOnClickListener(new Click());
        QQ.setOnClickListener(new Click());
        Sina.setOnClickListener(new Click());
        Renren.setOnClickListener(new Click());

        // 删除 某个平台授权 platform指定的平台，如SHARE_MEDIA。SINA
        mController.deleteOauth(this, SHARE_MEDIA.SINA, null);

        // Stored authorizations for Sina, QZone and QQ are removed here and again in onDestroy.
        // Renren's is not removed in either place.
        mController.deleteOauth(this, SHARE_MEDIA.QZONE, null);

        mController.deleteOauth(this, SHARE_MEDIA.QQ, null);

        // Prefills the fields the same way onResume does: entry 0 goes to the name field and entry
        // 1 to the password field.
        List<String> list = GetPreferences();

        name.setText(list.get(0) + "");
        pass.setText(list.get(1) + "");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(registered);
        mController.deleteOauth(this, SHARE_MEDIA.SINA, null);

        mController.deleteOauth(this, SHARE_MEDIA.QZONE, null);

        mController.deleteOauth(this, SHARE_MEDIA.QQ, null);
    }

    /**
     * Inflates activity_login with no parent, so the layout's root is returned unattached.
     */
    protected View setConView() {
        return getLayoutInflater().inflate(R.layout.activity_login, null);
    }

    @Override
    public void responseFailsWork(int caseTag) {
        super.responseFailsWork(caseTag);
        // Every failed request, password or third-party, shows the same timeout prompt after the
        // base class's handling.
        PromptMessage.show("链接服务超时！请重新登录！");
    }

    /**
     * Both login kinds are handled the same way. A null result does nothing here, so the login
     * screen stays open. The base implementation runs last for every caseTag, even after finish
     * has been called.
     */
    @Override
    public void responseSuccessWork(Object object, int caseTag, Object[] arr) {
        switch (caseTag) {
            //登陆
            case RequestNumber.NUMBERS_LOGIN: {
                MyUserInfo userInfo = (MyUserInfo) object;
                if (userInfo != null) {
                    //存储用户信息
                    MyApplication.getApplication().setUserInfo(userInfo);
                    // Saves whatever is currently in the name and password fields together with
                    // the new user's id, token and head icon. On a third-party login these fields
                    // hold the prefilled or typed values, not the platform uid.
                    Preferences(name.getText().toString(), pass.getText().toString(), MyApplication.getApplication().getUserInfo().getUser_id(), MyApplication.getApplication().getUserInfo().getUser_token(), MyApplication.getApplication().getUserInfo().getUser_headIcon());// 存储登录信息

                    //存储第一次进入
                    MyApplication.getApplication().PreferencesFirstEnter("2");

                    //存储联系方式
                    MyApplication.getApplication().PreferencesPhoneNumber(userInfo.getContact_way());

                    // Opening IncipIentActivity and then finishing removes the login screen from
                    // the back stack, so pressing back does not return to it.
                    OpenActivity(IncipIentActivity.class);

                    finish();
                }
                break;
            }
            //第三方平台登陆
            case RequestNumber.NUMBERS_THIRDLOGIN:{
                MyUserInfo userInfo = (MyUserInfo) object;
                if (userInfo != null){
                    //存储用户信息
                    MyApplication.getApplication().setUserInfo(userInfo);
                    // Same storage as the password login: the name and password text comes from
                    // the fields on screen, and the ids come from the user just stored in
                    // MyApplication.
                    Preferences(name.getText().toString(), pass.getText().toString(), MyApplication.getApplication().getUserInfo().getUser_id(), MyApplication.getApplication().getUserInfo().getUser_token(), MyApplication.getApplication().getUserInfo().getUser_headIcon());// 存储登录信息

                    //存储第一次进入
                    MyApplication.getApplication().PreferencesFirstEnter("2");

                    //存储联系方式
                    MyApplication.getApplication().PreferencesPhoneNumber(userInfo.getContact_way());

                    OpenActivity(IncipIentActivity.class);

                    finish();
                }
                break;
            }
            default:
                break;
        }
        super.responseSuccessWork(object, caseTag, arr);
    }
}
