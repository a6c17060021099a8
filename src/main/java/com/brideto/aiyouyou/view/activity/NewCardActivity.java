/*
 * Form for registering a fuel card. The user picks one of two card types, enters the card number
 * twice, an online account and password, the owner's name and phone, and ticks an agreement box.
 * Listeners keep the selected type and the agreement state in fields. The commit button checks the
 * inputs in a fixed order and stops at the first failed group with a toast or snackbar. Only when
 * every check passes is the card sent with the token to the creation service off the main thread;
 * a successful reply goes back, and the server's message is shown either way.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.presenter.NewCardActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.ToolbarUtil;

public class NewCardActivity extends BaseActivity<NewCardActivity, NewCardActivityPresenter> {

    private Toolbar mToolbar;
    private RadioGroup mRadioGroup;
    private RadioButton mRbShiyou;
    private RadioButton mRbShihua;
    private EditText mEtCardNumber;
    private EditText mEtConfirmCard;
    private EditText mEtOnlineAccount;
    private EditText mEtAccountPwd;
    private EditText mEtOwnerName;
    private EditText mEtPhone;
    private CheckBox mCbAgree;
    private Button mBnCommit;

    /**
     * Card type code sent to the server: 1 by default and for any checked button except rb_shihua,
     * 2 when rb_shihua is checked.
     */
    private int mOilCardType = 1;
    /**
     * Mirrors the agreement checkbox; it starts false, so nothing is submitted until the box is
     * ticked.
     */
    private boolean mFlagAgree = false;
    private boolean mFlagCardNumber = false;
    private boolean mFlagCardOwner = false;
    private boolean mFlagCardPhone = false;

    public static void start(Context context) {
        Intent starter = new Intent(context, NewCardActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_card;
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRbShiyou = (RadioButton) findViewById(R.id.rb_shiyou);
        mRbShihua = (RadioButton) findViewById(R.id.rb_shihua);
        mEtCardNumber = (EditText) findViewById(R.id.et_card_number);
        mEtConfirmCard = (EditText) findViewById(R.id.et_confirm_card);
        mEtOnlineAccount = (EditText) findViewById(R.id.et_online_account);
        mEtAccountPwd = (EditText) findViewById(R.id.et_account_pwd);
        mEtOwnerName = (EditText) findViewById(R.id.et_owner_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mBnCommit = (Button) findViewById(R.id.bn_commit);

    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "新增加油卡", this)
                .setNavigationOnClickListener(v -> onBackPressed());

        // Any checked id other than rb_shihua, including rb_shiyou, maps back to type 1.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_shihua) {
                mOilCardType = 2;
            } else
                mOilCardType = 1;
        });

        mCbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mFlagAgree = isChecked;
        });

        mBnCommit.setOnClickListener(v -> {
            String cardNumber = mEtCardNumber.getText().toString();
            String confirmCardNumber = mEtConfirmCard.getText().toString();
            String account = mEtOnlineAccount.getText().toString();
            String pwd = mEtAccountPwd.getText().toString();

            // First gate: both card entries must match exactly and the password needs at least 6
            // characters. Two empty card fields still match, so here only the password length
            // stops an empty form.
            if (cardNumber.equals(confirmCardNumber) && pwd.length() > 5) {
                String ownerName = mEtOwnerName.getText().toString();
                String phone = mEtPhone.getText().toString();

                // The owner name needs at least 2 characters and the phone exactly 11, so a 10- or
                // 12-digit phone fails.
                if (ownerName.length() > 1 && phone.length() == 11) {

                    // Account length must be 5 to 17 characters: a 4-character account and an
                    // 18-character one both fail.
                    if (account.length() > 4 && account.length() < 18) {
                        if (mFlagAgree) {
                            ApiServices.getNormalService()
                                    .createNewOilCard(MyApp.getToken(), mOilCardType + "",
                                            cardNumber, ownerName, phone, "", account, pwd)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(commonPojo -> {
                                        // Putting the literal first means a missing success field
                                        // counts as failure instead of throwing.
                                        if ("1".equals(commonPojo.success)) {
                                            onBackPressed();
                                        }
                                        Snackbar.make(v, commonPojo.msg, Snackbar.LENGTH_LONG).show();
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        Snackbar.make(v, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                                    });

                        } else {
                            Snackbar.make(v, "请同意服务协议！", Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "请输入正确的网上营业厅账户", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(v, "请输入正确的姓名和手机号", Snackbar.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(NewCardActivity.this, "请正确的填写内容", Toast.LENGTH_LONG).show();
            }

        });

    }

    @Override
    protected NewCardActivityPresenter createPresenter() {
        return null;
    }
}
