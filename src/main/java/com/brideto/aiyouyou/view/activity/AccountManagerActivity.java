/*
 * Shows the signed-in user's profile and lets them change the avatar and nickname. getData fetches
 * the account detail with MyApp.getToken() and fills the views; it runs from initView and again
 * after each successful change. A tap on the avatar opens the Matisse picker, and the chosen image
 * comes back through onActivityResult to be Base64-encoded off the main thread and uploaded. A tap
 * on the nickname row opens a dialog whose text is sent to the server. Network calls run on the io
 * scheduler, and their results are handled on the main thread.
 */
package com.brideto.aiyouyou.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.AccountPojo;
import com.brideto.aiyouyou.presenter.AccountManagerActivityPresenter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ImgBase64;
import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.ToolbarUtil;
import me.raldator.baseframework.widget.photoselector.Glide4Engine;

/**
 * 个人中心界面
 */

public class AccountManagerActivity extends BaseActivity<AccountManagerActivity, AccountManagerActivityPresenter> {

    private static final String TAG = "AccountManagerActivity";

    private Toolbar mToolbar;
    private LinearLayout mLlSetAva;
    private ImageView mIvAva;
    private LinearLayout mLlSetNick;
    private TextView mTvNickName;
    private LinearLayout mLlSetSex;
    private TextView mTvSex;
    /**
     * This row is made visible only when the server returns a non-empty invite code.
     */
    private LinearLayout mLlInviteCode;
    private TextView mTvInviteCode;
    private TextView mTvId;

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountManagerActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLlSetAva = (LinearLayout) findViewById(R.id.ll_set_ava);
        mIvAva = (ImageView) findViewById(R.id.iv_ava);
        mLlSetNick = (LinearLayout) findViewById(R.id.ll_set_nick);
        mTvNickName = (TextView) findViewById(R.id.tv_nick_name);
        mLlSetSex = (LinearLayout) findViewById(R.id.ll_set_sex);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mLlInviteCode = (LinearLayout) findViewById(R.id.ll_invite_code);
        mTvInviteCode = (TextView) findViewById(R.id.tv_invite_code);
        mTvId = (TextView) findViewById(R.id.tv_id);
    }

    @Override
    protected void initView() {
        //调用标题
        ToolbarUtil.init(mToolbar, "个人资料", this)
                .setNavigationOnClickListener(v -> {
                    onBackPressed();
                });
        // 绑定点击事件
        mLlSetNick.setOnClickListener(this::clickChangeNickNameHandler);
        // The picker opens from a tap on the avatar image itself.
        mIvAva.setOnClickListener(this::clickChangeAvaImg);
        // 填充用户相关数据
        getData();
    }

    // 选择图片的请求代码
    private static final int REQUEST_CODE = 1;

    /**
     * 点击更换头像的处理方法
     *
     * @param v
     */
    private void clickChangeAvaImg(View v) {
        // Limits the picker to one JPEG or PNG image, and returns through onActivityResult with
        // REQUEST_CODE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))// 选择类型
                .countable(false)   //不显示图片的数量
                .maxSelectable(1)    // 最多选择一张图片
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)  //图片方向
                .thumbnailScale(0.85f)  //略缩图的尺寸
                .imageEngine(new Glide4Engine())    //图片加载引擎
                .forResult(REQUEST_CODE);   //返回的请求代码
    }

    /**
     * 请求选择图片后的处理方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // maxSelectable(1) means this list holds the one chosen image, which is why
                    // only uris.get(0) is encoded.
                    List<Uri> uris = Matisse.obtainResult(data);
                    Log.d(TAG, "选择图片成功图片是: " + uris);

                    Log.d(TAG,"进行异步 BASE64 编码--------"+uris);
                    // The Base64 encoding runs on the computation scheduler; an unreadable image
                    // (null) ends in the error consumer.
                    Observable.fromCallable(() -> ImgBase64.encodeToBase64(getApplicationContext(), uris.get(0)))
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                Log.d(TAG,"-------- BASE64 ---------");
                                Log.d(TAG,s.trim());
                                // 将图片的 BASE64 保存到服务器中
                                ApiServices.getMineService().postImg(MyApp.getToken(), s)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(commonPojo -> {
                                            Toast.makeText(this,commonPojo.msg,Toast.LENGTH_LONG).show();
                                            if ("1".equals(commonPojo.success)) {
                                                getData();
                                            }
                                        }, throwable -> {
                                            ThrowableExtension.printStackTrace(throwable);
                                            // A failed upload request shows the shared
                                            // network-error text.
                                            Toast.makeText(this, ApiServices.NETWORK_ERROR, Toast.LENGTH_LONG).show();
                                        });
                                System.out.print(s);
                                Log.d(TAG,"-------- BASE64 ---------");
                            }, throwable -> {
                                ThrowableExtension.printStackTrace(throwable);
                                // Reached when encoding fails, for example when the image cannot
                                // be read.
                                Toast.makeText(this, "图片读取失败，请换一张", Toast.LENGTH_LONG).show();
                            });

                    break;
            }
        }
    }

    /**
     * 获取个人数据填充View
     */
    private void getData() {
        // Loads the profile for the current token and fills the views. A success value other than
        // "1" shows the server message in a Snackbar, and a failed request shows
        // ApiServices.NETWORK_ERROR.
        ApiServices.getMineService().getAccountDetail(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountPojo -> {
                    if ("1".equals(accountPojo.success)) {
                        Log.d(TAG, "获取个人资料成功开始填充 View");
                        AccountPojo.DataPojo data = accountPojo.data;
                        // 填充各个数据
                        Glide.with(this).load(data.headImg).apply(RequestOptions.errorOf(R.drawable.my_content_avatar)).into(mIvAva);
                        mTvNickName.setText(data.nickname);
                        // 判断是否有邀请码
                        if (!data.inviteCode.equals("")) {
                            // The row is only ever made visible here and never hidden again, so a
                            // later reload with an empty code leaves it as it was.
                            mLlInviteCode.setVisibility(View.VISIBLE);
                            mTvInviteCode.setText(data.inviteCode);
                        }
                        mTvSex.setText(data.sex);
                        mTvId.setText(data.identity);
                    } else {
                        Snackbar.make(mIvAva, accountPojo.msg, Snackbar.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    Snackbar.make(mIvAva, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                });
    }

    /**
     * 点击修改昵称
     *
     * @param v
     */
    private void clickChangeNickNameHandler(View v) {
        // The dialog view is inflated before the builder runs, so the positive button can read its
        // EditText at tap time.
        View view = View.inflate(this, R.layout.dialog_set_nick_name, null);

        new AlertDialog.Builder(this)
                .setTitle("设置昵称！")
                .setView(view)
                .setNegativeButton("取消", (dialog1, which) -> {

                })
                .setPositiveButton("修改", (dialog1, which) -> {
                    // 进行提交处理
                    // 1 获取输入的值
                    EditText editText = (EditText) view.findViewById(R.id.et_name);
                    // The name is sent exactly as typed.
                    String name = editText.getText().toString();

                    // 2 将新的昵称提交到服务器
                    ApiServices.getMineService().setUserNickName(MyApp.getToken(), name)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(commonPojo -> {
                                // The Snackbar is anchored to the tapped nickname row, and the
                                // profile reloads only when success equals "1".
                                Snackbar.make(v, commonPojo.msg, Snackbar.LENGTH_LONG).show();
                                // 修改成功刷新数据
                                if(commonPojo.success.equals("1")){
                                    getData();
                                }
                            }, throwable -> {
                                ThrowableExtension.printStackTrace(throwable);
                                Snackbar.make(v, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                            });
                })
                .show();

    }

    @Override
    protected AccountManagerActivityPresenter createPresenter() {
        // Returns no presenter; this screen calls the API services directly.
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_account_manager;
    }
}
