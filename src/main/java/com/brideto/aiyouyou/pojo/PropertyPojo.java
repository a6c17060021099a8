/*
 * Gson model for the asset-management reply: totals and remainders as strings, an int total and a
 * list of consumption rows.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertyPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("data")
    public DataPojo data;

    public static class DataPojo {

        @SerializedName("oil_total")
        public String oilTotal;
        @SerializedName("oil_remain")
        public String oilRemain;
        @SerializedName("huayou_total")
        public String huayouTotal;
        @SerializedName("huayou_remain")
        public String huayouRemain;
        @SerializedName("total")
        public int total;
        /**
         * Null when absent. total is a separate field, and nothing here ties it to the list size.
         */
        @SerializedName("list")
        public List<ListPojo> list;

        public static class ListPojo {

            /**
             * The mapped key is cunsume_title, spelled unlike its consume_ siblings. Gson matches
             * keys exactly, so changing it would leave consumeTitle null.
             */
            @SerializedName("cunsume_title")
            public String consumeTitle;
            @SerializedName("consume_time")
            public String consumeTime;
            @SerializedName("consume_amount")
            public String consumeAmount;
            /**
             * An int, unlike the other three row fields, so a non-numeric value fails the parse.
             */
            @SerializedName("consume_state")
            public int consumeState;
        }
    }
}
