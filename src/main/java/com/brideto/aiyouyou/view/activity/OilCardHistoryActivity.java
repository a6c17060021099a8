/*
 * Shows the charge history of one fuel card whose id arrives as an intent extra. initView sets up
 * a vertical list with dividers and requests the history for that card with the user's token on an
 * IO thread. On the main thread, a successful reply with data fills the list through
 * OilCardChargeHistoryAdapter. A reply without a data list hides the list and shows the
 * empty-state text, and a request failure shows the network-error text in a toast.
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
import android.widget.Toast;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.OilCardChargeHistoryAdapter;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.OilCardHistoryPojo;
import com.brideto.aiyouyou.presenter.OilCardHistoryActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

public class OilCardHistoryActivity extends BaseActivity<OilCardHistoryActivity, OilCardHistoryActivityPresenter> {
    /**
     * Extra key shared by startWithOilCardId and findView.
     */
    private static final String OIL_CARD_ID = "oilCardId";

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private TextView mTvNothing;
    private String mCardId;

    public static void startWithOilCardId(Context context, String oilCardId) {
        Intent intent = new Intent(context, OilCardHistoryActivity.class);
        intent.putExtra(OIL_CARD_ID, oilCardId);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_oil_card_history;
    }

    @Override
    protected void findView() {
        // Read here so that mCardId is set before initView sends the request.
        mCardId = getIntent().getStringExtra(OIL_CARD_ID);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTvNothing = (TextView) findViewById(R.id.tv_nothing);

    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "充值记录", this)
                .setNavigationOnClickListener(v -> onBackPressed());

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The history is fetched once each time the activity is created; nothing here reloads it.
        ApiServices.getNormalService()
                .getOilCardHistory(MyApp.getToken(), mCardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(oilCardHistoryPojo -> {
                    // Any success value other than "1" leaves the list without an adapter and the
                    // empty-state text hidden.
                    if ("1".equals(oilCardHistoryPojo.success)) {
                        List<OilCardHistoryPojo.DataBean> dataList = oilCardHistoryPojo.data;
                        // Only a null list switches to the empty state; an empty but non-null list
                        // still gets an adapter and shows no rows.
                        if (dataList != null) {     //无数据则显示无

                            mRecyclerView.setAdapter(new OilCardChargeHistoryAdapter(this, dataList));
                        } else {
                            showNothing();
                        }
                    }
                }, throwable -> {
                    Throwable e = throwable;
                    e.printStackTrace();
                    Toast.makeText(this, ApiServices.NETWORK_ERROR, Toast.LENGTH_LONG).show();
                });

    }

    /**
     * 显示无数据
     */
    private void showNothing() {
        // Hiding the list and showing the text together switch the screen to the empty state.
        mRecyclerView.setVisibility(View.GONE);
        mTvNothing.setVisibility(View.VISIBLE);
    }

    @Override
    protected OilCardHistoryActivityPresenter createPresenter() {
        return null;
    }
}
