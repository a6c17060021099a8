/*
 * Gson model for the news list reply: the envelope plus a list of title, url and cover image
 * entries.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    /**
     * Stays null, not empty, when the reply omits data.
     */
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        @SerializedName("cover_img")
        public String coverImg;
    }
}
