/*
 * Collects feedback text, and once it passes a length check, shows a progress bar for 1.5 seconds,
 * toasts success and closes the screen.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.AdviceActivityPresenter;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 意见反馈
 */

public class AdviceActivity extends BaseActivity<AdviceActivity, AdviceActivityPresenter> {
    private Toolbar mToolbar;
    private EditText mEtAdvice;
    private Button mBnCommit;
    private ProgressBar mPbBusy;

    public static void start(Context context) {
        Intent starter = new Intent(context, AdviceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mEtAdvice = (EditText) findViewById(R.id.et_advice);
        mBnCommit = (Button) findViewById(R.id.bn_commit);
        mPbBusy = (ProgressBar) findViewById(R.id.pb_busy);
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "意见反馈", this)
                .setNavigationOnClickListener(v -> {
                    onBackPressed();
                });
        mBnCommit.setOnClickListener(this::commitAdviceHandler);
    }

    /**
     * 处理提交表单
     *
     * @param v
     */
    private void commitAdviceHandler(View v) {
        // More than five characters are required: "abcde" is rejected with a prompt, while
        // "abcdef" is accepted.
        if (mEtAdvice.getText().toString().length() > 5) {
            showBusy(true);
            // The Handler is created during the click on the main thread, so it posts to the main
            // looper. After 1500 ms it toasts and finishes the activity, and the busy state is not
            // reset on this path.
            new Handler().postDelayed(() -> {
                Toast.makeText(this, "提交成功！", Toast.LENGTH_LONG).show();
                finish();
            }, 1500);
        } else {
            // Too-short input leaves the button visible so the user can try again.
            Toast.makeText(this, "请填写建议", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Swaps the commit button for the progress bar while busy, and swaps them back when show is
     * false.
     */
    private void showBusy(boolean show) {
        if (show) {
            mBnCommit.setVisibility(View.GONE);
            mPbBusy.setVisibility(View.VISIBLE);
        } else {
            mBnCommit.setVisibility(View.VISIBLE);
            mPbBusy.setVisibility(View.GONE);
        }
    }

    @Override
    protected AdviceActivityPresenter createPresenter() {
        // Returns no presenter; submission is handled inside the activity.
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_advice;
    }
}
