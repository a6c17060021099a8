/*
 * Gson model for one card's history reply: the envelope plus a list of records. Each record has an
 * int log id and string number, type, price, time, state and wrong_message fields.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OilCardHistoryPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName("log_id")
        public int logId;
        @SerializedName("oilcard_number")
        public String oilcardNumber;
        @SerializedName("wrong_message")
        public String wrongMessage;
        @SerializedName("type")
        public String type;
        /**
         * Kept as a String such as "199.00", so the decimals stay as the server wrote them.
         */
        @SerializedName("selling_price")
        public String sellingPrice;
        @SerializedName("time")
        public String time;
        @SerializedName("state")
        public String state;
    }
}
