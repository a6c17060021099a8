/*
 * Shows the settings screen. On opening it sets up the toolbar and the logout, about, feedback and
 * cache-clearing rows, and fetches the user's phone number and payment-password status from the
 * mine service. Logout wipes the SPUtil preferences, replaces the token held by MyApp, opens the
 * login screen and finishes this one. The cache size is read through CacheCleanUtil when the
 * screen opens and again after each clear, so the label follows the real size. Network results are
 * observed on the main thread because their callbacks update views.
 */
package com.brideto.aiyouyou.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.SettingPojo;
import com.brideto.aiyouyou.presenter.SettingActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.CacheCleanUtil;
import me.raldator.baseframework.util.SPUtil;
import me.raldator.baseframework.util.ToolbarUtil;

public class SettingActivity extends BaseActivity<SettingActivity, SettingActivityPresenter> {
    private Toolbar mToolbar;
    private LinearLayout mLlClearCache;
    private TextView mTvCacheSize;
    private LinearLayout mLlAdvice;
    private LinearLayout mLlPhone;
    private TextView mTvPhone;
    private LinearLayout mLlTradeKey;
    private TextView mTvPwdStatus;
    private LinearLayout mLlAbout;
    private Switch mSwitchPush;
    private LinearLayout mLlHelp;
    private Button mBnExit;

    /**
     * Uses a plain intent with no extras, because everything the screen shows is loaded in
     * initView.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void findView() {
        // Each cast must match the widget type in activity_setting, or a ClassCastException is
        // thrown at runtime.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLlClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        mTvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        mLlAdvice = (LinearLayout) findViewById(R.id.ll_advice);
        mLlPhone = (LinearLayout) findViewById(R.id.ll_phone);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mLlTradeKey = (LinearLayout) findViewById(R.id.ll_trade_key);
        mTvPwdStatus = (TextView) findViewById(R.id.tv_pwd_status);
        mLlAbout = (LinearLayout) findViewById(R.id.ll_about);
        mSwitchPush = (Switch) findViewById(R.id.switch_push);
        mLlHelp = (LinearLayout) findViewById(R.id.ll_help);
        mBnExit = (Button) findViewById(R.id.bn_exit);
    }

    /**
     * Supplies no presenter instance; the screen's work is done directly in initView.
     */
    @Override
    protected SettingActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "设置", this)
                .setNavigationOnClickListener(v -> onBackPressed());
        // 退出
        mBnExit.setOnClickListener(v -> {
            // Preferences are cleared before the token is replaced and the login screen is opened,
            // so nothing saved for the old session is left in them.
            SPUtil spUtil = SPUtil.getInstance(SettingActivity.this);
            spUtil.clear();
            MyApp.setToken("Welcome to visit my site site.example or email me at someone@mail.example");
            // The login screen is started first; the finish() that follows removes this screen as
            // well.
            LoginActivity.startAndClearTask(this);
            finish();
        });
        // 关于
        mLlAbout.setOnClickListener(v -> AboutActivity.start(this));
        // 意见反馈
        mLlAdvice.setOnClickListener(v -> AdviceActivity.start(this));
        // 清理缓存
        showCacheSize();
        // The clicked row is passed on so the success Snackbar is anchored to it.
        mLlClearCache.setOnClickListener(v -> clearAllCacheHandler(v));
        // 获取基本信息
        ApiServices.getMineService()
                .getUserSetting(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settingPojo -> {
                    // Only the string "1" counts as success; a null success value goes to the else
                    // branch because "1".equals(null) is false.
                    if ("1".equals(settingPojo.success)) {
                        SettingPojo.DataPojo dataPojo = settingPojo.data;
                        mTvPhone.setText(dataPojo.mobile);
                        mTvPwdStatus.setText(dataPojo.payword);
                    } else {
                        // The server's message is shown with the exit button as the Snackbar
                        // anchor.
                        Snackbar.make(mBnExit, settingPojo.msg, Snackbar.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Any error in the chain, not only a connection failure, ends up here and
                    // shows the generic network message.
                    Snackbar.make(mBnExit, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                });
    }

    /**
     * 显示缓存大小
     */
    private void showCacheSize() {
        try {
            // The application context is used for the size lookup; if it throws, the label shows a
            // fallback text instead of a size.
            mTvCacheSize.setText(CacheCleanUtil.getTotalCacheSize(MyApp.CONTEXT));
        } catch (Exception e) {
            mTvCacheSize.setText("无法获取缓存");
            e.printStackTrace();
        }
    }

    /**
     * 清理缓存处理
     */
    private void clearAllCacheHandler(View view) {
        try {
            // The size in the message is read again at click time. If that lookup throws, no
            // dialog appears and only the stack trace is printed.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("清空缓存吗？")
                    .setMessage("要删除一共 " + CacheCleanUtil.getTotalCacheSize(MyApp.CONTEXT) + " 缓存吗？")
                    .setPositiveButton("清空缓存", (dialog, which) -> {
                        // After clearing, showCacheSize re-reads the size so the label matches the
                        // emptied cache.
                        CacheCleanUtil.clearAllCache(MyApp.CONTEXT);
                        showCacheSize();
                        Snackbar.make(view, "缓存清理成功！", Snackbar.LENGTH_LONG)
                                .show();
                    })
                    .setNegativeButton("点错了", (dialog, which) -> {

                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
