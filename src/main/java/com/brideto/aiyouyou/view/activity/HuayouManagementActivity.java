/*
 * Shows the signed-in user's property summary. At start it requests the summary with the stored
 * token on an IO thread, then on the main thread fills five counters and either a list of entries
 * or an empty-state message. initView depends on the views that findView binds. Any failure is
 * reported in a Snackbar anchored to the list.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.PropertyManagementAdapter;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.PropertyPojo;
import com.brideto.aiyouyou.presenter.HuayouManagementActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;

public class HuayouManagementActivity extends BaseActivity<HuayouManagementActivity, HuayouManagementActivityPresenter> {
    private static final String TAG = "PropertyManagementActiv";
    private Toolbar mToolbar;
    private ImageView mTvHelp;
    private TextView mTvTotal;
    private TextView mTvRemainFillOil;
    private TextView mTvTotalFillOil;
    private TextView mTvRemainHuayou;
    private TextView mTvTotalHuayou;
    private RecyclerView mRecyclerView;
    private TextView mTvNothingToShow;

    public HuayouManagementActivity() {
    }

    /**
     * Static helper so callers do not have to build the Intent themselves.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HuayouManagementActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findView() {
        mToolbar = findViewById(R.id.toolbar);
        mTvHelp = findViewById(R.id.tv_help);
        mTvTotal = findViewById(R.id.tv_total);
        mTvRemainFillOil = findViewById(R.id.tv_remain_fill_oil);
        mTvTotalFillOil = findViewById(R.id.tv_total_fill_oil);
        mTvRemainHuayou = findViewById(R.id.tv_remain_huayou);
        mTvTotalHuayou = findViewById(R.id.tv_total_huayou);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvNothingToShow = findViewById(R.id.tv_nothing_to_show);
    }

    @Override
    protected void initView() {
        // The toolbar's navigation arrow acts like the system back key.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        Log.d(TAG, "开始加载花有管理数据！");

        // A RecyclerView draws no rows without a layout manager, so both are set up before any
        // adapter is attached.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The request runs on an IO thread and its result is delivered on the main thread, because
        // every branch below touches views.
        ApiServices.getMineService()
                .getPropertyManagementData(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(propertyPojo -> {
                    // Calling equals on the literal avoids a NullPointerException when success is
                    // missing. Any value other than "1", including null, goes to the
                    // server-message branch.
                    if ("1".equals(propertyPojo.success)) {
                        Log.d(TAG, "加载花有管理数据成功！");
                        PropertyPojo.DataPojo data = propertyPojo.data;

                        // String concatenation turns total into text, so setText gets a
                        // CharSequence. A plain int would select the overload that treats its
                        // argument as a resource id.
                        mTvTotal.setText("" + data.total);
                        mTvTotalFillOil.setText(data.oilTotal);
                        mTvRemainFillOil.setText(data.oilRemain);
                        mTvRemainHuayou.setText(data.huayouRemain);
                        mTvTotalHuayou.setText(data.huayouTotal);

                        // Only a null list shows the empty state. An empty but non-null list gets
                        // an adapter with zero rows and leaves the placeholder hidden.
                        if (data.list != null) {
                            mRecyclerView.setAdapter(new PropertyManagementAdapter(this, data.list));
                        } else {
                            // 暂未下过充油单
                            showNothing();
                        }
                    } else {
                        // The message text comes from the server response itself.
                        Snackbar.make(mRecyclerView, propertyPojo.msg, Snackbar.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Every thrown error, whatever its cause, shows the same fixed network-error
                    // text.
                    Snackbar.make(mRecyclerView, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                });
    }

    /**
     * Swaps the list for the placeholder text. Nothing in this class switches them back.
     */
    public void showNothing() {
        mRecyclerView.setVisibility(View.GONE);
        mTvNothingToShow.setVisibility(View.VISIBLE);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_property_management;
    }

    @Override
    protected HuayouManagementActivityPresenter createPresenter() {
        return null;
    }
}
