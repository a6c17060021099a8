/*
 * Search screen that sets up a titled toolbar with a back arrow and then shows a CAlert notice; no
 * query is read or sent.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.SearchActivityPresenter;
import com.brideto.aiyouyou.util.CAlert;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 搜索: no search service exists yet, so the page says so.
 */
public class SearchActivity extends BaseActivity<SearchActivity, SearchActivityPresenter> {
    private Toolbar mToolbar;

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void findView() {
        mToolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "搜索", this)
                .setNavigationOnClickListener(v -> onBackPressed());
        // Called from initView, so the notice fires once per onCreate of this activity, after the
        // toolbar is in place.
        CAlert.showNothing(this);
    }

    @Override
    protected SearchActivityPresenter createPresenter() {
        return null;
    }
}
