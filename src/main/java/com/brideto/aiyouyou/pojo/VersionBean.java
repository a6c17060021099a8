/*
 * Update reply read without the usual envelope: int versionCode and code plus a download URL.
 */
package com.brideto.aiyouyou.pojo;

import com.google.gson.annotations.SerializedName;

public class VersionBean {

    @SerializedName("version_code")
    public int versionCode;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("code")
    public int code;
}
