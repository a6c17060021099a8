/*
 * Hosts the app's five main tabs as fragments that stay attached to one container, switching tabs
 * by hiding every fragment except the selected one. The fragments are created once and tagged "0"
 * to "4"; after the activity is recreated they are fetched back by those tags instead of added
 * again. A radio group maps each tab button to an index. On every resume, if external storage is
 * mounted, the activity compares its installed version code with the server's and offers to start
 * an update service; onPause drops that pending check.
 */
package com.brideto.aiyouyou.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.RadioGroup;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.presenter.MainActivityPresenter;
import com.brideto.aiyouyou.service.UpdateService;
import com.brideto.aiyouyou.view.fragment.HomeFragment;
import com.brideto.aiyouyou.view.fragment.MineFragment;
import com.brideto.aiyouyou.view.fragment.NewsFragment;
import com.brideto.aiyouyou.view.fragment.WebViewFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.PermissionUtil;

public class MainActivity extends BaseActivity<MainActivity, MainActivityPresenter> {

    private static final String TAG = "MainActivity";
    /**
     * Sets the number of tabs, which is also the number of fragment tags and the bound of every
     * loop over mFragmentList.
     */
    private static final int TAB_SIZE = 5;
    /**
     * The shop tab's address is this prefix followed by the current token.
     */
    private static final String SHOP_URL = "http://app.example/shop/";
    private FragmentManager mFragmentManager;
    private List<Fragment> mFragmentList = new ArrayList<>(TAB_SIZE);
    private RadioGroup mRgNav;
    /**
     * These permissions are requested together when the screen is set up.
     */
    String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findView() {
        Log.d(TAG, "findView: ");

        mRgNav = findViewById(R.id.rg_nav);
    }

    @Override
    protected void initView() {
        Log.d(TAG, "initView: ");

        // 先申请权限
        PermissionUtil.request(this, permissions);

        // The fragments must exist before the radio group is checked, because its listener indexes
        // mFragmentList.
        initFragmentList();

        // The listener is installed before the initial check below so that checking the home
        // button fires it and shows tab 0.
        initRadioGroup();

        // 最后选中初始的项目
        mRgNav.check(R.id.rb_home);
    }

    /**
     * 当需要显示第 position 个 Fragment 时，遍历整个 FragmentList，把其他项隐藏，把第 position 个显示出来
     *
     * @param position 需要显示的 Fragment
     */
    private void showFragment(int position) {
        // All five show/hide changes go into one transaction, so the switch is applied in a single
        // commit.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        Log.d(TAG, "开始 Fragment 事务---");
        // Index position is shown and all others hidden. For example, position 1 shows the shop
        // tab and hides indexes 0, 2, 3 and 4.
        for (int i = 0; i < TAB_SIZE; i++) {
            if (position == i) {
                Log.d(TAG, "显示第 " + i + " 个 Fragment");
                fragmentTransaction.show(mFragmentList.get(i));
            } else {
                Log.d(TAG, "隐藏第 " + i + " 个 Fragment");
                fragmentTransaction.hide(mFragmentList.get(i));
            }
        }
        fragmentTransaction.commit();
        Log.d(TAG, "Fragment 事务结束---");
    }

    /**
     * 添加 Fragment 到 List 中，并把它们都添加到容器中后隐藏，方便管理
     */
    private void initFragmentList() {
        Log.d(TAG, "初始化 Fragment");
        mFragmentManager = getSupportFragmentManager();
        // Tag "0" is present only if the fragments were already added, such as after the system
        // recreates the activity.
        if (mFragmentManager.findFragmentByTag("0") != null) {
            // 页面重建时 Fragment 已由系统恢复在容器中, 取回而不再添加; 商城页的地址不随之恢复, 重新设置
            for (int i = 0; i < TAB_SIZE; i++) {
                // The tags are the list indexes, so the restored list keeps the same order as the
                // one built below.
                mFragmentList.add(mFragmentManager.findFragmentByTag(i + ""));
            }
            ((WebViewFragment) mFragmentList.get(1)).setUrl(SHOP_URL + MyApp.getToken());
            // Returning here skips the fresh creation and add below, which would otherwise place
            // duplicate fragments in the container.
            return;
        }

        // Insertion order sets each tab's index: home 0, shop 1, news 2, quarterly performance 3,
        // mine 4. initRadioGroup relies on this order.
        mFragmentList.add(new HomeFragment());
        // setUrl returns the fragment itself, which allows it to be added to the list in one
        // expression.
        mFragmentList.add(new WebViewFragment().setUrl(SHOP_URL + MyApp.getToken()));
        mFragmentList.add(new NewsFragment());
        mFragmentList.add(new PerformanceQuarterlyFragment());
        mFragmentList.add(new MineFragment());

        // 把 fragment 添加到容器
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < TAB_SIZE; i++) {
            // Each fragment is added with its index as its tag, which initFragmentList and
            // fragmentNullHandler later use to look it up, and it starts hidden until showFragment
            // picks one.
            fragmentTransaction.add(R.id.content, mFragmentList.get(i), i + "");
            fragmentTransaction.hide(mFragmentList.get(i));
        }
        fragmentTransaction.commit();
    }

    /**
     * 检测服务器上是否有新版本，有则弹出对话框询问是否启动更新服务
     */
    @Override
    public void onResume() {
        super.onResume();
        // The version check runs only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            android.util.Log.d(TAG, "开始检测是否应该启动更新服务，弹出对话框");

            // Adding the subscription to mDisposables lets onPause cancel it before the dialog can
            // appear on a paused screen.
            mDisposables.add(ApiServices.getUpdateService()
                    .getNewVersion()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(versionBean -> {
                        // 检测当前版本和服务器上相比较
                        if (versionBean.code == 200) {
                            PackageManager pm = MyApp.CONTEXT.getPackageManager();
                            PackageInfo pi = pm.getPackageInfo(MyApp.CONTEXT.getPackageName(), 0);
                            Log.w(TAG, "当前版本：" + pi.versionCode);
                            Log.w(TAG, "服务器版本：" + versionBean.versionCode);
                            // Only a strictly higher server code prompts. For example, installed 3
                            // with server 4 shows the dialog, while 4 against 4 does not.
                            if (pi.versionCode < versionBean.versionCode) {
                                new AlertDialog.Builder(this)
                                        .setTitle("要更新最新版本吗？")
                                        .setMessage("新版本增加了很多贴心的功能，要下载更新安装吗？")
                                        .setPositiveButton("下载更新", (dialog, which) -> {
                                            // The update service is started only after the user
                                            // accepts.
                                            startService(new Intent(this, UpdateService.class));
                                        })
                                        .setNegativeButton("取消", (dialog, which) -> {
                                            Log.d(TAG, "用户主动取消，不进行更新");
                                        })
                                        .create()
                                        .show();
                            } else {
                                Log.d(TAG, "已经是最新版本，不需要下载更新！");
                            }
                        } else {
                            Log.d(TAG, "返回值不是 200 所以结束更新服务！");
                        }
                    }, Throwable::printStackTrace));
        }
    }

    /**
     * 离开页面时取消版本检测, 回到页面时 onResume 重新检测
     */
    @Override
    public void onPause() {
        super.onPause();
        // clear disposes the pending check but keeps the container usable, so the next onResume
        // can add a new one.
        mDisposables.clear();
    }

    /**
     * Refills any null slot in mFragmentList with the fragment found under that index's tag, so
     * showFragment gets non-null entries when the lookup succeeds.
     */
    private void fragmentNullHandler() {
        for (int i = 0; i < TAB_SIZE; i++) {
            if (mFragmentList.get(i) == null) {
                Log.d(TAG, "fragmentNullHandler: " + i + "为空，重新赋值");
                mFragmentList.set(i, mFragmentManager.findFragmentByTag(i + ""));
            }
        }
    }

    /**
     * RadioGroup 的点击事件，用户点击了哪个按钮，显示对应的界面
     */
    private void initRadioGroup() {
        Log.d(TAG, "initRadioGroup: ");
        // Each button id maps to the index its fragment was inserted at; unknown ids change
        // nothing.
        mRgNav.setOnCheckedChangeListener((group, checkedId) -> {
            fragmentNullHandler();
            switch (checkedId) {
                case R.id.rb_home:
                    showFragment(0);
                    break;
                case R.id.rb_shop:
                    showFragment(1);
                    break;
                case R.id.rb_news:
                    showFragment(2);
                    break;
                case R.id.rb_yeji:
                    showFragment(3);
                    break;
                case R.id.rb_mine:
                    showFragment(4);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 重写返回键事件，用 android.intent.category.HOME 模拟 Home 键效果
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: go to home");
        // Launching the home screen in a new task sends the app to the background instead of
        // finishing this activity, so the tabs and their state stay as they are.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainActivityPresenter createPresenter() {
        return null;
    }
}
