/*
 * Retrofit contract for main-backend calls keyed by the user's mobile. Every call is a form POST
 * decoded into its own envelope type, and the two write calls reply with CommonPojo.
 */
package com.brideto.aiyouyou.api;

import com.brideto.aiyouyou.pojo.AccountPojo;
import com.brideto.aiyouyou.pojo.CommonPojo;
import com.brideto.aiyouyou.pojo.MinePojo;
import com.brideto.aiyouyou.pojo.PropertyPojo;
import com.brideto.aiyouyou.pojo.SettingPojo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MineService {
    @FormUrlEncoded
    @POST("myIndex")
    Observable<MinePojo> getMineData(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("userSetting")
    Observable<SettingPojo> getUserSetting(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("propertyManagement")
    Observable<PropertyPojo> getPropertyManagementData(@Field("mobile") String mobile);

    /**
     * img is an ordinary form field, so the whole value travels URL-encoded in the body rather
     * than as a multipart file part.
     */
    @FormUrlEncoded
    @POST("headImg")
    Observable<CommonPojo> postImg(@Field("mobile") String mobile, @Field("img") String img);

    @FormUrlEncoded
    @POST("personalProfile")
    Observable<AccountPojo> getAccountDetail(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("nicknameSet")
    Observable<CommonPojo> setUserNickName(@Field("mobile") String mobile, @Field("nickname") String nickname);
}
