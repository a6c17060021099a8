/*
 * Shows the screen that follows a successful charge, which CardChargeActivity opens before it
 * finishes itself. Both the toolbar's navigation icon and the single button leave through
 * onBackPressed. findView must run before initView, because initView attaches listeners to the
 * views found there.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.CardChargeSuccessActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 充值成功界面的控制
 */
public class CardChargeSuccessActivity extends BaseActivity<CardChargeSuccessActivity, CardChargeSuccessActivityPresenter> {
    private Toolbar mToolbar;
    private Button mBn;

    public static void start(Context context) {
        Intent starter = new Intent(context, CardChargeSuccessActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_card_charge_success;
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mBn = (Button) findViewById(R.id.bn);
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "充值成功", this).setNavigationOnClickListener(v -> onBackPressed());
        // This button does the same thing as the toolbar's back navigation.
        mBn.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected CardChargeSuccessActivityPresenter createPresenter() {
        return null;
    }
}
