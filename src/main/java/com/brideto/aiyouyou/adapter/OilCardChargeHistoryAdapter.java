/*
 * Binds a list of oil card charge records to rows for OilCardHistoryActivity. The adapter keeps
 * the activity's list by reference, so changes to it show after the caller notifies the adapter,
 * and each row shows the record's fields as given, without formatting.
 */
package com.brideto.aiyouyou.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.pojo.OilCardHistoryPojo;
import com.brideto.aiyouyou.view.activity.OilCardHistoryActivity;

import java.util.List;

public class OilCardChargeHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Both fields are package-private and hold the activity's own list, not a copy.
     */
    OilCardHistoryActivity mOilCardHistoryActivity;
    List<OilCardHistoryPojo.DataBean> mDataList;

    public OilCardChargeHistoryAdapter(
            OilCardHistoryActivity oilCardHistoryActivity, List<OilCardHistoryPojo.DataBean> dataList) {
        mOilCardHistoryActivity = oilCardHistoryActivity;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // Inflating with the activity keeps the activity's theme for the row views.
        View view =
                LayoutInflater.from(mOilCardHistoryActivity)
                        .inflate(R.layout.item_oil_card_charge_history, parent, false);
        return new OilCardChargeHistoryViewHolder(view);
    }

    /**
     * The cast is unchecked. It holds only because onCreateViewHolder creates nothing but
     * OilCardChargeHistoryViewHolder instances.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((OilCardChargeHistoryViewHolder) holder).bind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it reflects items the activity adds or removes.
        return mDataList.size();
    }

    class OilCardChargeHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvCardTypeName;
        private TextView mTvCardNo;
        private TextView mTvChargeTime;
        private TextView mTvAmount;
        private TextView mTvReason;
        private TextView mTvStatus;

        /**
         * Looks each view up once per holder so bind does no searching while scrolling.
         */
        OilCardChargeHistoryViewHolder(View itemView) {
            super(itemView);
            mTvCardTypeName = itemView.findViewById(R.id.tv_card_type_name);
            mTvCardNo = itemView.findViewById(R.id.tv_card_no);
            mTvChargeTime = itemView.findViewById(R.id.tv_charge_time);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvReason = itemView.findViewById(R.id.tv_reason);
            mTvStatus = itemView.findViewById(R.id.tv_status);
        }

        /**
         * Copies six record fields straight into their TextViews; the failure reason and status
         * are shown as the server sent them, with no mapping.
         */
        void bind(OilCardHistoryPojo.DataBean data) {
            mTvAmount.setText(data.sellingPrice);
            mTvCardNo.setText(data.oilcardNumber);
            mTvCardTypeName.setText(data.type);
            mTvChargeTime.setText(data.time);
            mTvReason.setText(data.wrongMessage);
            mTvStatus.setText(data.state);
        }
    }
}
