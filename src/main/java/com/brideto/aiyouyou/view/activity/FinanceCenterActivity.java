/*
 * Finance hub screen with no presenter: it inflates its layout, titles the toolbar and turns three
 * rows into links to the withdraw, bank-card and asset-management screens. BaseActivity's onCreate
 * calls findView before initView, so the row fields are set before any listener is attached, and
 * the back arrow goes through onBackPressed.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.FinanceCenterActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 财务中心: 提现, 银行卡, 资产管理
 */
public class FinanceCenterActivity extends BaseActivity<FinanceCenterActivity, FinanceCenterActivityPresenter> {
    private Toolbar mToolbar;
    private LinearLayout mLlWithdraw;
    private LinearLayout mLlBankCard;
    private LinearLayout mLlProperty;

    /**
     * Static entry so callers need not build the intent; the caller shown here, MineFragment,
     * hands in its host activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, FinanceCenterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_finance_center;
    }

    @Override
    protected void findView() {
        mToolbar = findViewById(R.id.toolbar);
        mLlWithdraw = findViewById(R.id.ll_withdraw);
        mLlBankCard = findViewById(R.id.ll_bank_card);
        mLlProperty = findViewById(R.id.ll_property);
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "财务中心", this)
                .setNavigationOnClickListener(v -> onBackPressed());
        mLlWithdraw.setOnClickListener(v -> WithDrawActivity.start(this));
        mLlBankCard.setOnClickListener(v -> BankCardManagementActivity.start(this));
        mLlProperty.setOnClickListener(v -> HuayouManagementActivity.start(this));
    }

    /**
     * Null makes BaseActivity skip bind, init and detach, since this screen needs no presenter.
     */
    @Override
    protected FinanceCenterActivityPresenter createPresenter() {
        return null;
    }
}
