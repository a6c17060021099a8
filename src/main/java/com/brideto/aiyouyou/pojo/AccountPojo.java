/*
 * Gson model for the profile detail reply: a success/msg/errorcode envelope around a flat object
 * of profile strings.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class AccountPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: a number such as 1001 becomes the
     * Double 1001.0, and a string stays a String.
     */
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("data")
    public DataPojo data;

    public static class DataPojo {

        @SerializedName("head_img")
        public String headImg;
        @SerializedName("sex")
        public String sex;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("identity")
        public String identity;
        @SerializedName("invite_code")
        public String inviteCode;
    }
}
