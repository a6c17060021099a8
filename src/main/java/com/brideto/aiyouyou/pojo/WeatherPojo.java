/*
 * Gson model for the weather reply: top-level status, count, info and infocode strings, plus a
 * lives list whose entries hold place names and weather values, all as strings.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherPojo {

    @SerializedName("status")
    public String status;
    @SerializedName("count")
    public String count;
    @SerializedName("info")
    public String info;
    @SerializedName("infocode")
    public String infocode;
    /**
     * Null when the key is absent.
     */
    @SerializedName("lives")
    public List<LivesPojo> lives;

    public static class LivesPojo {

        @SerializedName("province")
        public String province;
        @SerializedName("city")
        public String city;
        @SerializedName("adcode")
        public String adcode;
        @SerializedName("weather")
        public String weather;
        /**
         * Numbers such as temperature stay Strings, for example "23", so they must be parsed
         * before comparing.
         */
        @SerializedName("temperature")
        public String temperature;
        @SerializedName("winddirection")
        public String winddirection;
        @SerializedName("windpower")
        public String windpower;
        @SerializedName("humidity")
        public String humidity;
        @SerializedName("reporttime")
        public String reporttime;
    }
}
