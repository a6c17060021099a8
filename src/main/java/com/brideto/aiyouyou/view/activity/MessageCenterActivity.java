/*
 * Shows a message-center screen with a titled toolbar whose arrow acts as back. The list and the
 * no-message text are bound, but nothing here fills or toggles them.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.MessageCenterActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

public class MessageCenterActivity extends BaseActivity<MessageCenterActivity, MessageCenterActivityPresenter> {
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView mTvNoMsg;

    public MessageCenterActivity() {
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageCenterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findView() {
        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvNoMsg = findViewById(R.id.tv_no_msg);
    }

    @Override
    protected void initView() {
        // ToolbarUtil.init returns the toolbar it sets up, so the back listener can be chained
        // onto it directly.
        ToolbarUtil.init(mToolbar, "消息中心", this)
                .setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected MessageCenterActivityPresenter createPresenter() {
        return null;
    }
}
