/*
 * Quarterly performance fragment. It finds its toolbar, view pager and tab layout, sets the
 * toolbar title, and nests a MyPerformanceQuarterlyFragment in its own content container through
 * the child fragment manager.
 */
package com.brideto.aiyouyou.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.presenter.PerformanceQuarterlyActivityPresenter;
import com.brideto.aiyouyou.view.fragment.MyPerformanceQuarterlyFragment;

import me.raldator.baseframework.base.BaseFragment;
import me.raldator.baseframework.util.ToolbarUtil;

public class PerformanceQuarterlyFragment extends BaseFragment<PerformanceQuarterlyFragment, PerformanceQuarterlyActivityPresenter> {
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;


    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_performance_quarterly;
    }

    @Override
    protected PerformanceQuarterlyActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected void findView(View rootView) {
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
    }

    @Override
    protected void initView(View rootView) {
        // The cast requires the hosting activity to be an AppCompatActivity; any other host throws
        // a ClassCastException here.
        ToolbarUtil.init(mToolbar, "业绩", ((AppCompatActivity) getActivity()));

        // The child fragment manager ties the nested fragment to this fragment's lifecycle, and
        // R.id.content is resolved inside this fragment's own layout.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.content, new MyPerformanceQuarterlyFragment())
                .commit();
    }
}
