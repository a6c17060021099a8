/*
 * Hosts the fuel-card management screen. It inflates a blank container layout and places an
 * OilCardManagementFragment in it, so the views and logic belong to that fragment. It can be
 * opened plainly or for a result, with a selection flag put on the intent.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.OilCardManagementActivityPresenter;
import com.brideto.aiyouyou.view.fragment.OilCardManagementFragment;

import me.raldator.baseframework.base.BaseActivity;

/**
 * 加油卡管理主页
 */

public class OilCardManagementActivity extends BaseActivity<OilCardManagementActivity, OilCardManagementActivityPresenter> {
    public static String IS_SELECTED_MODE = "IS_SELECTED_MODE";
    public static final int REQUEST_SELECTED_CARD = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, OilCardManagementActivity.class);
        context.startActivity(starter);
    }

    /**
     * The caller gets the outcome in its onActivityResult under request code REQUEST_SELECTED_CARD
     * (1); the flag travels in the intent under IS_SELECTED_MODE.
     */
    public static void startForResult(BaseActivity context, boolean isSelectedMode) {
        Intent starter = new Intent(context, OilCardManagementActivity.class);
        starter.putExtra(IS_SELECTED_MODE, isSelectedMode);
        context.startActivityForResult(starter, REQUEST_SELECTED_CARD);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.blank_layout;
    }


    @Override
    protected void findView() {
    }

    @Override
    protected void initView() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, new OilCardManagementFragment())
                .commit();
    }

    @Override
    protected OilCardManagementActivityPresenter createPresenter() {
        return null;
    }

}
