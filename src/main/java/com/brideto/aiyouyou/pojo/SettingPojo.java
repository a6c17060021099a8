/*
 * Gson model for the user settings reply: the envelope around payword, version and mobile strings.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class SettingPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("data")
    public DataPojo data;

    public static class DataPojo {

        @SerializedName("payword")
        public String payword;
        /**
         * Arrives as a String, unlike VersionBean.versionCode, which is an int.
         */
        @SerializedName("version")
        public String version;
        @SerializedName("mobile")
        public String mobile;
    }
}
