/*
 * Generic reply envelope. data is an Object and takes whatever JSON type arrives; a JSON object,
 * for example, becomes a map.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class CommonPojo {

    @SerializedName("success")
    public String success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("errorcode")
    public String errorcode;
    @SerializedName("data")
    public Object data;
}
