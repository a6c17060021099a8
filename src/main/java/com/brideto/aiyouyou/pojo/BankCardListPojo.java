/*
 * Gson model for the bank-card list reply. data is a JSON array of card rows, and a missing or
 * null data key leaves the list null rather than empty.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankCardListPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public String errorcode;
    @SerializedName("data")
    public List<DataPojo> data;

    public static class DataPojo {

        /**
         * Declared int, so a numeric string such as "12" still parses. It must be converted to a
         * String for delBankCard and startWithDraw.
         */
        @SerializedName("bank_card_id")
        public int bankCardId;
        @SerializedName("user_id")
        public int userId;
        @SerializedName("bank")
        public String bank;
        @SerializedName("bank_card_number")
        public String bankCardNumber;
        @SerializedName("bank_mobile")
        public String bankMobile;
        @SerializedName("branch_bank")
        public String branchBank;
        @SerializedName("is_delete")
        public int isDelete;
        @SerializedName("addtime")
        public int addtime;
        @SerializedName("user_name")
        public String userName;
    }
}
