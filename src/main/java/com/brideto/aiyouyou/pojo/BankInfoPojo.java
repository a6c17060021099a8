/*
 * Gson model for the card-number lookup reply: outer code, msg and charge, and inside result a
 * resp status pair plus a data object describing the card.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class BankInfoPojo {

    @SerializedName("result")
    public ResultPojo result;
    @SerializedName("charge")
    public boolean charge;
    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public String code;

    public static class ResultPojo {

        @SerializedName("resp")
        public RespPojo resp;
        @SerializedName("data")
        public DataPojo data;

        public static class RespPojo {

            @SerializedName("desc")
            public String desc;
            /**
             * This code is an int, unlike the outer String code. A non-numeric string in this key
             * makes Gson fail the whole parse with a JsonSyntaxException.
             */
            @SerializedName("code")
            public int code;
        }

        public static class DataPojo {

            @SerializedName("bankno")
            public String bankno;
            @SerializedName("bank_phone")
            public String bankPhone;
            @SerializedName("bank_id")
            public String bankId;
            @SerializedName("bank_name")
            public String bankName;
            @SerializedName("card_type")
            public String cardType;
            @SerializedName("card_name")
            public String cardName;
        }
    }
}
