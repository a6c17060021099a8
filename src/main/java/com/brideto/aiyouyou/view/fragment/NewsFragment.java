/*
 * Builds a news screen with a toolbar, a tab strip and a ViewPager holding one SubNewsFragment per
 * entry of BOTTOM_TITLE. findView looks up the views and hides the toolbar if setHasToolbar(false)
 * was called first. initView then fills the tabs and the pager. No presenter is created.
 */
package com.brideto.aiyouyou.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.SimpleFragmentPagerAdapter;
import com.brideto.aiyouyou.presenter.NewsFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

import me.raldator.baseframework.base.BaseFragment;
import me.raldator.baseframework.util.ToolbarUtil;

public class NewsFragment extends BaseFragment<NewsFragment, NewsFragmentPresenter> {

    //底部标题
    public static final String[] BOTTOM_TITLE = {"头条", "行业", "公司"};
    private List<Fragment> mFragmentList = new ArrayList<>(3);
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected NewsFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_news;
    }

    /**
     * Read only in findView, so setHasToolbar must be called before the view is created to have
     * any effect.
     */
    private boolean mHasToolbar = true;

    @Override
    protected void findView(View rootView) {
        mToolbar = rootView.findViewById(R.id.toolbar);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mTabLayout = rootView.findViewById(R.id.tab_layout);

        if(!mHasToolbar) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    public NewsFragment setHasToolbar(boolean b) {
        mHasToolbar = b;
        return this;
    }

    @Override
    protected void initView(View rootView) {
        initViewPager();
    }

    private void initViewPager() {
        // The host activity must be an AppCompatActivity, or this cast throws.
        ToolbarUtil.init(mToolbar, "资讯", (AppCompatActivity) getActivity());
        int size = BOTTOM_TITLE.length;
        for (int i = 0; i < size; i++) {
            mTabLayout.addTab(mTabLayout.newTab());
            // Type strings are 1-based: indexes 0, 1 and 2 give "1", "2" and "3".
            mFragmentList.add(new SubNewsFragment()
                    .setType(i + 1 + ""));
        }

        mViewPager.setAdapter(new SimpleFragmentPagerAdapter(getChildFragmentManager(),
                mFragmentList, BOTTOM_TITLE));
    }
}
