/*
 * Gson model for the home reply: the envelope plus one station object whose ids and coordinates
 * are all strings.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class HomePojo {

    /**
     * A String field: Gson turns a JSON boolean true into "true" and a number 1 into "1", so
     * checks on it must compare text.
     */
    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("data")
    public DataPojo data;

    public static class DataPojo {

        @SerializedName("station_id")
        public String stationId;
        @SerializedName("station_name")
        public String stationName;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("address")
        public String address;
    }
}
