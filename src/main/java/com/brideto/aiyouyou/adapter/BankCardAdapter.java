/*
 * Shows a list of bank cards in a RecyclerView and lets the user delete one or, in selection mode,
 * pick one. The adapter keeps the list passed in by BankCardManagementActivity and edits it in
 * place after a successful delete. Tapping an item in selection mode puts the card's id, number
 * and bank into a result Intent and finishes the activity. The unbind button asks for
 * confirmation, calls delBankCard on a background thread and handles the reply on the main thread,
 * and each request is added to the activity's mDisposables.
 */
package com.brideto.aiyouyou.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.BankCardListPojo.DataPojo;
import com.brideto.aiyouyou.view.activity.BankCardManagementActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter {
    /**
     * Typed as the activity rather than a plain Context because bind needs its setResult, finish
     * and mDisposables.
     */
    private final BankCardManagementActivity mContext;
    private final List<DataPojo> mDataList;
    /**
     * Fixed for the adapter's lifetime, so either every holder gets the item click listener or
     * none does.
     */
    private final boolean mIsSelectedMode;
    /**
     * Keys for the result Intent extras; whoever reads the result must use these same constants,
     * since two of the key strings are digit strings.
     */
    public static final String BANK_ID = "bank_id";
    public static final String BANK_NUMBER = "132456";
    public static final String BANK_NAME = "456465";

    public BankCardAdapter(
            BankCardManagementActivity context, List<DataPojo> data, boolean isSelectedMode) {
        mContext = context;
        mDataList = data;
        mIsSelectedMode = isSelectedMode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it yet.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_crad, parent, false);
        return new BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BankCardViewHolder) {
            ((BankCardViewHolder) holder).bind(mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class BankCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvBankName;
        private TextView mTvBankCardType;
        private TextView mTvCardNumber;
        private TextView mTvUnbind;

        BankCardViewHolder(View itemView) {
            super(itemView);

            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvBankName = itemView.findViewById(R.id.tv_bank_name);
            mTvBankCardType = itemView.findViewById(R.id.tv_bank_card_type);
            mTvCardNumber = itemView.findViewById(R.id.tv_card_number);
            mTvUnbind = itemView.findViewById(R.id.tv_unbind);
        }

        void bind(DataPojo data) {
            if (mIsSelectedMode) {
                itemView.setOnClickListener(
                        v -> {
                            Intent intent = new Intent();
                            // Concatenating an empty string stores the id extra as a String, so an
                            // id of 7 is sent as "7".
                            intent.putExtra(BANK_ID, data.bankCardId + "");
                            intent.putExtra(BANK_NUMBER, data.bankCardNumber);
                            intent.putExtra(BANK_NAME, data.bank);
                            // The result must be set before finish so the calling activity
                            // receives it.
                            mContext.setResult(Activity.RESULT_OK, intent);
                            mContext.finish();
                        });
            }
            mTvBankName.setText(data.bank);
            mTvCardNumber.setText(data.bankCardNumber);
            // Deleting goes through an AlertDialog; only the positive button sends the request,
            // and the negative one just closes the dialog.
            mTvUnbind.setOnClickListener(
                    v ->
                            new AlertDialog.Builder(mContext)
                                    .setTitle("确定删除银行卡吗?")
                                    .setNegativeButton("取消", (dialog, which) -> {
                                    })
                                    .setPositiveButton(
                                            "删除",
                                            (dialog, which) -> mContext.mDisposables.add(
                                                    ApiServices.getNormalService()
                                                            .delBankCard(MyApp.getToken(), data.bankCardId + "")
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(
                                                                    commonPojo -> {
                                                                        // Only a success value of "1" removes the card; the
                                                                        // server message is shown in either case.
                                                                        if (commonPojo.success.equals("1")) {
                                                                                // remove(Object) drops the first element equal to
                                                                                // data, and notifyDataSetChanged redraws every row
                                                                                // since no position is reported.
                                                                                mDataList.remove(data);
                                                                                notifyDataSetChanged();
                                                                        }
                                                                        Snackbar.make(v, commonPojo.msg,
                                                                                Snackbar.LENGTH_LONG).show();
                                                                    },
                                                                    throwable -> {
                                                                        // On any error from the request the list is left
                                                                        // unchanged and the fixed error text from
                                                                        // ApiServices is shown.
                                                                        ThrowableExtension.printStackTrace(throwable);
                                                                        Snackbar.make(v, ApiServices.NETWORK_ERROR,
                                                                                Snackbar.LENGTH_LONG).show();
                                                                    })))
                                    .show());
        }
    }
}
