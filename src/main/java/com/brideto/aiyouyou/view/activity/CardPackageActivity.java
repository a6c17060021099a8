/*
 * Runs the form for buying a fuel card package. The user picks a term with radio buttons (3, 6, 9,
 * 12 or 24 months, each with a matching discount), picks a card from a spinner, adjusts an amount
 * in steps of 100 up to 10000, accepts the agreement, and submits. The spinner is rebuilt from the
 * server's card list on every onResume, so a card added through NewCardActivity appears after
 * returning. Its entries are the cards as "label:number", then a blank "--:--" entry, then an
 * entry that opens the add-card screen. onCheckedChanged, the spinner listener and the checkbox
 * fill the fields that clickBuyNowHandler reads along with the amount text.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.OilCardListPojo;
import com.brideto.aiyouyou.presenter.CardPackageActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 加油卡套餐充值控制
 */
public class CardPackageActivity extends BaseActivity<CardPackageActivity, CardPackageActivityPresenter> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Maps the numeric typeId from the server, parsed from a string, to a label; a value outside 0
     * to 2 throws while the list is being built.
     */
    private final String[] CARD_TYPE = new String[]{"", "中国石油", "中国石化"};
    /**
     * Must equal the lengths of PACKAGE_MONTH, PACKAGE_DISCOUNT and mRbList, which the loops index
     * together.
     */
    private static final int PACKAGE_SIZE = 5;
    private static final String TAG = "CardPackageActivity";
    /**
     * Indexed in parallel with PACKAGE_DISCOUNT and mRbList. For example, index 3 is the 12-month
     * button with discount "8.80".
     */
    private static final int[] PACKAGE_MONTH = new int[]{
            3,
            6,
            9,
            12,
            24
    };

    /**
     * Sent as the type field of every package request; the type of the selected card is not used.
     */
    private static final String TYPE = "中国石化，中国石油";

    /**
     * Two-decimal strings, sent exactly as written.
     */
    private static final String[] PACKAGE_DISCOUNT = new String[]{
            "9.80",
            "9.50",
            "9.20",
            "8.80",
            "8.00"
    };
    private Toolbar mToolbar;
    private TextView mTvTip;
    private LinearLayout mLlNewCard;
    private TextView mTvMinus;
    private TextView mTvPlus;
    private CheckBox mCbAgree;
    private Button mBnBuyNow;
    private List<RadioButton> mRbList;
    private TextView mTvMoney;
    private Spinner mSpinner;
    /**
     * Rebuilt on each load with mSize + 2 entries: the cards first, then the blank entry, then the
     * add-card entry.
     */
    private String[] mSpinnerDataList;
    private String mSelectedCardNumber;
    private String mSelectedCardId;
    /**
     * Card count from the last response that contained data; it also marks the blank entry's
     * position (mSize) and the add-card entry's position (mSize + 1).
     */
    private int mSize;
    /**
     * Indexed in parallel with the first mSize spinner entries.
     */
    private String[] mCardIdDataList;
    private String[] mCardTypeList;
    /**
     * Taken from the label part of the spinner text, not from mCardTypeList, and not sent in any
     * request.
     */
    private String mSelectedCardType;
    private boolean mAgree;
    /**
     * Stays 0 and mDiscount stays null until a package is checked; purchase is refused until then.
     */
    int mPackageMonth = 0;//	套餐周期 0 月
    private String mDiscount;//	折扣 （小数点后保留两位小数）


    public static void start(Context context) {
        Intent starter = new Intent(context, CardPackageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_card_package;
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mLlNewCard = (LinearLayout) findViewById(R.id.ll_select_card);
        mTvMinus = (TextView) findViewById(R.id.tv_minus);
        mTvPlus = (TextView) findViewById(R.id.tv_plus);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mBnBuyNow = (Button) findViewById(R.id.bn_buy_now);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mRbList = new ArrayList<>(PACKAGE_SIZE);
        mRbList.add((RadioButton) findViewById(R.id.rb_3));
        mRbList.add((RadioButton) findViewById(R.id.rb_6));
        mRbList.add((RadioButton) findViewById(R.id.rb_9));
        mRbList.add((RadioButton) findViewById(R.id.rb_12));
        mRbList.add((RadioButton) findViewById(R.id.rb_24));
    }

    @Override
    protected void initView() {
        ToolbarUtil.init(mToolbar, "油卡套餐", this).setNavigationOnClickListener(v -> onBackPressed());
        // A card added there shows up when this screen resumes and reloads the list.
        mLlNewCard.setOnClickListener(v -> NewCardActivity.start(this));
        mTvMinus.setOnClickListener(this::clickMinusHandler);
        mTvPlus.setOnClickListener(this::clickPlusHandler);
        for (int i = 0; i < PACKAGE_SIZE; i++) {
            mRbList.get(i).setOnCheckedChangeListener(this);
        }
        mCbAgree.setOnCheckedChangeListener((buttonView,isChecked)->{
            mAgree=isChecked;
        });
        mBnBuyNow.setOnClickListener(this::clickBuyNowHandler);

    }

    private void clickBuyNowHandler(View view) {
        if (mAgree){
            // The checks run in order: agreement, then package, then card. Each failure shows a
            // Snackbar and returns.
            if (mPackageMonth == 0) {
                Snackbar.make(view, "选择油卡套餐！", Snackbar.LENGTH_LONG).show();
                return;
            }
            // The id is also null after the blank spinner entry is chosen.
            if (mSelectedCardId == null) {
                Snackbar.make(view, "请选择要充值的加油卡", Snackbar.LENGTH_LONG).show();
                return;
            }
            // The amount sent is whatever mTvMoney shows, which the minus and plus handlers keep
            // in steps of 100.
            String money = mTvMoney.getText().toString();
            Log.d(TAG, "开始执行套餐充值");
            Log.d(TAG, "mSelectedCardId: " + mSelectedCardId);
            Log.d(TAG, "mSelectedCardNumber: " + mSelectedCardNumber);
            Log.d(TAG, "TYPE: " + TYPE);
            Log.d(TAG, "mPackageMonth: " + mPackageMonth);
            Log.d(TAG, "mDiscount: " + mDiscount);
            Log.d(TAG, "money: " + money);
            // The server's message is shown whether or not the charge succeeded, and the screen
            // stays open either way.
            mDisposables.add(ApiServices.getNormalService().chargeCardPackage(
                    MyApp.getToken(),
                    mSelectedCardId,
                    mSelectedCardNumber,
                    TYPE,
                    "" + mPackageMonth,
                    mDiscount,
                    money
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(commonPojo -> {
                        Snackbar.make(view,commonPojo.msg,Snackbar.LENGTH_LONG).show();
                    },throwable -> {
                        throwable.printStackTrace();
                        Snackbar.make(view,ApiServices.NETWORK_ERROR,Snackbar.LENGTH_LONG).show();
                    }));

        }else{
            Snackbar.make(view,"请仔细阅读用户协议",Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume adds a new request to mDisposables and rebuilds the spinner, so the list is
        // refreshed after returning from the add-card screen.
        obtainCardList();
    }

    private void obtainCardList() {
        Log.d(TAG, "开始请求油卡列表");
        mDisposables.add(ApiServices.getNormalService().getOilCardData(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(oilCardListPojo -> {
                    if (oilCardListPojo.data != null) {
                        List<OilCardListPojo.DataPojo> dataList = oilCardListPojo.data;//数据已经获取
                        mSize = dataList.size();
                        // For example, with 2 cards mSize is 2 and the array has 4 slots: two
                        // "label:number" entries, then "--:--" at 2, then the add-card entry at 3.
                        mSpinnerDataList = new String[mSize + 2];//空两位，第一位显示空白--:--，第二位显示新增加卡
                        mCardIdDataList = new String[mSize];
                        mCardTypeList = new String[mSize];
                        for (int i = 0; i < mSize; i++) {
                            // typeId must be a numeric string from 0 to 2 to index CARD_TYPE.
                            String cardType = CARD_TYPE[Integer.parseInt(dataList.get(i).typeId)];//得到卡的厂商
                            String oilCardNumber = dataList.get(i).oilcardNumber;//得到加油卡的号码
                            mSpinnerDataList[i] = cardType + ":" + oilCardNumber;
                            mCardIdDataList[i] = dataList.get(i).userCardId;//将卡号对应的id保存
                            mCardTypeList[i] = dataList.get(i).typeId;//将卡的类型对应的id保存
                        }

                        mSpinnerDataList[mSize] = "--:--";
                        mSpinnerDataList[mSize + 1] = "新增加油卡";
                    } else {//没有获取到油卡数据
                        mSpinnerDataList = new String[2];
                        mSpinnerDataList[0] = "--:--";
                        mSpinnerDataList[1] = "新增加油卡";
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mSpinnerDataList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mSpinner.setAdapter(adapter);
                    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            //如果选中的不是显示内容的那一项,而是新增加油卡的那一项，则跳转到新增加油卡的界面
                            if (pos == mSize + 1) {
                                mSpinner.setSelection(pos - 1);//跳转出去，重新将选择框显示为原状态
                                NewCardActivity.start(CardPackageActivity.this);
                            } else {//含有显示内容的选项
                                // The label is split on ":". For a card entry, part 0 is the type
                                // label and part 1 is the number; the blank entry "--:--" yields
                                // "--" for both.
                                String[] split = mSpinnerDataList[pos].split(":");
                                mSelectedCardNumber = split[1];
                                // For the blank entry the id is cleared, so no card is selected.
                                if (pos < mSize) {//这个判断防止用户选择空白的那一项
                                    mSelectedCardId = mCardIdDataList[pos];
                                } else {
                                    mSelectedCardId = null;
                                }
                                // Stores the label text, not the numeric id kept in mCardTypeList.
                                mSelectedCardType = split[0];
                                Log.d(TAG, "mSelectedCardNumber:" + mSelectedCardNumber);
                                Log.d(TAG, "mSelectedCardId:" + mSelectedCardId);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }, throwable -> {
                    throwable.printStackTrace();
                    Snackbar.make(mSpinner, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                }));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Same exclusivity rule as a radio group. For example, checking the 6-month button sets
        // mPackageMonth to 6 and mDiscount to "9.50", and unchecks the rest.
        if (isChecked) {
            for (int i = 0; i < PACKAGE_SIZE; i++) {
                if (buttonView == mRbList.get(i)) {
                    mPackageMonth = PACKAGE_MONTH[i];
                    mDiscount = PACKAGE_DISCOUNT[i];
                    Log.d(TAG, "选中的套餐是：" + mPackageMonth);
                } else {
                    mRbList.get(i).setChecked(false);
                }
            }
        }
    }


    private void clickMinusHandler(View view) {
        // The text must be an integer, or parseInt throws.
        int money = Integer.parseInt(mTvMoney.getText().toString());
        money -= 100;
        //设置一个最小值
        if (money > 0) {
            mTvMoney.setText(money + "");
        } else {
            Snackbar.make(view, "最低金额 100 元！", Snackbar.LENGTH_LONG).show();
        }
    }


    private void clickPlusHandler(View view) {
        int money = Integer.parseInt(mTvMoney.getText().toString());
        money += 100;
        // 10000 itself is allowed; anything above is refused.
        if (money <= 10000) {//设置一个最大值
            mTvMoney.setText(money + "");
        } else {
            Snackbar.make(view, "最高金额 10000 元！", Snackbar.LENGTH_LONG).show();
        }
    }

    private void showTip(boolean isShow) {
        if (isShow) {//显示
            mTvTip.setVisibility(View.VISIBLE);
        } else {//隐藏
            mTvTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected CardPackageActivityPresenter createPresenter() {
        return null;
    }
}
