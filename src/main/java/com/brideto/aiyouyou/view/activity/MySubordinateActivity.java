/*
 * Hosts a single fragment inside the content container and shows a head-count text above it. The
 * text changes only when setTotalPersonCount is called, by whatever holds this activity, such as
 * the hosted fragment.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.SubordinateManagementActivityPresenter;
import com.brideto.aiyouyou.view.fragment.MySubordinateFragment;

import me.raldator.baseframework.base.BaseActivity;

public class MySubordinateActivity extends BaseActivity<MySubordinateActivity, SubordinateManagementActivityPresenter> {
    private Toolbar mToolbar;
    private TextView mTvTotalPersonCount;
    private FrameLayout mContent;

    public MySubordinateActivity() {
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MySubordinateActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findView() {
        mToolbar = findViewById(R.id.toolbar);
        mTvTotalPersonCount = findViewById(R.id.tv_total_person_count);
        mContent = findViewById(R.id.content);
    }

    @Override
    protected void initView() {
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // replace rather than add means the container ends up holding only this fragment, even if
        // something was already attached there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new MySubordinateFragment())
                .commit();
    }

    /**
     * Public so the hosted fragment can report the total. The value is displayed exactly as it is
     * passed in.
     */
    public void setTotalPersonCount(String count) {
        mTvTotalPersonCount.setText(count);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_subordinate_management;
    }

    @Override
    protected SubordinateManagementActivityPresenter createPresenter() {
        return null;
    }
}
