/*
 * Runs the login screen, which offers three ways in: QQ authorization through the Tencent SDK, a
 * phone number plus an SMS code through SMSSDK, or a login keyed on the device model. Every path
 * ends in completeLogin. That method stores the account in per-user preferences, fills the shared
 * AppLoginUser, posts a message with what 1000 on the event bus and closes the screen. The SMS
 * path is asynchronous: the click listeners only call SMSSDK, and SmsEventHandler later starts the
 * countdown, calls loginWithPhone or shows an error through handleSmsError. The agreed flag gates
 * the QQ, device and SMS login buttons but not the send-code button.
 */
package com.bradanix.pdf.modules.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.tools.utils.SharePrefrenceHelper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseActivity;
import com.bradanix.pdf.common.bean.AppLoginUser;
import com.bradanix.pdf.common.typeface.CheckBoxRegular;
import com.bradanix.pdf.common.typeface.EditTextRegular;
import com.bradanix.pdf.common.typeface.TextRegular;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Constants;
import app.util.EventBusUtils;
import app.util.LogUtils;
import app.util.PrefsUtils;
import app.util.SystemUtils;

import toast.ToastUtil;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {
    /**
     * Set in initView and passed to Tencent.onActivityResultData, so the QQ authorization result
     * that comes back to this activity reaches a BaseUiListener.
     */
    public IUiListener qqListener;
    public final View.OnClickListener backListener = view -> finish();
    public final View.OnClickListener qqLoginListener = v -> {
        if (!this.agreed) {
            ToastUtil.show(this, getString(R.string.tv_un_checkbox));
            return;
        }
        // Starts QQ authorization with scope "all" only when the SDK instance exists and has no
        // valid session; if there is already a valid session or no instance, the click shows
        // nothing.
        if (PDFFormat.getTencent() != null && !PDFFormat.getTencent().isSessionValid()) {
            PDFFormat.getTencent().login(this, "all", new BaseUiListener());
        }
    };
    public final View.OnClickListener deviceLoginListener = v -> {
        if (!this.agreed) {
            ToastUtil.show(this, getString(R.string.tv_un_checkbox));
            return;
        }
        loginAsDevice();
    };
    public final View.OnClickListener termsListener = v -> SystemUtils.openWebPage(this, "https://www.pdftools.example/privacy/terms", getString(R.string.tv_terms_service));
    public final View.OnClickListener policyListener = v -> SystemUtils.openWebPage(this, "https://www.pdftools.example/privacy/pdf", getString(R.string.tv_privacy_policy));

    /**
     * Five-digit suffix, set once per screen by generateRandomCode and appended to the device
     * login's phone value.
     */
    public long randomCode;

    /**
     * Serves both as the minimum gap between code requests and as the length of the button
     * countdown; 60 gives 60000 ms for the rate check.
     */
    public final int COUNTDOWN_SECONDS = 60;
    /**
     * Seconds left on the send-code button. SmsEventHandler sets it to COUNTDOWN_SECONDS after a
     * successful request, and handler counts it down.
     */
    public int countdown;
    public TextRegular getCodeButton;
    public EditTextRegular codeEdit;
    public EditTextRegular phoneEdit;
    public RelativeLayout smsLayout;
    public TextRegular smsLoginText;
    public SharePrefrenceHelper smsPrefs;
    public Handler handler;
    public EventHandler smsEventHandler;
    public final View.OnClickListener sendCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // START_TIME_KEY holds the time of the last successful code request, written by
            // SmsEventHandler into smsPrefs rather than into a field of this object.
            long timestamp = smsPrefs.getLong(START_TIME_KEY);
            // Example: with a request stored at t and a click at t plus 45000 ms, 45000 < 60000,
            // so the click is refused with the busy hint.
            boolean tooFrequent = (System.currentTimeMillis() - timestamp) < COUNTDOWN_SECONDS * 1000;
            if (tooFrequent) {
                ToastUtil.show(LoginActivity.this, getString(R.string.tv_busy_hint));
                return;
            }
            if (SystemUtils.isNetworkDisconnected(LoginActivity.this)) {
                ToastUtil.show(LoginActivity.this, getString(R.string.tv_network_error));
                return;
            }
            // Only asks SMSSDK to send the code; the countdown and the stored time are set later,
            // in SmsEventHandler, and only if the request completes.
            SMSSDK.getVerificationCode(Constants.COUNTRY_CODE_CN, String.valueOf(phoneEdit.getText()), "6563730", null);
        }
    };
    public static final String START_TIME_KEY = "start_time";

    /**
     * Verifies the typed code, checking the network before the agreement flag.
     */
    public final View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SystemUtils.isNetworkDisconnected(LoginActivity.this)) {
                ToastUtil.show(LoginActivity.this, getString(R.string.tv_network_error));
                return;
            }
            if (!agreed) {
                ToastUtil.show(LoginActivity.this, getString(R.string.tv_un_checkbox));
                return;
            }
            // A review account only where the settings login.review.phone and login.review.code name one
            if (String.valueOf(phoneEdit.getText()).equals(System.getProperty("login.review.phone")) & String.valueOf(codeEdit.getText()).equals(System.getProperty("login.review.code"))) {
                // A match logs in at once without contacting SMSSDK. When either property is
                // unset, getProperty returns null, equals gives false and the submit path below is
                // taken.
                loginWithPhone();
                return;
            }
            // The outcome arrives in SmsEventHandler, which calls loginWithPhone on success and
            // handleSmsError otherwise.
            SMSSDK.submitVerificationCode(Constants.COUNTRY_CODE_CN, String.valueOf(phoneEdit.getText()), String.valueOf(codeEdit.getText()));
        }
    };
    /**
     * Mirrors the privacy checkbox. It is a boxed Boolean, so it must stay non-null for the
     * unboxing in the gates.
     */
    public Boolean agreed = false;

    /**
     * Wires the clicks, text watchers, countdown handler and SMS callback. It reads the view
     * fields, so initViews has to run first; the registration of smsEventHandler made here is
     * undone in onDestroy.
     */
    public final void bindListeners() {
        getCodeButton.setOnClickListener(sendCodeListener);
        smsLayout.setOnClickListener(loginListener);
        CheckBoxRegular agreeCheckBox = findViewById(R.id.check_box_login);
        agreeCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> agreed = isChecked);
        View serviceText = findViewById(R.id.tv_login_service);
        serviceText.setOnClickListener(termsListener);
        TextRegular policyText = findViewById(R.id.tv_login_policy);
        policyText.setSelected(true);
        policyText.setOnClickListener(policyListener);
        findViewById(R.id.image_register_back).setOnClickListener(backListener);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The send-code button turns on once the phone field holds more than five
                // characters, for example six.
                getCodeButton.setEnabled(phoneEdit.getText() != null && phoneEdit.getText().length() > 5);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The login controls need a code of at least six characters and a phone of more
                // than five. This check runs only on code edits, so changing the phone alone does
                // not refresh them.
                smsLoginText.setEnabled(codeEdit.getText() != null && codeEdit.getText().length() >= 6 &&
                        phoneEdit.getText() != null && phoneEdit.getText().length() > 5);
                smsLayout.setEnabled(codeEdit.getText() != null && codeEdit.getText().length() >= 6 &&
                        phoneEdit.getText() != null && phoneEdit.getText().length() > 5);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Countdown driven by self-posted messages. Each tick shows the remaining seconds,
        // disables the button, decrements and posts again after 1000 ms. Starting from 60 this
        // gives ticks 60 down to 1, then the button is re-enabled with its plain label.
        handler=new Handler(Looper.getMainLooper()){
            @Override
            @SuppressLint("SetTextI18n")
            public void handleMessage(@NonNull Message msg) {
                if(getCodeButton==null){
                    return;
                }
                if(countdown>0){
                    getCodeButton.setText(getString(R.string.tv_get_code)+"("+countdown+"s)");
                    getCodeButton.setEnabled(false);
                    countdown--;
                    handler.sendEmptyMessageDelayed(0,1000);
                }else{
                    getCodeButton.setText(R.string.tv_get_code);
                    getCodeButton.setEnabled(true);
                }
            }
        };
        // SMSSDK callbacks for both requesting and submitting codes go to this handler until
        // onDestroy unregisters it.
        smsEventHandler = new SmsEventHandler(this);
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * QQ登录接口回调
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastUtil.show(LoginActivity.this, getString(R.string.tv_qq_login_cancel));
        }

        @Override
        public void onComplete(Object response) {
            // Both openid and access_token must be non-empty before they are set on the shared
            // Tencent instance, because fetchQqUserInfo builds its request from that token.
            try {
                JSONObject jsonObject = (JSONObject) response;
                final String openid = jsonObject.optString("openid");
                final String accessToken = jsonObject.optString("access_token");
                final String expires = jsonObject.optString("expires_in");

                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(accessToken)) {
                    LogUtils.debug("QQ登录失败：openid 或 accessToken 为空");
                    ToastUtil.show(LoginActivity.this, getString(R.string.tv_qq_login_fail));
                    return;
                }

                // 设置凭证
                PDFFormat.getTencent().setOpenId(openid);
                // expires is passed as the string read from expires_in, which optString leaves
                // empty if the key is absent.
                PDFFormat.getTencent().setAccessToken(accessToken, expires);

                // 获取用户信息（需检查返回值）
                boolean[] hasReceived = fetchQqUserInfo();

                // 设置超时机制，防止长时间未回调
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The flag array is shared with the listeners from fetchQqUserInfo. If none of
                    // them has fired within 5000 ms a timeout toast is shown; a reply that comes
                    // later still completes the login.
                    if (!hasReceived[0]) {
                        LogUtils.debug("获取QQ用户信息超时");
                        ToastUtil.show(LoginActivity.this, getString(R.string.tv_qq_info_time_out));
                    }
                }, 5000);

            } catch (Exception e) {
                // Covers a response that is not a JSONObject and any failure while setting the
                // credentials.
                LogUtils.debug("QQ登录异常: " + e.getMessage());
                ToastUtil.show(LoginActivity.this, getString(R.string.tv_qq_login_fail));
            }
        }

        @Override
        public void onError(UiError e) {
            LogUtils.debug("QQ登录失败：" + e.errorMessage);
            ToastUtil.show(LoginActivity.this, getString(R.string.tv_qq_fail) + e.errorMessage);
        }

        @Override
        public void onWarning(int code) {
            LogUtils.error("QQ登录警告码：" + code);
        }
    }

    /**
     * Asks the SDK for the profile of the newly authorized user and returns at once. The
     * one-element array is the only channel back: any completion, error or cancel sets it to true,
     * so the caller's timeout can tell whether a reply came. onWarning leaves it false.
     */
    public final boolean[] fetchQqUserInfo() {
        UserInfo info = new UserInfo(getApplicationContext(), PDFFormat.getTencent().getQQToken());
        // 标志位：是否已收到回调
        final boolean[] hasReceived = {false};

        IUiListener userInfoListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                hasReceived[0] = true;
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    String nickname = jsonObject.optString("nickname");
                    String avatarUrl = jsonObject.optString("figureurl_qq_2");

                    if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.startsWith("http:")) {
                        avatarUrl = avatarUrl.replace("http:", "https:");
                    }

                    // The open id serves as both the phone value and the user id, so the QQ
                    // account's preferences file is "user" followed by the open id.
                    completeLogin("qq_uid", nickname, PDFFormat.getTencent().getOpenId(), PDFFormat.getTencent().getOpenId(), avatarUrl);

                } catch (Exception ex) {
                    LogUtils.debug("解析QQ用户信息异常：" + ex.getMessage());
                    ToastUtil.show(LoginActivity.this, getString(R.string.tv_qq_info_fail));
                }
            }

            @Override
            public void onError(UiError uiError) {
                hasReceived[0] = true;
                LogUtils.debug("获取QQ用户信息失败：" + uiError.errorMessage);
                ToastUtil.show(LoginActivity.this, "获取QQ用户信息失败：" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                hasReceived[0] = true;
                ToastUtil.show(LoginActivity.this, getString(R.string.tv_qq_login_cancel));
            }

            @Override
            public void onWarning(int code) {
                LogUtils.error("QQ用户信息警告码：" + code);
            }
        };

        info.getUserInfo(userInfoListener);
        return hasReceived;
    }

    /**
     * Turns an SMSSDK failure into a toast. The data's text is expected to start with
     * java.lang.Throwable followed by a JSON body; that text is rewritten into {"result": ...} and
     * parsed twice to read the status. Example: "java.lang.Throwable: {\"status\":468}" becomes
     * {"result": {"status":468}}, whose result string yields status "468" and the code-error
     * toast.
     */
    public final void handleSmsError(Object data) {
        try {
            JSONObject resultObj = new JSONObject(data.toString().trim().replace("java.lang.Throwable", "{\"result\"") + "}");
            String result = resultObj.getString("result");
            // Status codes are grouped onto four message strings plus a separate one for 489; any
            // other status shows the raw text.
            switch ((new JSONObject(result)).getString("status")) {
                case "456":
                case "457":
                case "458":
                    ToastUtil.show(this, getString(R.string.tv_phone_null));
                    break;
                case "462":
                case "463":
                case "464":
                case "465":
                case "472":
                case "477":
                case "478":
                case "601":
                    ToastUtil.show(this, getString(R.string.tv_code_num));
                    break;
                case "466":
                case "467":
                    ToastUtil.show(this, getString(R.string.tv_code_error_3));
                    break;
                case "468":
                    ToastUtil.show(this, getString(R.string.tv_code_error));
                    break;
                case "489":
                    ToastUtil.show(this, getString(R.string.tv_code_error_md5));
                    break;
                default:
                    ToastUtil.show(this, data.toString());
                    break;
            }
        } catch (JSONException e) {
            // Text that is not in the expected shape, or that lacks result or status, is shown as
            // it is.
            ToastUtil.show(this, data.toString());
        }
    }

    /**
     * Completes a phone login. Pending countdown ticks are dropped first, since the screen is
     * about to finish.
     */
    public final void loginWithPhone() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        String phoneNumber = String.valueOf(phoneEdit.getText());
        // Masks eleven-digit runs, so 12345678901 becomes 123****8901; a shorter number stays as
        // typed.
        String maskedPhone = phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        // The device model serves as the display name and the masked number as the user id, so the
        // per-user preferences key is built from the masked form.
        completeLogin("phone_uid", SystemUtils.getDeviceModel(), phoneNumber, maskedPhone, "");
    }

    /**
     * Rejection loop: draws below 0.1 are discarded and drawn again, so 100000 times the value,
     * truncated, lies between 10000 and 99999. A draw of 0.5 gives 50000, while 0.05 would have
     * given 5000 and is rejected.
     */
    public final void generateRandomCode() {
        double random;
        do {
            random = Math.random();
            randomCode = (long)(100000 * random);
        } while (random < 0.1);
    }

    /**
     * Shared end of every login path. type is the analytics event id, userId names both the
     * analytics profile and the per-user preferences file, and phone is stored separately from
     * userId.
     */
    public final void completeLogin(String type, String name, String phone, String userId, String avatarUrl) {
        ToastUtil.show(this, getString(R.string.tv_login_success));
        MobclickAgent.onProfileSignIn(userId);
        MobclickAgent.onEvent(this, type, userId);
        // Records userId as the current account in the app preferences, then marks that user as
        // not a visitor before the per-user file is read below.
        PrefsUtils.setString("app", "", userId);
        PrefsUtils.setBoolean("user" + userId, "isVisitor", false);

        SharedPreferences prefs = PrefsUtils.getPrefs("user" + userId);
        PrefsUtils.putString(prefs, "name", name);
        PrefsUtils.putString(prefs, "account", userId);
        PrefsUtils.putString(prefs, "phone", phone);
        PrefsUtils.putString(prefs, "user_avatar", avatarUrl);

        // Updates the shared AppLoginUser in place; isVisitor comes from the per-user file and
        // falls back to false if the key is absent.
        AppLoginUser loginUser = PDFFormat.getLoginUser();
        if (!prefs.contains("isVisitor")) {
            loginUser.isVisitor = false;
        } else {
            loginUser.isVisitor = prefs.getBoolean("isVisitor", true);
        }
        loginUser.uid = userId;
        loginUser.name = name;
        loginUser.account = userId;
        loginUser.phone = phone;
        loginUser.user_avatar = avatarUrl;

        // Listeners on the event bus learn of the login through what 1000. finish follows, so this
        // screen closes whichever path called in.
        Message message = Message.obtain();
        message.what = 1000;
        EventBusUtils.post(message);
        finish();
    }

    /**
     * Device login: the display name is the model, the user id is the model plus the ☛ mark, and
     * the stored phone also appends randomCode. For example, model X with code 48213 gives user id
     * "X☛" and phone "X☛48213".
     */
    public final void loginAsDevice() {
        String deviceModel = SystemUtils.getDeviceModel();
        String deviceId = SystemUtils.getDeviceModel() + "☛";
        completeLogin("system_uid", deviceModel, deviceId + randomCode, deviceId, "");
    }

    /**
     * Looks up the login views, so activity_login must already be the content view, as set in
     * initView. It then routes the QQ and device clicks and asks for the keyboard on the phone
     * field.
     */
    public final void initViews() {
        phoneEdit = findViewById(R.id.edit_login_phone);
        getCodeButton = findViewById(R.id.get_login_code);
        codeEdit = findViewById(R.id.edit_login_code);
        smsLayout = findViewById(R.id.layout_login_sms);
        smsLoginText = findViewById(R.id.tv_login_sms);

        View qqLayout = findViewById(R.id.layout_login_qq);
        qqLayout.setOnClickListener(qqLoginListener);

        View deviceLayout = findViewById(R.id.layout_login_device);
        deviceLayout.setOnClickListener(deviceLoginListener);

        // 弹出软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneEdit, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Order matters here: first the views, then the listeners and handlers, then the random code.
     * The three SMS controls start disabled until the text watchers enable them, and smsPrefs is
     * opened on file sms_sp for the send-code listener to read.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initViews();
        bindListeners();
        generateRandomCode();

        smsLayout.setEnabled(false);
        smsLoginText.setEnabled(false);
        getCodeButton.setEnabled(false);
        smsPrefs = new SharePrefrenceHelper(this);
        smsPrefs.open("sms_sp");
    }

    /**
     * Hides the base title bar and loading view, sets the login layout and creates the QQ callback
     * that onActivityResult uses.
     */
    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        loadLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_login);
        qqListener = new BaseUiListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the QQ authorization activity result to the SDK, which reports it to qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks and unregisters the SMS callback, so neither reaches the
        // activity after it is destroyed.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(smsEventHandler!=null){
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity while a view has focus hides the soft keyboard and
        // returns whether it was hidden; the event is then not passed to the base class.
        if ((getCurrentFocus() != null)) {
            return ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }
    }
}
