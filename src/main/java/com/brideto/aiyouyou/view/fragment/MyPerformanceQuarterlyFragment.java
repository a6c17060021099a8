/*
 * Sales summary page: its one request is made in initView, not on resume, so the figures are
 * fetched whenever initView runs and are not refreshed when the page is shown again. On success
 * "1" the four totals are turned into text with String.valueOf; otherwise the server's msg appears
 * in a Snackbar anchored on the page's root view.
 */
package com.brideto.aiyouyou.view.fragment;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.PerformanceQuarterlyPojo;
import com.brideto.aiyouyou.presenter.MyPerformanceQuarterlyFragmentPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.raldator.baseframework.base.BaseFragment;

/**
 * 我的业绩: 总销售额, 本月销售额, 总收益, 本月收益
 */
public class MyPerformanceQuarterlyFragment extends BaseFragment<MyPerformanceQuarterlyFragment, MyPerformanceQuarterlyFragmentPresenter> {
    private TextView mTvTotal;
    private TextView mTvMonth;
    private TextView mTvTotalProfit;
    private TextView mTvMonthProfit;

    @Override
    protected MyPerformanceQuarterlyFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_my_performance_quarterly;
    }

    @Override
    protected void findView(View rootView) {
        mTvTotal = rootView.findViewById(R.id.tv_total);
        mTvMonth = rootView.findViewById(R.id.tv_month);
        mTvTotalProfit = rootView.findViewById(R.id.tv_total_profit);
        mTvMonthProfit = rootView.findViewById(R.id.tv_month_profit);
    }

    @Override
    protected void initView(View rootView) {
        ApiServices.getNormalService().myPerformanceQuarterlyData(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(performancePojo -> {
                    if ("1".equals(performancePojo.success)) {
                        // data is read without a null check, so a success reply has to carry it.
                        PerformanceQuarterlyPojo.DataBean data = performancePojo.data;
                        // String.valueOf turns whatever type the field has into text without any
                        // formatting; a double of 100.0 would print as "100.0", with no currency
                        // sign or grouping.
                        mTvTotal.setText(String.valueOf(data.total));
                        mTvMonth.setText(String.valueOf(data.month));
                        mTvTotalProfit.setText(String.valueOf(data.totalProfit));
                        mTvMonthProfit.setText(String.valueOf(data.monthProfit));
                    } else {
                        Snackbar.make(rootView, performancePojo.msg, Snackbar.LENGTH_LONG).show();
                    }
                }, Throwable::printStackTrace);
    }
}
