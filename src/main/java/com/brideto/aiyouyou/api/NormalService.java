/*
 * Retrofit contract for the main backend's home, news, bank card, oil card, withdrawal and
 * team-data calls. Every method posts a form-encoded body whose first field is the user's mobile,
 * and each returns an Observable of the decoded envelope. Nothing is sent until the Observable is
 * subscribed, and each new subscription sends the request again. All values, amounts and prices
 * included, travel as strings, so formatting such as decimal places is up to the caller.
 */
package com.brideto.aiyouyou.api;

import com.brideto.aiyouyou.pojo.BankCardListPojo;
import com.brideto.aiyouyou.pojo.BannerPojo;
import com.brideto.aiyouyou.pojo.CommonPojo;
import com.brideto.aiyouyou.pojo.HomePojo;
import com.brideto.aiyouyou.pojo.NewsPojo;
import com.brideto.aiyouyou.pojo.OilCardHistoryPojo;
import com.brideto.aiyouyou.pojo.OilCardListPojo;
import com.brideto.aiyouyou.pojo.PerformanceQuarterlyPojo;
import com.brideto.aiyouyou.pojo.SubordinateDataPojo;
import com.brideto.aiyouyou.pojo.WithdrawPojo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NormalService {

    /**
     * Coordinates are plain strings given in longitude-then-latitude order, so swapped arguments
     * would not be caught by the compiler.
     */
    @FormUrlEncoded
    @POST("index")
    Observable<HomePojo> getHomeData(@Field("mobile") String mobile, @Field("longitude") String longitude, @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("bannerData")
    Observable<BannerPojo> getBanner(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("newsList")
    Observable<NewsPojo> getNews(@Field("mobile") String mobile, @Field("type_id") String type_id);

    @FormUrlEncoded
    @POST("withDraw")
    Observable<WithdrawPojo> getWithdrawData(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("bankCardList")
    Observable<BankCardListPojo> getBankCardData(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("oilcardList")
    Observable<OilCardListPojo> getOilCardData(@Field("mobile") String mobile);

    /**
     * A userCardId String from OilCardListPojo fits this field without conversion.
     */
    @FormUrlEncoded
    @POST("oilcardHistory")
    Observable<OilCardHistoryPojo> getOilCardHistory(@Field("mobile") String mobile, @Field("user_card_id") String user_card_id);

    @FormUrlEncoded
    @POST("myPerformanceQuarterlyData")
    Observable<PerformanceQuarterlyPojo> myPerformanceQuarterlyData(@Field("mobile") String mobile);

    /**
     * bank_card_id is an int in BankCardListPojo, so it must be turned into a string here.
     * amount_count is sent as given: "100.00" goes out as amount_count=100.00.
     */
    @FormUrlEncoded
    @POST("applyWithDraw")
    Observable<CommonPojo> startWithDraw(@Field("mobile") String mobile, @Field("bank_card_id") String bank_card_id, @Field("amount_count") String amount_count);

    @FormUrlEncoded
    @POST("subordinateManagementData")
    Observable<SubordinateDataPojo> getSubordinateManagementData(@Field("mobile") String mobile, @Field("type") String type);

    /**
     * Six fields are posted together. Retrofit omits any null argument from the body, so the
     * server sees that key as missing rather than empty.
     */
    @FormUrlEncoded
    @POST("addBankCard")
    Observable<CommonPojo> createBankCard(@Field("mobile") String mobile, @Field("user_name") String user_name,
                                          @Field("bank") String bank,
                                          @Field("bank_card_number") String bank_card_number,
                                          @Field("bank_mobile") String bank_mobile,
                                          @Field("branch_bank") String branch_bank);

    /**
     * Eight string fields are sent; because oilcard_number and cardholder_mobile are strings,
     * leading zeros survive as typed.
     */
    @FormUrlEncoded
    @POST("newOilcard")
    Observable<CommonPojo> createNewOilCard(@Field("mobile") String mobile,
                                            @Field("type_id") String type_id,
                                            @Field("oilcard_number") String oilcard_number,
                                            @Field("cardholder") String cardholder,
                                            @Field("cardholder_mobile") String cardholder_mobile,
                                            @Field("pwd") String pwd,
                                            @Field("hall_name") String hall_name,
                                            @Field("hall_key") String hall_key);

    /**
     * periods, discount and money are forwarded verbatim; nothing on this side checks that money
     * agrees with periods and discount.
     */
    @FormUrlEncoded
    @POST("oilcardSetMeal")
    Observable<CommonPojo> chargeCardPackage(@Field("mobile") String mobile,
                                             @Field("user_card_id") String user_card_id,
                                             @Field("oilcard_number") String oilcard_number,
                                             @Field("type") String type,
                                             @Field("periods") String periods,
                                             @Field("discount") String discount,
                                             @Field("money") String money);

    /**
     * original_price and selling_price are separate strings, and neither is derived from the other
     * here.
     */
    @FormUrlEncoded
    @POST("recharge")
    Observable<CommonPojo> chargeCard(@Field("mobile") String mobile,
                                      @Field("user_card_id") String user_card_id,
                                      @Field("oilcard_number") String oilcard_number,
                                      @Field("type") String type,
                                      @Field("original_price") String original_price,
                                      @Field("selling_price") String selling_price);

    /**
     * The reply is only the CommonPojo envelope and holds no updated card list.
     */
    @FormUrlEncoded
    @POST("deleteBankCard")
    Observable<CommonPojo> delBankCard(@Field("mobile") String mobile, @Field("bank_card_id") String bank_card_id);

    /**
     * Sends both user_card_id and oilcard_number, the same pair that OilCardListPojo entries hold.
     */
    @FormUrlEncoded
    @POST("deleteOilCard")
    Observable<CommonPojo> delCard(@Field("mobile") String mobile,
                                   @Field("user_card_id") String user_card_id,
                                   @Field("oilcard_number") String oilcard_number);
}
