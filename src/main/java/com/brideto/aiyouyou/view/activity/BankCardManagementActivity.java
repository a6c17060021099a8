/*
 * Lists the user's bank cards through a presenter and links to the add-card screen. The screen
 * opens either normally or in selection mode through startForResult; the mode comes from an intent
 * extra read in findView and is passed to every BankCardAdapter it builds. The list reloads on
 * each onResume, so coming back from the add-card screen refreshes it. setRecyclerAdapter and
 * showNothing switch between the list and the empty-state text.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.BankCardAdapter;
import com.brideto.aiyouyou.pojo.BankCardListPojo;
import com.brideto.aiyouyou.presenter.BankCardManagementActivityPresenter;

import java.util.List;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 绑定银行卡的管理界面
 */

public class BankCardManagementActivity extends BaseActivity<BankCardManagementActivity, BankCardManagementActivityPresenter> {
    private Toolbar mToolbar;
    private TextView mTvAdd;
    private RecyclerView mRecyclerView;
    private TextView mTvNothingToShow;
    /**
     * Intent extra key for the selection-mode flag.
     */
    private static String IS_SELECTED_MODE = "IS_SELECTED_MODE";
    private boolean mIsSelectedMode;
    /**
     * Request code callers use to match the result of startForResult.
     */
    public static final int REQUEST_SELECTED_CARD = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, BankCardManagementActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens the screen with the selection flag for a result, so the caller can match
     * REQUEST_SELECTED_CARD when the result returns.
     */
    public static void startForResult(BaseActivity context, boolean selected) {
        Intent starter = new Intent(context, BankCardManagementActivity.class);
        starter.putExtra(IS_SELECTED_MODE, selected);
        context.startActivityForResult(starter, REQUEST_SELECTED_CARD);
    }

    @Override
    protected void findView() {
        Intent intent = getIntent();
        // Defaults to false, which is what start() gives because it puts no extra.
        mIsSelectedMode = intent.getBooleanExtra(IS_SELECTED_MODE, false);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTvNothingToShow = (TextView) findViewById(R.id.tv_nothing_to_show);
    }

    @Override
    protected void initView() {
        // Passes an empty title; the navigation icon goes back.
        ToolbarUtil.init(mToolbar, "", this)
                .setNavigationOnClickListener(v -> {
                    onBackPressed();
                });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTvAdd.setOnClickListener(this::clickAddCardHandler);
    }

    @Override
    public void onResume() {
        // The card list reloads every time the screen resumes, not just once, so a card added on
        // NewBankCardActivity1 appears on return.
        super.onResume();
        // 填充银行卡信息
        mPresenter.fillBankCardData();
    }

    private void clickAddCardHandler(View v) {
        // 进入添加银行卡界面
        NewBankCardActivity1.start(this);
    }


    /**
     * 为 RecyclerView 设置 Adapter
     *
     * @param data
     */
    public void setRecyclerAdapter(List<BankCardListPojo.DataPojo> data) {
        // A new adapter is built on each load with the current mode, then the list is shown and
        // the empty text hidden.
        mRecyclerView.setAdapter(new BankCardAdapter(this, data,mIsSelectedMode));
        mRecyclerView.setVisibility(View.VISIBLE);
        mTvNothingToShow.setVisibility(View.GONE);
    }

    /**
     * 设置这里什么都没有
     */
    public void showNothing() {
        // Hides the list and shows the empty-state text instead.
        mRecyclerView.setVisibility(View.GONE);
        mTvNothingToShow.setVisibility(View.VISIBLE);
    }

    @Override
    protected BankCardManagementActivityPresenter createPresenter() {
        // Unlike the other screens here, this one creates a presenter, and onResume uses it
        // through mPresenter.
        return new BankCardManagementActivityPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bank_card_management;
    }
}
