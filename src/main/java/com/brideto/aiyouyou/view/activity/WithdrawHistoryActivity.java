/*
 * Shows the withdrawal history screen, which the withdrawal screen opens from its history link. It
 * inflates activity_with_draw_history, looks up the toolbar, the remaining-amount label, the list
 * and the empty-state label, and gives the toolbar a title and a back action.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.WithdrawHistoryActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

public class WithdrawHistoryActivity extends BaseActivity<WithdrawHistoryActivity, WithdrawHistoryActivityPresenter> {
    private Toolbar mToolbar;
    private TextView mTvRemain;
    private RecyclerView mRecyclerView;
    private TextView mTvNothing;

    /**
     * Uses a plain intent with no extras, so the screen gets no data from its caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawHistoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_with_draw_history;
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvRemain = (TextView) findViewById(R.id.tv_remain);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTvNothing = (TextView) findViewById(R.id.tv_nothing);
    }

    @Override
    protected WithdrawHistoryActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // ToolbarUtil.init sets the title on the toolbar, and the object it returns takes the back
        // listener, which simply calls onBackPressed.
        ToolbarUtil.init(mToolbar, "提现记录", this)
                .setNavigationOnClickListener(v -> onBackPressed());
    }
}
