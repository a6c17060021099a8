/*
 * Second step of adding a bank card. It receives the bank name and card number from
 * NewBankCardActivity1 through intent extras, shows them as text, and collects the owner's name,
 * ID card number and phone. Tapping next posts the token, owner, bank, card number and phone to
 * the card creation service on an IO thread and handles the reply on the main thread. On success
 * it shows a toast and closes. The server's message appears in a snackbar after every reply, and a
 * request failure shows the network-error text.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.presenter.NewBankCardActivity2Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.ToolbarUtil;

public class NewBankCardActivity2 extends BaseActivity<NewBankCardActivity2, NewBankCardActivity2Presenter> {
    private static final String TAG = "NewBankCardActivity2";
    /**
     * Extra keys shared by startWithInfo and findView; both sides must use the same names or the
     * values arrive as null.
     */
    private static final String BANK = "bank";
    private static final String BANK_CARD_NO = "bankCardNo";
    private Toolbar mToolbar;
    private TextView mTvBankName;
    private TextView mTvBankNo;
    private EditText mEtOwner;
    private EditText mEtIdcardNo;
    private EditText mTvPhone;
    private Button mBnNextStep;
    private String mBankName;
    private String mBankNo;


    /**
     * Takes NewBankCardActivity1 rather than a plain Context because it also calls finishLikeOut
     * on that screen right after launching this one.
     */
    public static void startWithInfo(NewBankCardActivity1 context, String bank, String bankCardNo) {
        Intent starter = new Intent(context, NewBankCardActivity2.class);
        starter.putExtra(BANK, bank);
        starter.putExtra(BANK_CARD_NO, bankCardNo);
        context.startActivity(starter);
        context.finishLikeOut();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_bank_card_2;
    }

    @Override
    protected void findView() {
        // initView copies mBankName and mBankNo into the text views, so the extras must be read
        // before it runs.
        Intent intent = getIntent();
        mBankName = intent.getStringExtra(BANK);
        mBankNo = intent.getStringExtra(BANK_CARD_NO);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mTvBankNo = (TextView) findViewById(R.id.tv_bank_no);
        mEtOwner = (EditText) findViewById(R.id.et_owner);
        mEtIdcardNo = (EditText) findViewById(R.id.et_idcard_no);
        mTvPhone = (EditText) findViewById(R.id.tv_phone);
        mBnNextStep = (Button) findViewById(R.id.bn_next_step);
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "输入预留手机号", this)
                .setNavigationOnClickListener(v -> onBackPressed());

        mTvBankName.setText(mBankName);
        mTvBankNo.setText(mBankNo);

        mBnNextStep.setOnClickListener(this::clickNextStep);

    }

    private void clickNextStep(View v) {
        String ownerName = mEtOwner.getText().toString();
        String phone = mTvPhone.getText().toString();
        String idCardNo = mEtIdcardNo.getText().toString();


        // Only the owner, phone and the values carried over from the first step are sent; the last
        // argument is an empty string.
        ApiServices.getNormalService()
                .createBankCard(MyApp.getToken(), ownerName, mBankName, mBankNo, phone, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonPojo -> {
                    // Only the string "1" counts as success, and then the activity closes; the
                    // snackbar below still shows the server's message for both outcomes.
                    if (commonPojo.success.equals("1")) {
                        Log.d(TAG, "银行卡添加成功！");
                        Toast.makeText(this, "银行卡添加成功！", Toast.LENGTH_LONG).show();
                        finish();
                    }
                    Snackbar.make(v, commonPojo.msg, Snackbar.LENGTH_LONG).show();
                }, throwable -> {
                    Throwable e = throwable;
                    e.printStackTrace();
                    Snackbar.make(v, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                });
    }


    @Override
    protected NewBankCardActivity2Presenter createPresenter() {
        return null;
    }
}
