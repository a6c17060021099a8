/*
 * Retrofit contract for the sign-in calls: each method posts a form-encoded body to a path
 * relative to its Retrofit's base URL and emits the decoded CommonPojo envelope.
 */
package com.brideto.aiyouyou.api;

import com.brideto.aiyouyou.pojo.CommonPojo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountService {
    @FormUrlEncoded
    @POST("login")
    Observable<CommonPojo> sendSms(@Field("mobile") String mobile, @Field("device_token") String device_token);

    @FormUrlEncoded
    @POST("codeValidate")
    Observable<CommonPojo> checkSmsKey(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * Adds invite_code to mobile and device_token; Retrofit leaves a null argument out of the form
     * body entirely.
     */
    @FormUrlEncoded
    @POST("newlogin")
    Observable<CommonPojo> newUserLogin(@Field("mobile") String mobile, @Field("invite_code") String invite_code, @Field("device_token") String device_token);

}
