/*
 * Binds news rows for a RecyclerView from a list handed in by the caller: each row is inflated
 * from item_sub_news, then bind sets the title, loads the cover through Glide tied to the activity
 * and makes the row open the item's url. The list is held as given, so a caller that changes it
 * must notify the adapter.
 */
package com.brideto.aiyouyou.view.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideto.aiyouyou.R;
import com.brideto.aiyouyou.pojo.NewsPojo;
import com.brideto.aiyouyou.view.activity.WebViewActivity;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * News of one tab: title and cover; a tap opens the article in WebViewActivity. A tab without
 * news comes as a null list and shows no rows.
 */
public class SubNewsAdapter extends RecyclerView.Adapter {
    private final Activity mActivity;
    private final List<NewsPojo.DataBean> mDataList;

    public SubNewsAdapter(Activity activity, List<NewsPojo.DataBean> dataList) {
        mActivity = activity;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_sub_news, parent, false);
        return new SubNewsViewHolder(view);
    }

    /**
     * The cast holds because onCreateViewHolder only makes SubNewsViewHolder; a null list gives a
     * count of 0, so this is not called then.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SubNewsViewHolder) holder).bind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class SubNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvCover;

        SubNewsViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvCover = itemView.findViewById(R.id.iv_cover);
        }

        void bind(NewsPojo.DataBean data) {
            mTvTitle.setText(data.title);
            Glide.with(mActivity).load(data.coverImg).into(mIvCover);
            // The listener is set anew on every bind, so a recycled row opens the url of its
            // current item, not the one it showed before.
            itemView.setOnClickListener(v -> WebViewActivity.startWithUrl(mActivity, data.url));
        }
    }
}
