/*
 * Profile tab: initView only links five rows to their screens, and all loading happens in
 * onResume, so the header refreshes whenever the tab comes back into view. The reply, fetched with
 * MyApp's token through the mine service on the io scheduler and handled on the main thread, fills
 * avatar, mobile, coupon count and identity when success is "1", and otherwise shows the server's
 * msg in a Snackbar; errors are only printed.
 */
package com.brideto.aiyouyou.view.fragment;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.MinePojo;
import com.brideto.aiyouyou.presenter.MineFragmentPresenter;
import com.brideto.aiyouyou.view.activity.AccountManagerActivity;
import com.brideto.aiyouyou.view.activity.FinanceCenterActivity;
import com.brideto.aiyouyou.view.activity.MessageCenterActivity;
import com.brideto.aiyouyou.view.activity.MySubordinateActivity;
import com.brideto.aiyouyou.view.activity.SettingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.raldator.baseframework.base.BaseFragment;

/**
 * 我的: 头像, 手机号, 优惠券, 身份, 以及 个人资料/财务中心/我的下级/消息中心/设置 入口
 */
public class MineFragment extends BaseFragment<MineFragment, MineFragmentPresenter> {
    private ImageView mIvAva;
    private TextView mTvMobile;
    private TextView mTvCoupon;
    private TextView mTvIdentity;
    private LinearLayout mLlAccount;
    private LinearLayout mLlFinance;
    private LinearLayout mLlSubordinate;
    private LinearLayout mLlMessage;
    private LinearLayout mLlSetting;

    @Override
    protected MineFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void findView(View rootView) {
        mIvAva = rootView.findViewById(R.id.iv_ava);
        mTvMobile = rootView.findViewById(R.id.tv_mobile);
        mTvCoupon = rootView.findViewById(R.id.tv_coupon);
        mTvIdentity = rootView.findViewById(R.id.tv_identity);
        mLlAccount = rootView.findViewById(R.id.ll_account);
        mLlFinance = rootView.findViewById(R.id.ll_finance);
        mLlSubordinate = rootView.findViewById(R.id.ll_subordinate);
        mLlMessage = rootView.findViewById(R.id.ll_message);
        mLlSetting = rootView.findViewById(R.id.ll_setting);
    }

    @Override
    protected void initView(View rootView) {
        // Each listener calls getActivity() at click time, so it starts the screen from whichever
        // activity hosts the tab then.
        mLlAccount.setOnClickListener(v -> AccountManagerActivity.start(getActivity()));
        mLlFinance.setOnClickListener(v -> FinanceCenterActivity.start(getActivity()));
        mLlSubordinate.setOnClickListener(v -> MySubordinateActivity.start(getActivity()));
        mLlMessage.setOnClickListener(v -> MessageCenterActivity.start(getActivity()));
        mLlSetting.setOnClickListener(v -> SettingActivity.start(getActivity()));
    }

    /**
     * Reloads on every resume, so a new avatar shows after the profile page.
     */
    @Override
    public void onResume() {
        super.onResume();
        ApiServices.getMineService().getMineData(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(minePojo -> {
                    if ("1".equals(minePojo.success)) {
                        // data is used without a null check, so a success reply has to carry it.
                        MinePojo.DataPojo data = minePojo.data;
                        // errorOf puts the bundled default avatar in place when loading headImg
                        // fails.
                        Glide.with(this).load(data.headImg)
                                .apply(RequestOptions.errorOf(R.drawable.my_content_avatar)).into(mIvAva);
                        mTvMobile.setText(data.mobile);
                        mTvCoupon.setText(data.couponNumber);
                        mTvIdentity.setText(data.identity);
                    } else {
                        // Anchored on the avatar view of this layout so Snackbar finds a parent to
                        // attach to.
                        Snackbar.make(mIvAva, minePojo.msg, Snackbar.LENGTH_LONG).show();
                    }
                }, Throwable::printStackTrace);
    }
}
