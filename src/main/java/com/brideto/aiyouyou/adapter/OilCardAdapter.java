/*
 * Lists a user's oil cards and supports three actions: pick a card, open its charge history, or
 * delete it. OilCardManagementActivity supplies the list, which the adapter edits in place, and
 * decides whether the adapter runs in selection mode. In selection mode a tap returns the card's
 * type id, user card id and number through a result Intent and finishes the activity; otherwise a
 * tap opens OilCardHistoryActivity for that card. The delete icon confirms through a dialog, calls
 * delCard off the main thread and adds the request to the activity's mDisposables.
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
import com.brideto.aiyouyou.pojo.OilCardListPojo.DataPojo;
import com.brideto.aiyouyou.view.activity.OilCardHistoryActivity;
import com.brideto.aiyouyou.view.activity.OilCardManagementActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OilCardAdapter extends RecyclerView.Adapter {
    /**
     * Set once in the constructor; it decides which click listener bind attaches to each row.
     */
    private boolean mIsSelectedMode = false;
    private final List<DataPojo> mDataList;
    private OilCardManagementActivity mContext;
    /**
     * Extra keys for the result Intent; readers must use these constants, since the key strings
     * differ from the constant names.
     */
    public static final String TYPE_ID = "type_id";
    public static final String USER_CARD_ID = "user_card_number";
    public static final String OIL_CARD_NUMBER = "oil_card_name";

    public OilCardAdapter(
            OilCardManagementActivity context, List<DataPojo> data, boolean isSelectedAdapter) {
        mContext = context;
        mDataList = data;
        mIsSelectedMode = isSelectedAdapter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application Context from MyApp rather than the activity, so
        // MyApp.onCreate must already have set it.
        View view =
                LayoutInflater.from(MyApp.CONTEXT).inflate(R.layout.item_oil_crad, parent, false);
        return new OilCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OilCardViewHolder) {
            ((OilCardViewHolder) holder).bind(mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class OilCardViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvCardName;
        private TextView mTvCardOwner;
        private TextView mTvCardNumber;
        private ImageView mIvDel;

        OilCardViewHolder(View itemView) {
            super(itemView);

            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvCardName = itemView.findViewById(R.id.tv_card_name);
            mTvCardOwner = itemView.findViewById(R.id.tv_card_owner);
            mTvCardNumber = itemView.findViewById(R.id.tv_card_number);
            mIvDel = itemView.findViewById(R.id.iv_del);
        }

        void bind(DataPojo data) {
            // Every bind replaces the row's click listener, so a recycled holder never keeps the
            // action of the card it showed before.
            if (mIsSelectedMode) {
                itemView.setOnClickListener(
                        v -> {
                            Intent intent = new Intent();
                            // The user card id travels both in this result and, outside selection
                            // mode, to OilCardHistoryActivity, so it identifies the card in both
                            // paths.
                            intent.putExtra(TYPE_ID, data.typeId);
                            intent.putExtra(USER_CARD_ID, data.userCardId);
                            intent.putExtra(OIL_CARD_NUMBER, data.oilcardNumber);
                            mContext.setResult(Activity.RESULT_OK, intent);
                            mContext.finish();
                        });
            } else {
                itemView.setOnClickListener(
                        v -> OilCardHistoryActivity.startWithOilCardId(mContext, data.userCardId));
            }
            // typeId "1" and "2" each choose a card name, row background and icon; any other
            // value, or null, changes none of the three.
            if ("1".equals(data.typeId)) {
                mTvCardName.setText("中国石油");
                itemView.setBackgroundResource(R.drawable.shiyou_diwen);
                mIvIcon.setBackgroundResource(R.drawable.zhongguo_shiyou);

            } else if ("2".equals(data.typeId)) {
                mTvCardName.setText("中国石化");
                itemView.setBackgroundResource(R.drawable.shihua_diwen);
                mIvIcon.setBackgroundResource(R.drawable.zhongguo_shihua);
            }
            // The delete request sends both the user card id and the card number.
            mIvDel.setOnClickListener(
                    v ->
                            new AlertDialog.Builder(mContext)
                                    .setTitle("确定删除卡吗？")
                                    .setMessage("要删除卡 " + data.oilcardNumber)
                                    .setPositiveButton(
                                            "删除",
                                            (dialog, which) -> mContext.mDisposables.add(
                                                    ApiServices.getNormalService()
                                                            .delCard(MyApp.getToken(), data.userCardId, data.oilcardNumber)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(
                                                                    commonPojo -> {
                                                                        // Unlike the bank card list, the server message is
                                                                        // shown before the success check, and "1".equals
                                                                        // tolerates a null success field.
                                                                        Snackbar.make(v, commonPojo.msg, Snackbar.LENGTH_LONG).show();
                                                                        if ("1".equals(commonPojo.success)) {
                                                                            // Removes the first element equal to data and
                                                                            // redraws the whole list.
                                                                            mDataList.remove(data);
                                                                            notifyDataSetChanged();
                                                                        }
                                                                    },
                                                                    throwable -> {
                                                                        // Any request error leaves the list as it is and
                                                                        // shows the fixed network error text.
                                                                        ThrowableExtension.printStackTrace(throwable);
                                                                        Snackbar.make(v, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                                                                    })))
                                    .setNegativeButton("取消", (dialog, which) -> {
                                    })
                                    .show());
            // The owner line shows the cardholder's mobile number rather than a name.
            mTvCardOwner.setText(data.cardholderMobile);
            mTvCardNumber.setText(data.oilcardNumber);
        }
    }
}
