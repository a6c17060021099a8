/*
 * Gson model for the oil card list reply. Unlike BankCardListPojo, every id here, userCardId
 * included, is a String.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OilCardListPojo {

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
         * Fits the String user_card_id parameter of getOilCardHistory, chargeCardPackage,
         * chargeCard and delCard without conversion.
         */
        @SerializedName("user_card_id")
        public String userCardId;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("type_id")
        public String typeId;
        @SerializedName("oilcard_number")
        public String oilcardNumber;
        @SerializedName("cardholder")
        public String cardholder;
        @SerializedName("cardholder_mobile")
        public String cardholderMobile;
    }
}
