/*
 * Shows subordinate management data of one type. setType stores the type, and initView fetches the
 * data once with the app token on the io scheduler, handling the reply on the main thread. A
 * successful reply with data fills the list, while a failed one switches to the empty text. The
 * subscription is kept in mDisposables.
 */
package com.brideto.aiyouyou.view.fragment;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.SubordinateStatusAdapter;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.presenter.SubordinateStatusFragmentPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BaseFragment;

public class SubordinateStatusFragment extends BaseFragment<SubordinateStatusFragment, SubordinateStatusFragmentPresenter> {
    private RecyclerView mRecyclerView;
    private TextView mTvNothing;
    /**
     * Sent as the type parameter of the request, so it must be set through setType before initView
     * runs.
     */
    private String mType;

    @Override
    protected void findView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mTvNothing = rootView.findViewById(R.id.tv_nothing);
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisposables.add(ApiServices.getNormalService().getSubordinateManagementData(MyApp.getToken(), mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonPojo -> {
                    if (commonPojo.success.equals("1")) {
                        // When success is "1" but data is null, neither the adapter nor the empty
                        // text is set, so the list stays blank.
                        if (commonPojo.data != null) {
                            mRecyclerView.setAdapter(new SubordinateStatusAdapter(getContext(), commonPojo.data));
                        }
                    } else {
                        // Any success value other than "1" hides the list and shows tv_nothing.
                        showNothing(true);
                    }


                }, throwable -> {
                    // Errors from the request are only printed, and the views keep their initial
                    // state.
                    throwable.printStackTrace();
                }));

    }

    /**
     * Called here only with true; passing false would restore the list and hide the empty text.
     */
    private void showNothing(boolean b) {
        if (b) {
            mRecyclerView.setVisibility(View.GONE);
            mTvNothing.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvNothing.setVisibility(View.GONE);
        }
    }

    @Override
    protected SubordinateStatusFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_subordinate_status;
    }

    public SubordinateStatusFragment setType(String type) {
        mType = type;
        return this;
    }
}
