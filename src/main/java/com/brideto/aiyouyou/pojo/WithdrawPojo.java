/*
 * Gson fills these public fields from a JSON response by their serialized names. The top level
 * carries a success string, an error code, a message and a data block. The data block holds two
 * money amounts kept as strings and a list of bank cards.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("errorcode")
    public Object errorcode;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public DataPojo data;

    public static class DataPojo {
        @SerializedName("cool_money")
        public String coolMoney;
        @SerializedName("money")
        public String money;
        @SerializedName("bank_list")
        public List<BankListPojo> bankList;

        public static class BankListPojo {
            @SerializedName("user_name")
            public String userName;
            @SerializedName("bank_mobile")
            public String bankMobile;
            @SerializedName("bank_card_id")
            public int bankCardId;
            @SerializedName("bank_card_number")
            public String bankCardNumber;
            @SerializedName("bank")
            public String bank;
            @SerializedName("branch_bank")
            public String branchBank;
            @SerializedName("user_id")
            public int userId;
        }
    }
}
