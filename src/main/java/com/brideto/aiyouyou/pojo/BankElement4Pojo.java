/*
 * Gson model for the four-field bank check reply, nested in three levels: outer code, msg and
 * charge; then result.success; then result.data with the echoed fields and the checkStatus and
 * result strings.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class BankElement4Pojo {

    @SerializedName("result")
    public ResultBean result;
    @SerializedName("charge")
    public boolean charge;
    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public String code;

    public static class ResultBean {

        @SerializedName("data")
        public DataBean data;
        @SerializedName("success")
        public boolean success;

        public static class DataBean {

            /**
             * The reply key is identityCard while the request field is idCard, so the two names
             * must not be mixed up when mapping between them.
             */
            @SerializedName("identityCard")
            public String identityCard;
            @SerializedName("name")
            public String name;
            @SerializedName("accountNO")
            public String accountNO;
            @SerializedName("bankPreMobile")
            public String bankPreMobile;
            @SerializedName("checkStatus")
            public String checkStatus;
            @SerializedName("result")
            public String result;
        }
    }
}
