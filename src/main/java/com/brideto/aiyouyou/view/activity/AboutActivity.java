/*
 * Shows the app's about page with a back toolbar and the installed version name, read from
 * PackageManager when the view is set up.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.AboutActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 关于页面
 */

public class AboutActivity extends BaseActivity<AboutActivity, AboutActivityPresenter> {
    private Toolbar mToolbar;
    private TextView mTvVersionName;

    /**
     * Starts the about screen from any Context, with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "关于爱游油", this)
                .setNavigationOnClickListener(v -> {
                    onBackPressed();
                });

        PackageManager pm = MyApp.CONTEXT.getPackageManager();
        try {
            // Flags 0 suffice because only versionName is read.
            PackageInfo pi = pm.getPackageInfo(MyApp.CONTEXT.getPackageName(), 0);
            String versionName = pi.versionName;
            mTvVersionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version text is cleared and the stack
            // trace printed.
            mTvVersionName.setText("");
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected AboutActivityPresenter createPresenter() {
        // Returns no presenter; the version is read directly in initView.
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_about;
    }
}
