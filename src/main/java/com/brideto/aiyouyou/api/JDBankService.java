/*
 * Retrofit contract for the bank-card host: a GET lookup by card number, and a form POST that
 * sends name, accountNO, idCard and bankPreMobile together for one check, each with an appkey.
 */
package com.brideto.aiyouyou.api;

import com.brideto.aiyouyou.pojo.BankElement4Pojo;
import com.brideto.aiyouyou.pojo.BankInfoPojo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JDBankService {
    /**
     * Both values go into the query string; Retrofit URL-encodes them and drops a null one.
     */
    @GET("yingyan/bankcardinfo")
    Observable<BankInfoPojo> checkBank(@Query("bankno") String bankno, @Query("appkey") String appkey);

    @FormUrlEncoded
    @POST("freedt/element4")
    Observable<BankElement4Pojo> checkElement4Bank(@Field("name") String name,
                                                   @Field("accountNO") String accountNO,
                                                   @Field("idCard") String idCard,
                                                   @Field("bankPreMobile") String bankPreMobile,
                                                   @Field("appkey") String appkey);

}
