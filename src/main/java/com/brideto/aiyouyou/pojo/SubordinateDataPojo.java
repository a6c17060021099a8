/*
 * Gson model for the team data reply: the envelope plus a list of entries with name, mobile, type
 * and state strings.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubordinateDataPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    /**
     * Null, not empty, if the reply has no data key.
     */
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName("name")
        public String name;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("type")
        public String type;
        @SerializedName("state")
        public String state;
    }
}
