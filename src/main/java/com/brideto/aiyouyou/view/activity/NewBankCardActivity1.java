/*
 * First step of adding a bank card. The user types a card number, and tapping next sends it with
 * the app key to a card lookup service on an IO thread, then handles the reply on the main thread.
 * A successful lookup fills in the bank name. If the inner response code is zero, the bank name
 * and number go on to NewBankCardActivity2. Short input or a rejected number puts an error on the
 * input field, and a request failure shows a network-error snackbar.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.presenter.NewBankCardActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.ToolbarUtil;

public class NewBankCardActivity1 extends BaseActivity<NewBankCardActivity1, NewBankCardActivityPresenter> {
    private static final String TAG = "NewBankCardActivity1";

    private Toolbar mToolbar;
    private EditText mEtCard;
    private TextView mTvBankName;

    /**
     * Sent as the second argument of every card lookup request.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    private String mBankName;
    private Button mBnNextStep;

    public static void start(Context context) {
        Intent starter = new Intent(context, NewBankCardActivity1.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_bank_card;
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mEtCard = (EditText) findViewById(R.id.et_card);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mBnNextStep = (Button) findViewById(R.id.bn_next_step);
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "新增银行卡", this)
                .setNavigationOnClickListener(v -> onBackPressed());
        // The handler receives the clicked button, which checkBankCard later uses as the anchor
        // for its snackbar.
        mBnNextStep.setOnClickListener(this::checkBankCard);
    }

    private void checkBankCard(View v) {
        String cardNo = mEtCard.getText().toString().trim();
        Log.d(TAG, "cardNo: " + cardNo);
        // Only 16 or more characters after trimming trigger a lookup; a 15-digit entry goes
        // straight to the field error below with no request.
        if (cardNo.length() > 15) {
            // Adding the subscription to mDisposables keeps it with the activity's other
            // subscriptions held by the base class.
            mDisposables.add(ApiServices.getJDBankInfoService().checkBank(cardNo, APP_KEY)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bankInfoPojo -> {
                        Log.d(TAG, "code: " + bankInfoPojo.code);
                        // Only the outer code "10000" counts as a successful call; any other code
                        // leaves the screen as it was and shows nothing.
                        if (bankInfoPojo.code.equals("10000")) {      //其它为失败
                            mBankName = bankInfoPojo.result.data.bankName;
                            mTvBankName.setText(mBankName);
                            Log.d(TAG, "返回状态码 " + bankInfoPojo.result.resp.code);
                            Log.d(TAG, "银行： " + mBankName);
                            // The bank name is already displayed at this point, so a nonzero inner
                            // code keeps it visible while flagging the number as invalid.
                            if (bankInfoPojo.result.resp.code == 0) {   //其它为失败
                                NewBankCardActivity2.startWithInfo(this, mBankName, cardNo);
                            } else {
                                mEtCard.requestFocus();
                                mEtCard.setError("请输入正确的银行卡号");
                            }
                        }
                    }, throwable -> {
                        Throwable e = throwable;
                        e.printStackTrace();
                        Snackbar.make(v, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                    }));
        } else {
            mEtCard.requestFocus();
            mEtCard.setError("请输入正确的银行卡号");

        }

    }


    @Override
    protected NewBankCardActivityPresenter createPresenter() {
        // No presenter is created; all logic for this screen lives in the activity itself.
        return null;
    }
}
