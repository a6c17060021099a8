/*
 * Subordinates page: builds one SubordinateStatusFragment per STATUS_TITLE entry, puts them in a
 * pager bound to the tabs, and separately asks for the type "0" list only to count it. The count
 * reaches the host through a cast to MySubordinateActivity, so this fragment only works inside
 * that activity.
 */
package com.brideto.aiyouyou.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.SimpleFragmentPagerAdapter;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.presenter.MySubordinateFragmentPresenter;
import com.brideto.aiyouyou.view.activity.MySubordinateActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.raldator.baseframework.base.BaseFragment;

/**
 * 我的下级: 一个状态一页, 页 i 的类型是 i ("0" 全部); 总人数交给所在的 MySubordinateActivity
 */
public class MySubordinateFragment extends BaseFragment<MySubordinateFragment, MySubordinateFragmentPresenter> {
    /**
     * Public, and its length fixes the page count; index 0, 1 and 2 become types "0", "1" and "2".
     */
    public static final String[] STATUS_TITLE = {"全部", "已激活", "未激活"};
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected MySubordinateFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_my_subordinate;
    }

    @Override
    protected void findView(View rootView) {
        mViewPager = rootView.findViewById(R.id.view_pager);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
    }

    @Override
    protected void initView(View rootView) {
        List<Fragment> fragmentList = new ArrayList<>(STATUS_TITLE.length);
        for (int i = 0; i < STATUS_TITLE.length; i++) {
            fragmentList.add(new SubordinateStatusFragment().setType(i + ""));
        }
        // getChildFragmentManager makes this fragment own the pages, so they live and go with it
        // rather than with the activity.
        mViewPager.setAdapter(new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragmentList, STATUS_TITLE));
        mTabLayout.setupWithViewPager(mViewPager);

        ApiServices.getNormalService().getSubordinateManagementData(MyApp.getToken(), "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subordinateDataPojo -> {
                    // A null list counts as 0; with five entries the activity receives the string
                    // "5".
                    int count = subordinateDataPojo.data == null ? 0 : subordinateDataPojo.data.size();
                    ((MySubordinateActivity) getActivity()).setTotalPersonCount(count + "");
                }, Throwable::printStackTrace);
    }
}
