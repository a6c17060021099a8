/*
 * Gson model for the personal page reply: the envelope around head image, mobile, coupon count and
 * identity, all strings.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class MinePojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("data")
    public DataPojo data;

    public static class DataPojo {

        @SerializedName("head_img")
        public String headImg;
        @SerializedName("mobile")
        public String mobile;
        /**
         * A String, so a value such as "3" must be parsed before any arithmetic.
         */
        @SerializedName("coupon_number")
        public String couponNumber;
        @SerializedName("identity")
        public String identity;
    }
}
