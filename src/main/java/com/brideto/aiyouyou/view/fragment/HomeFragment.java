/*
 * Home tab: initView wires four entry links and starts one banner request, while onResume asks for
 * the nearest station each time the tab comes back. Both requests go through ApiServices with
 * MyApp's token, run on the io scheduler and deliver on the main thread, where a success field of
 * "1" decides whether views are filled. A station reply without it shows the server's msg in a
 * Snackbar, whereas a banner reply without it leaves the strip empty. getLastKnownLocation only
 * reads cached fixes and never starts location updates; request errors are only printed.
 */
package com.brideto.aiyouyou.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.BannerPojo;
import com.brideto.aiyouyou.presenter.HomeFragmentPresenter;
import com.brideto.aiyouyou.view.activity.CardChargeActivity;
import com.brideto.aiyouyou.view.activity.CardPackageActivity;
import com.brideto.aiyouyou.view.activity.OilCardManagementActivity;
import com.brideto.aiyouyou.view.activity.SearchActivity;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.raldator.baseframework.base.BaseFragment;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 首页: 轮播图, 离设备最后已知位置最近的加油站, 以及 我要加油/油卡套餐/我的油卡/搜索 入口
 */
public class HomeFragment extends BaseFragment<HomeFragment, HomeFragmentPresenter> {
    private Toolbar mToolbar;
    private LinearLayout mLlBanner;
    private TextView mTvStationName;
    private TextView mTvStationAddress;
    private TextView mTvCharge;
    private TextView mTvPackage;
    private TextView mTvMyCard;
    private TextView mTvSearch;

    @Override
    protected HomeFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findView(View rootView) {
        mToolbar = rootView.findViewById(R.id.toolbar);
        mLlBanner = rootView.findViewById(R.id.ll_banner);
        mTvStationName = rootView.findViewById(R.id.tv_station_name);
        mTvStationAddress = rootView.findViewById(R.id.tv_station_address);
        mTvCharge = rootView.findViewById(R.id.tv_charge);
        mTvPackage = rootView.findViewById(R.id.tv_package);
        mTvMyCard = rootView.findViewById(R.id.tv_my_card);
        mTvSearch = rootView.findViewById(R.id.tv_search);
    }

    @Override
    protected void initView(View rootView) {
        // The cast needs the host to be an AppCompatActivity; unlike the pushed screens, no
        // navigation listener is set on this toolbar.
        ToolbarUtil.init(mToolbar, "爱游油", (AppCompatActivity) getActivity());
        mTvCharge.setOnClickListener(v -> CardChargeActivity.start(getActivity()));
        mTvPackage.setOnClickListener(v -> CardPackageActivity.start(getActivity()));
        mTvMyCard.setOnClickListener(v -> OilCardManagementActivity.start(getActivity()));
        mTvSearch.setOnClickListener(v -> SearchActivity.start(getActivity()));
        // Each call appends a fresh set of images to mLlBanner without removing ones added
        // earlier.
        getBanner();
    }

    /**
     * Asked again on every resume, so the station shows once the location permission is granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        getNearestStation();
    }

    private void getBanner() {
        ApiServices.getNormalService().getBanner(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bannerPojo -> {
                    // Needs both success "1" and a non-null list; any other reply leaves the strip
                    // as it is, with no message.
                    if ("1".equals(bannerPojo.success) && bannerPojo.data != null) {
                        for (BannerPojo.DataPojo banner : bannerPojo.data) {
                            // Inflating with the parent but attachToRoot false gives the ImageView
                            // LinearLayout layout params from item_banner; addView then attaches
                            // it.
                            ImageView ivBanner = (ImageView) LayoutInflater.from(getContext())
                                    .inflate(R.layout.item_banner, mLlBanner, false);
                            ivBanner.setContentDescription(banner.description);
                            // Glide.with(this) ties the load to the fragment's lifecycle, so
                            // pending image loads stop when the fragment goes away.
                            Glide.with(this).load(banner.bannerUrl).into(ivBanner);
                            mLlBanner.addView(ivBanner);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Without a known location the coordinates go out empty and the server's message is shown.
     */
    private void getNearestStation() {
        Location location = getLastKnownLocation();
        // String.valueOf on the double gives text such as "116.397" for a longitude of 116.397;
        // longitude is passed before latitude in the call below.
        String longitude = location == null ? "" : String.valueOf(location.getLongitude());
        String latitude = location == null ? "" : String.valueOf(location.getLatitude());
        ApiServices.getNormalService().getHomeData(MyApp.getToken(), longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(homePojo -> {
                    if ("1".equals(homePojo.success)) {
                        // homePojo.data is read without a null check, so a success reply has to
                        // carry data.
                        mTvStationName.setText(homePojo.data.stationName);
                        mTvStationAddress.setText(homePojo.data.address);
                    } else {
                        // Anchored on a view in this layout so Snackbar can find an enclosing
                        // container to attach to.
                        Snackbar.make(mTvStationName, homePojo.msg, Snackbar.LENGTH_LONG).show();
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * The newest fix any enabled provider holds, or null without the location permission.
     */
    @SuppressLint("MissingPermission")
    private Location getLastKnownLocation() {
        // Either fine or coarse permission is enough; only when both are missing is null returned,
        // and nothing here asks the user for them.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // getProviders(true) lists only enabled providers; a provider with no cached fix returns
        // null and is skipped, and among the rest the larger getTime wins, so a fix at time 5000
        // replaces one at 1000. With no fix anywhere the result stays null.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
