/*
 * Signs a user in with a phone number and an SMS code. Tapping the send button validates the
 * number, starts a 60-second cooldown on that button and passes the number to the presenter. The
 * login button stays disabled until the phone field holds exactly 11 characters and the code field
 * exactly 6; pressing it passes both to the presenter. The public methods newUserHandler,
 * oldUserHandler, loginSuccess, cancelTimerShowWhy and showBusy update the screen for each
 * outcome. A successful login stores the phone as the token and opens MainActivity, and a stored
 * token that differs from the fixed default skips this screen altogether.
 */
package com.brideto.aiyouyou.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.pojo.CommonPojo;
import com.brideto.aiyouyou.presenter.LoginActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.TyclTextUtil;

/**
 * 登录界面 登录分为三步：
 * 第一步 检查手机号是否合格，是则
 * 第二步 发送手机短信验证码，
 * 第三步 检查短信验证码是正确可以登录。
 */
public class LoginActivity extends BaseActivity<LoginActivity, LoginActivityPresenter> {
    private static final String TAG = "LoginActivity";

    private EditText mEtUserPhone;
    private TextView mBnSendCdTime;
    private EditText mEtSmsKey;
    private Button mBnLogin;
    private ProgressBar mPbLogin;
    /**
     * These two flags are set by the text watchers, and the login button is enabled only while
     * both are true.
     */
    private boolean mPhoneCompleted = false;
    private boolean mSmsKeyCompleted = false;
    private TextView mTvTitle;

    /**
     * Counts down 60 seconds with one tick per second. For example, 59400 ms remaining shows as 59
     * because integer division drops the fraction. The send button stays disabled on each tick
     * until onFinish restores its label and enables it.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBnSendCdTime.setText((millisUntilFinished / 1000) + " 秒后重发");
            mBnSendCdTime.setEnabled(false);
        }

        @Override
        public void onFinish() {
            mBnSendCdTime.setText("获取验证码");
            mBnSendCdTime.setEnabled(true);
        }
    };

    /**
     * FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. Together
     * they empty the existing task, so the login screen becomes its only activity and back cannot
     * return to the screens before it.
     */
    public static void startAndClearTask(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void findView() {
        Log.d(TAG, "findView: ");
        // setStatusBarColor exists only from API 21. The flags let the layout extend under the
        // status bar, and colour 0 makes the bar fully transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            //noinspection all
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(0);
        }

        // A token that differs from the fixed default means a phone was stored by an earlier
        // login. finish only schedules closing, so the rest of findView still runs after the jump
        // to the main screen.
        if (!MyApp.getToken().equals("Welcome to visit my site site.example or email me at someone@mail.example")) {
            // Token 不为默认值,直接去到主页
            navToMainFinishThis(null);
        }

        mEtUserPhone = findViewById(R.id.et_user_phone);
        mBnSendCdTime = findViewById(R.id.bn_send_cd_time);
        mEtSmsKey = findViewById(R.id.et_sms_key);
        mBnLogin = findViewById(R.id.bn_login);
        mPbLogin = findViewById(R.id.pb_login);
        mTvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initView() {
        mBnLogin.setOnClickListener(this::loginHandler);

        // Both fields start empty, so login begins disabled.
        setLoginButtonClickable(false);

        mEtUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check is on exact length. For example, 10 or 12 characters clear the flag,
                // and 11 set it only if the code flag is already true.
                mPhoneCompleted = s.length() == 11;
                setLoginButtonClickable(mSmsKeyCompleted && mPhoneCompleted);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtSmsKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same rule applies to the code: only exactly 6 characters count as complete.
                mSmsKeyCompleted = s.length() == 6;
                setLoginButtonClickable(mSmsKeyCompleted && mPhoneCompleted);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard's Go action on the code field triggers the same login path as the button.
        // Returning true consumes that action; every other action is left to the default handling.
        mEtSmsKey.setOnEditorActionListener((v, actionId, event) -> {
            boolean isHandled = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                loginHandler(mBnLogin);
                isHandled = true;
            }
            return isHandled;
        });

        // The send button's label is also where the countdown is displayed.
        mBnSendCdTime.setOnClickListener(this::checkPhoneOrObtainSms);
    }

    /**
     * 非平台会员用户，显示弹出窗口，提示在微信注册
     */
    public void newUserHandler(View v) {
        new AlertDialog.Builder(this)
                .setTitle("请在微信注册！")
                .setMessage("非平台会员用户，请在微信注册！")
                .setPositiveButton("好的", (dialog, which) -> {
                })
                .show();

        // 取消计时
        mCountDownTimer.cancel();
        // cancel does not invoke onFinish, so it is called by hand to re-enable the send button
        // and restore its label at once.
        mCountDownTimer.onFinish();
    }

    /**
     * 当检测用户是老用户（已经注册过的），获取短信验证码成功时，修改UI
     *
     * @param v 点击的控件
     */
    public void oldUserHandler(View v, CommonPojo sendSmsPojo) {
        Snackbar.make(v, sendSmsPojo.msg, Snackbar.LENGTH_LONG).show();
        // Changing the title tells the user the screen is now at the SMS-code step.
        mTvTitle.setText("手机短信验证");
    }

    /**
     * 当短信验证成功时，显示提示信息，并去到MainActivity
     *
     * @param v            点击的控件
     * @param phone        手机号，作为 Token 保存
     * @param checkSmsPojo 通用的返回值
     */
    public void loginSuccess(View v, String phone, CommonPojo checkSmsPojo) {
        Snackbar.make(v, checkSmsPojo.msg, Snackbar.LENGTH_LONG).show();

        // The phone number becomes the token. findView compares it against the default on later
        // launches to skip this screen.
        MyApp.setToken(phone);
        navToMainFinishThis(v);
    }

    /**
     * 服务器返回值不正确时，取消计时，并显示相关信息
     */
    public void cancelTimerShowWhy(View v, CommonPojo commonPojo) {
        mCountDownTimer.cancel();
        // As in newUserHandler, onFinish is called by hand because cancel alone leaves the button
        // disabled with a stale count.
        mCountDownTimer.onFinish();
        Snackbar.make(v, commonPojo.msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * 当用户点击登录按钮时，显示登录进度条，直到登录失败或者去到主页
     *
     * @param show 是否显示
     */
    public void showBusy(boolean show) {
        // Hiding the button while the progress bar shows prevents a second login tap while a
        // request is in flight.
        if (show) {
            mBnLogin.setVisibility(View.GONE);
            mPbLogin.setVisibility(View.VISIBLE);
        } else {
            mBnLogin.setVisibility(View.VISIBLE);
            mPbLogin.setVisibility(View.GONE);
        }
    }

    /**
     * 登录验证短信，展示进度条，交由 Presenter 验证
     *
     * @param v 登录按钮
     */
    private void loginHandler(View v) {
        // Busy is shown before validation and reverted if the phone is rejected, so an invalid
        // number never leaves the spinner running.
        showBusy(true);
        String phone = mEtUserPhone.getText().toString();
        if (TyclTextUtil.isTelephoneNumberValid(phone)) {
            // The code is trimmed but the phone is not, so a phone with surrounding spaces goes to
            // the validity check unchanged.
            String code = mEtSmsKey.getText().toString().trim();
            mPresenter.loginCheckSmsKey(v, phone, code);
        } else {
            showBusy(false);
            mEtUserPhone.requestFocus();
            mEtUserPhone.setError("请输入正确的手机号！");
        }
    }

    /**
     * 开始计时并检查手机号，合格则交由 Presenter 检测是否是平台会员用户
     */
    private void checkPhoneOrObtainSms(View v) {
        String phone = mEtUserPhone.getText().toString();
        if (TyclTextUtil.isTelephoneNumberValid(phone)) {
            // The timer starts before the request, so the error callbacks above must cancel it to
            // free the button again.
            mCountDownTimer.start();
            mPresenter.checkPhone(v, phone);
        } else {
            mEtUserPhone.requestFocus();
            mEtUserPhone.setError("请输入正确的手机号！");
        }
    }

    private void setLoginButtonClickable(boolean clickable) {
        if (clickable) {
            // The colour only signals the state; setEnabled below is what actually blocks clicks.
            mBnLogin.setBackgroundColor(getResources().getColor(R.color.enable_selected_bn));
        } else {
            mBnLogin.setBackgroundColor(getResources().getColor(R.color.disable_selected_bn));
        }
        mBnLogin.setEnabled(clickable);
    }

    private void navToMainFinishThis(@Nullable View v) {
        MainActivity.start(this);
        finish();
        // The fade replaces the default transition for this switch to the main screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending ticks from writing to the send button after the activity is
        // destroyed.
        mCountDownTimer.cancel();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginActivityPresenter createPresenter() {
        return new LoginActivityPresenter();
    }
}
