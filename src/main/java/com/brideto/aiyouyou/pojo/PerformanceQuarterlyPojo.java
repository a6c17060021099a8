/*
 * Gson model for the quarterly performance reply: the envelope plus four int counters.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class PerformanceQuarterlyPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        /**
         * All four fields are ints, so a decimal value such as 12.5 makes Gson fail the parse
         * rather than round it.
         */
        @SerializedName("total")
        public int total;
        @SerializedName("month")
        public int month;
        @SerializedName("total_profit")
        public int totalProfit;
        @SerializedName("month_profit")
        public int monthProfit;
    }
}
