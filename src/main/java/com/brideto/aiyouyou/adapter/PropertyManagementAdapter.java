/*
 * Shows consumption records from a property response as rows of title, amount, time and result.
 * The adapter reads the list it was given by reference and builds each row in bind, turning a
 * numeric state into one of two fixed labels.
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
import com.brideto.aiyouyou.pojo.PropertyPojo.DataPojo.ListPojo;

import java.util.List;

public class PropertyManagementAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final List<ListPojo> mList;

    public PropertyManagementAdapter(Context context, List<ListPojo> list) {
        this.mList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the Context given to the constructor, so its theme applies.
        View view =
                LayoutInflater.from(mContext)
                        .inflate(R.layout.item_property_management, parent, false);
        return new PropertyManagementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type check skips binding for any other holder type, though onCreateViewHolder
        // creates only this one.
        if (holder instanceof PropertyManagementViewHolder) {
            ((PropertyManagementViewHolder) holder).bind(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PropertyManagementViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvConsumeTitle;
        private TextView mTvConsumeAmount;
        private TextView mTvConsumeTime;
        private TextView mTvConsumeState;

        PropertyManagementViewHolder(View itemView) {
            super(itemView);
            mTvConsumeTitle = itemView.findViewById(R.id.tv_consume_title);
            mTvConsumeAmount = itemView.findViewById(R.id.tv_consume_amount);
            mTvConsumeTime = itemView.findViewById(R.id.tv_consume_time);
            mTvConsumeState = itemView.findViewById(R.id.tv_consume_state);
        }

        void bind(ListPojo data) {
            // Concatenating a space makes the amount a String, so setText shows it as text instead
            // of taking a number as a resource id; an amount of 25 is shown as "25 ".
            mTvConsumeAmount.setText(data.consumeAmount + " ");
            // Only state 1 counts as success; 0, a negative value or any other value gets the
            // failure label.
            if (data.consumeState == 1) {
                mTvConsumeState.setText("交易成功");
            } else {
                mTvConsumeState.setText("交易失败");
            }
            mTvConsumeTime.setText(data.consumeTime);
            mTvConsumeTitle.setText(data.consumeTitle);
        }
    }
}
