/*
 * Lists oil cards in a RecyclerView, with an add button that opens NewCardActivity and a text
 * shown when there is nothing to list. findView reads the selection-mode flag from the host
 * activity's intent, and initView sets up the list and the toolbar. onResume asks the presenter to
 * load the cards each time the fragment resumes, so a card added in NewCardActivity shows up on
 * return. The public setRecyclerAdapter and showNothing let other code replace the list or switch
 * to the empty text.
 */
package com.brideto.aiyouyou.view.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.OilCardAdapter;
import com.brideto.aiyouyou.pojo.OilCardListPojo;
import com.brideto.aiyouyou.presenter.OilCardManagementFragmentPresenter;
import com.brideto.aiyouyou.view.activity.NewCardActivity;
import com.brideto.aiyouyou.view.activity.OilCardManagementActivity;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.base.BaseFragment;
import me.raldator.baseframework.util.ToolbarUtil;

public class OilCardManagementFragment extends BaseFragment<OilCardManagementFragment, OilCardManagementFragmentPresenter> {


    /**
     * 操作中，是否是选择模式
     */
    private boolean mIsSelectedMode = false;
    private RecyclerView mRecyclerView;
    private TextView mTvAdd;
    private Toolbar mToolbar;
    private TextView mTvNothingToShow;

    @Override
    protected OilCardManagementFragmentPresenter createPresenter() {
        return new OilCardManagementFragmentPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_oil_card_management;
    }

    @Override
    protected void findView(View rootView) {
        // Defaults to false when the intent has no IS_SELECTED_MODE extra. It decides the toolbar
        // setup below and is passed to every adapter built in setRecyclerAdapter.
        mIsSelectedMode = getActivity().getIntent().getBooleanExtra(OilCardManagementActivity.IS_SELECTED_MODE, false);
        mToolbar = rootView.findViewById(R.id.toolbar);
        mTvAdd = rootView.findViewById(R.id.tv_add);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mTvNothingToShow = rootView.findViewById(R.id.tv_nothing_to_show);

    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        mTvAdd.setOnClickListener(this::clickAddCardHandler);


        // Only selection mode gets a title through ToolbarUtil; otherwise the toolbar keeps its
        // layout setup and only gets a back handler. In both branches, navigation acts like the
        // back key.
        if (mIsSelectedMode) {
            ToolbarUtil.init(mToolbar, "选择油卡", (BaseActivity) getActivity()).setNavigationOnClickListener(v -> getActivity().onBackPressed());
        } else {
            mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the list is reloaded after the user returns
        // from another screen.
        mPresenter.fillOilCardData();
    }

    private void clickAddCardHandler(View v) {
        NewCardActivity.start(getActivity());
    }

    public void setRecyclerAdapter(OilCardListPojo oilCardListPojo) {
        // Each call replaces the old adapter with a new one. The host must be an
        // OilCardManagementActivity for the cast to succeed, and oilCardListPojo must not be null.
        mRecyclerView.setAdapter(new OilCardAdapter((OilCardManagementActivity) getActivity(), oilCardListPojo.data, mIsSelectedMode));
    }

    public void showNothing(boolean isNothing) {
        // After either branch, exactly one of the list and the empty-state text is visible.
        if (isNothing) {
            mRecyclerView.setVisibility(View.GONE);
            mTvNothingToShow.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvNothingToShow.setVisibility(View.GONE);
        }
    }
}
