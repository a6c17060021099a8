/*
 * Lets the user request a withdrawal. On opening it loads the account balance and a second amount
 * from the normal service. Tapping the bank-card label opens BankCardManagementActivity to pick a
 * card. The picked card's id, name and number come back through onActivityResult into mBankId,
 * mBankName and mBankNumber, which clickWithdraw reads later, so the confirm button only shows a
 * warning until a card has been picked. The withdrawal request sends the token, the card id and
 * the typed amount, and the screen closes only when the server reports success.
 */
package com.brideto.aiyouyou.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.BankCardAdapter;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.WithdrawPojo;
import com.brideto.aiyouyou.presenter.WithDrawActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;

public class WithDrawActivity extends BaseActivity<WithDrawActivity, WithDrawActivityPresenter> {
    private static final String TAG = "WithDrawActivity";
    private Toolbar mToolbar;
    private TextView mTvHistory;
    private TextView mTvAccountRemain;
    private EditText mEtWithDrawAmount;
    private TextView mTvBankCard;
    private TextView mTvCoolMoney;
    private Spinner mSelectBankCard;
    private Button mBnConfirmWithdraw;
    /**
     * Starts as an empty string and is replaced by the id returned from the card picker.
     */
    private String mBankId = "";
    /**
     * Stays null until a card is picked; clickWithdraw treats null as no card chosen.
     */
    private String mBankNumber;
    private String mBankName;

    public static void start(Context context) {
        Intent starter = new Intent(context, WithDrawActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvHistory = (TextView) findViewById(R.id.tv_history);
        mTvAccountRemain = (TextView) findViewById(R.id.tv_account_remain);
        mEtWithDrawAmount = (EditText) findViewById(R.id.et_with_draw_amount);
        mTvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        mTvCoolMoney = (TextView) findViewById(R.id.tv_cool_money);
        mSelectBankCard = (Spinner) findViewById(R.id.select_bank_card);
        mBnConfirmWithdraw = (Button) findViewById(R.id.bn_confirm_withdraw);
    }

    @Override
    protected WithDrawActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The result is observed on the main thread because the callbacks set text and show
        // toasts.
        ApiServices.getNormalService()
                .getWithdrawData(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(withdrawPojo -> {
                    // A response without the success field counts as failure.
                    if ("1".equals(withdrawPojo.success)) {
                        Log.d(TAG, "获得提现页面数据成功，开始显示数据---");
                        WithdrawPojo.DataPojo data = withdrawPojo.data;
                        // Both amounts are shown as the server's strings, without any parsing.
                        mTvAccountRemain.setText(data.money);
                        mTvCoolMoney.setText(data.coolMoney);
                        List<WithdrawPojo.DataPojo.BankListPojo> bankList = data.bankList;
                        // TODO: bankList为空就得显示模态框，然后加一个textView提示添加。
                    } else {
                        // Falls back to the generic network text when the server sent no message.
                        Toast.makeText(this, withdrawPojo.msg != null ? withdrawPojo.msg : ApiServices.NETWORK_ERROR,
                                Toast.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    Toast.makeText(this, ApiServices.NETWORK_ERROR, Toast.LENGTH_LONG).show();
                });
        mTvBankCard.setOnClickListener(this::clickSelectBankCard);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mTvHistory.setOnClickListener(v -> WithdrawHistoryActivity.start(this));
        mBnConfirmWithdraw.setOnClickListener(this::clickWithdraw);
    }

    /**
     * 点击提现
     */
    private void clickWithdraw(View v) {
        // Only emptiness is checked on the amount; the text is sent exactly as typed.
        String withDrawAmount = mEtWithDrawAmount.getText().toString();
        // The card check relies on the number's length. With no card picked, mBankNumber is null
        // and the toast shows. A 16-character number passes, and a 12-character one fails because
        // the length must exceed 12.
        if (!withDrawAmount.equals("") && mBankNumber != null && mBankNumber.length() > 12) {
            ApiServices.getNormalService()
                    .startWithDraw(MyApp.getToken(), mBankId, withDrawAmount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commonPojo -> {
                        // The server's message is shown on success and on failure alike; the
                        // screen closes only when success is "1".
                        Toast.makeText(this, commonPojo.msg, Toast.LENGTH_LONG).show();
                        if ("1".equals(commonPojo.success)) {
                            finish();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        Toast.makeText(this, ApiServices.NETWORK_ERROR, Toast.LENGTH_LONG).show();
                    });
        } else {
            Toast.makeText(WithDrawActivity.this, "请选择正确的银行卡！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 点击选择银行卡
     */
    private void clickSelectBankCard(View v) {
        // Opens the card list with its flag set to true; the chosen card arrives in
        // onActivityResult.
        BankCardManagementActivity.startForResult(this, true);
    }

    /**
     * 页面跳回时返回值被传回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is the one used by BankCardManagementActivity.startForResult; data
        // is read only on RESULT_OK, so a cancelled pick keeps the previous card.
        if (requestCode == BankCardManagementActivity.REQUEST_SELECTED_CARD) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "成功获取到选择的银行卡 ID");
                // The keys are the ones the picker list's adapter writes.
                mBankId = data.getStringExtra(BankCardAdapter.BANK_ID);
                mBankName = data.getStringExtra(BankCardAdapter.BANK_NAME);
                mBankNumber = data.getStringExtra(BankCardAdapter.BANK_NUMBER);
                // The label reads as name, colon, number; a missing name or number shows as the
                // text "null" because of string concatenation.
                mTvBankCard.setText(mBankName + ":" + mBankNumber);
                Log.d(TAG, "获取到选择的银行卡 ID" + mBankId);
                Log.d(TAG, "获取到选择的银行卡 mBankName" + mBankName);
                Log.d(TAG, "获取到选择的银行卡 mBankNumber" + mBankNumber);
            }
        }
    }
}
