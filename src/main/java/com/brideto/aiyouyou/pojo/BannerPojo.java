/*
 * Gson model for the banner reply: the envelope plus a list of entries, each with an int id, an
 * image URL and a description.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    /**
     * Null if the key is absent; Gson does not create an empty list.
     */
    @SerializedName("data")
    public List<DataPojo> data;

    public static class DataPojo {

        @SerializedName("banner_id")
        public int bannerId;
        @SerializedName("banner_url")
        public String bannerUrl;
        @SerializedName("description")
        public String description;
    }
}
