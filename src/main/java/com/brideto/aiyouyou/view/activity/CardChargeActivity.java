/*
 * Runs a fuel card top-up form with three inputs: one of two fixed amounts chosen by radio
 * buttons, a card picked through OilCardManagementActivity started for a result, and an agreement
 * checkbox. onCheckedChanged writes the amount and price, onActivityResult writes the card id,
 * number and type, and the checkbox listener writes mCheckedAgree. buyNowHandler reads all three
 * and, once every check passes, sends the charge request. findView must run before initView,
 * because initView attaches listeners to the views findView looks up. On a successful reply the
 * success screen opens and this one finishes; on any failure the form stays for another try.
 */
package com.brideto.aiyouyou.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.adapter.OilCardAdapter;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.presenter.CardChargeActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.raldator.baseframework.base.BaseActivity;
import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.ToolbarUtil;

/**
 * 加油卡的充值
 */
public class CardChargeActivity extends BaseActivity<CardChargeActivity, CardChargeActivityPresenter> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Maps a numeric card type id, parsed from a string, to the label that is shown and sent; only
     * ids 0 to 2 are valid, and any other value or a non-numeric string throws when it is used as
     * an index.
     */
    private final String[] CARD_TYPE = new String[]{"", "中国石油", "中国石化"};
    /**
     * Must equal the lengths of CHARGE_COUNT, REAL_PRICE and mRbList, because the loops use it to
     * index all three.
     */
    private static final int RB_SIZE = 2;
    /**
     * Indexed in parallel with REAL_PRICE and mRbList: index 0 is the first radio button added
     * (500) and index 1 the second (1000).
     */
    private static final int[] CHARGE_COUNT = new int[]{500, 1000};
    private static final double[] REAL_PRICE = new double[]{500, 1000};
    private static final String TAG = "CardChargeActivity";
    private LinearLayout mGoToSelectCard;
    private CheckBox mCbAgree;
    private Button mBnBuyNow;
    private List<RadioButton> mRbList;
    /**
     * Holds 0 until a radio button is checked; mHasSelectedPrice is what shows whether it has been
     * set.
     */
    private double mRealPrice;
    private TextView mTvTip;
    private TextView mTvShowSelectedCard;
    private int mChargeCount;
    /**
     * The three card fields are written only by onActivityResult, and only when the picker returns
     * RESULT_OK.
     */
    private String mSelectedCardId;
    private String mSelectedCardNumber;
    //是否同意了协议
    private boolean mCheckedAgree;
    private Toolbar mToolbar;
    private RadioButton mRb500;
    private RadioButton mRb1000;
    private ProgressBar mPbBusy;
    private String mSelectedCardType;
    /**
     * Set to true on the first amount selection and never cleared, since one button always stays
     * checked after that.
     */
    private boolean mHasSelectedPrice = false;


    public static void start(Context context) {
        Intent starter = new Intent(context, CardChargeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_card_charge;
    }

    @Override
    protected void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mGoToSelectCard = (LinearLayout) findViewById(R.id.spinner);
        mTvShowSelectedCard = (TextView) findViewById(R.id.tv_show_selected_card);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mBnBuyNow = (Button) findViewById(R.id.bn_buy_now);
        mPbBusy = (ProgressBar) findViewById(R.id.pb_busy);
        mRb500 = (RadioButton) findViewById(R.id.rb_500);
        mRb1000 = (RadioButton) findViewById(R.id.rb_1000);
        // The order of the adds sets each button's index into CHARGE_COUNT and REAL_PRICE.
        mRbList = new ArrayList<>(RB_SIZE);
        mRbList.add(mRb500);
        mRbList.add(mRb1000);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mBnBuyNow = (Button) findViewById(R.id.bn_buy_now);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is the one expected from the card picker started in initView.
        if (requestCode == OilCardManagementActivity.REQUEST_SELECTED_CARD) {
            if (resultCode == RESULT_OK) {
                mSelectedCardId = data.getStringExtra(OilCardAdapter.USER_CARD_ID);
                mSelectedCardNumber = data.getStringExtra(OilCardAdapter.OIL_CARD_NUMBER);
                // The type extra must be a numeric string, because it is parsed to index
                // CARD_TYPE. For example, "2" selects the label at index 2.
                mSelectedCardType = data.getStringExtra(OilCardAdapter.TYPE_ID);
                Log.d(TAG, "获取到选择的加油卡 mSelectedCardId---" + mSelectedCardId);
                Log.d(TAG, "获取到选择的加油卡 mSelectedCardNumber---" + mSelectedCardNumber);
                Log.d(TAG, "获取到选择的加油卡 mSelectedCardType---" + mSelectedCardType);
                // Shows the selection as "<type label>-<card number>".
                mTvShowSelectedCard.setText(CARD_TYPE[Integer.parseInt(mSelectedCardType)] + "-" + mSelectedCardNumber);
            }
        }
    }

    @Override
    protected void initView() {
        //绑定标题栏的内容
        ToolbarUtil.init(mToolbar, "我要加油", this).setNavigationOnClickListener(v -> onBackPressed());
        //设置单选按钮的监听事件
        for (int i = 0; i < RB_SIZE; i++) {
            // The activity itself is the listener, so onCheckedChanged can uncheck whichever other
            // button was checked.
            mRbList.get(i).setOnCheckedChangeListener(this);
        }
        mCbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> mCheckedAgree = isChecked);
        mBnBuyNow.setOnClickListener(this::buyNowHandler);
        // The picked card comes back through onActivityResult with REQUEST_SELECTED_CARD.
        mGoToSelectCard.setOnClickListener(v->OilCardManagementActivity.startForResult(this,true));
    }

    /**
     * 点击充值的执行方法
     */
    private void buyNowHandler(View v) {
        // The checks run in order: agreement, then amount, then card. The first one that fails
        // shows a Snackbar and sends nothing.
        if (mCheckedAgree) {//同意了协议,se 再校验是否已经选择了加油卡、加油卡的价格
            if (mHasSelectedPrice) {
                if ((mSelectedCardNumber == null) || (mSelectedCardNumber == null) || (mSelectedCardType == null)) {
                    Snackbar.make(v, "请选择要充值的加油卡", Snackbar.LENGTH_LONG).show();
                    showBusy(false);
                } else {
                    Log.d(TAG, "信息校验成功，开始充值！");
                    Log.d(TAG, "mSelectedCardId: " + mSelectedCardId);
                    Log.d(TAG, "mSelectedCardNumber: " + mSelectedCardNumber);
                    Log.d(TAG, "mSelectedCardType: " + mSelectedCardType);
                    Log.d(TAG, "mChargeCount: " + mChargeCount);
                    Log.d(TAG, "mRealPrice: " + mRealPrice);
                    // Hides the button while the request runs so it cannot be submitted twice; a
                    // failed reply or request restores it.
                    showBusy(true);
                    // The request runs on the io scheduler and its result is delivered on the main
                    // thread, so the callbacks can touch views. The amount and price go out as
                    // strings, and because the price is a double, a 500 choice sends "500" and
                    // "500.0". The card type is sent as its label, not its id.
                    mDisposables.add(ApiServices.getNormalService().chargeCard(
                            MyApp.getToken(),
                            mSelectedCardId,
                            mSelectedCardNumber,
                            CARD_TYPE[Integer.parseInt(mSelectedCardType)],
                            "" + mChargeCount,
                            "" + mRealPrice)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(commonPojo -> {
                                // The success flag is the string "1"; a null success field counts
                                // as failure.
                                if ("1".equals(commonPojo.success)) {//充值信息提交成功
                                    Log.d(TAG, "充值成功！");
                                    Toast.makeText(this, commonPojo.msg, Toast.LENGTH_LONG).show();
                                    CardChargeSuccessActivity.start(this);
                                    // Finishing means going back from the success screen does not
                                    // land on this filled-in form.
                                    finish();
                                } else {
                                    Toast.makeText(this, commonPojo.msg, Toast.LENGTH_LONG).show();
                                    //充值失败，取消忙状态
                                    showBusy(false);
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                // Any request error shows the same generic network message.
                                Toast.makeText(this, ApiServices.NETWORK_ERROR, Toast.LENGTH_LONG).show();
                                showBusy(false);
                            }));
                }
            } else {
                Snackbar.make(v, "选择油卡套餐！", Snackbar.LENGTH_LONG).show();
                showBusy(false);
            }

        } else {
            Snackbar.make(v, "请仔细阅读协议！", Snackbar.LENGTH_LONG).show();
            showBusy(false);
        }

    }

    /**
     * Keeps exactly one of the button and the progress bar visible.
     */
    private void showBusy(boolean isBusy) {
        if (isBusy) {
            mBnBuyNow.setVisibility(View.GONE);
            mPbBusy.setVisibility(View.VISIBLE);
        } else {
            mBnBuyNow.setVisibility(View.VISIBLE);
            mPbBusy.setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored. Checking a button unchecks the others, and their callbacks
        // then return at once. For example, tapping 1000 sets mChargeCount to 1000 and mRealPrice
        // to 1000.0, and unchecks the 500 button.
        if (isChecked) {
            for (int i = 0; i < RB_SIZE; i++) {
                if (buttonView == mRbList.get(i)) {//是当前选中的这个
                    mChargeCount = CHARGE_COUNT[i];
                    mRealPrice = REAL_PRICE[i];
                    Log.d(TAG, "选中的套餐是：" + mChargeCount);
                    mHasSelectedPrice = true;
                } else {//不是当前选中的这个，将其取消
                    mRbList.get(i).setChecked(false);
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    protected CardChargeActivityPresenter createPresenter() {
        return null;
    }
}
