/*
 * Shows one news category in a list. The parent picks the category with setType, and initView
 * requests that category's news once, using the app token, and builds the adapter when the reply
 * reports success. The request runs on the io scheduler and delivers on the main thread, and its
 * subscription is added to mDisposables.
 */
package com.brideto.aiyouyou.view.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.NewsPojo;
import com.brideto.aiyouyou.presenter.SubNewsFragmentPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.raldator.baseframework.base.BaseFragment;

public class SubNewsFragment extends BaseFragment<SubNewsFragment, SubNewsFragmentPresenter> {
    private RecyclerView mRecyclerView;
    /**
     * Stays null unless setType is called before initView, which is where the request reads it.
     */
    private String mType;

    @Override
    protected SubNewsFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_sub_news;
    }

    @Override
    protected void findView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
    }

    public SubNewsFragment setType(String type){
        mType = type;
        return this;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisposables.add(ApiServices.getNormalService().getNews(MyApp.getToken(), mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsPojo -> {
                    // Only a success value of "1" fills the list. Any other value leaves it
                    // without an adapter, and errors are only printed.
                    if(newsPojo.success.equals("1")){
                        List<NewsPojo.DataBean> data = newsPojo.data;
                        mRecyclerView.setAdapter(new SubNewsAdapter(getActivity(), data));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }
}
