/*
 * Lists subordinate accounts with name, mobile number, type and status, each copied unchanged from
 * the list the adapter was given.
 */
package com.brideto.aiyouyou.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.pojo.SubordinateDataPojo.DataBean;

import java.util.List;

public class SubordinateStatusAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<DataBean> mDataList;

    public SubordinateStatusAdapter(Context context, List<DataBean> data) {
        mContext = context;
        mDataList = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows use the constructor's Context, so it must be able to inflate layouts, as an
        // activity can.
        View v =
                LayoutInflater.from(mContext).inflate(R.layout.item_subordinate_status, parent, false);
        return new SubordinateStatusViewHolder(v);
    }

    /**
     * The cast holds only because onCreateViewHolder creates nothing but
     * SubordinateStatusViewHolder; adding another view type would need a check here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SubordinateStatusViewHolder) holder).bind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so the count reflects later changes the caller makes to
        // it.
        return mDataList.size();
    }

    class SubordinateStatusViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private TextView mPhone;
        private TextView mCategory;
        private TextView mStatus;

        SubordinateStatusViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mPhone = itemView.findViewById(R.id.phone);
            mCategory = itemView.findViewById(R.id.category);
            mStatus = itemView.findViewById(R.id.status);
        }

        /**
         * Type and status go into the row as given, with no mapping to labels.
         */
        void bind(DataBean data) {
            mTvName.setText(data.name);
            mPhone.setText(data.mobile);
            mCategory.setText(data.type);
            mStatus.setText(data.state);
        }
    }
}
