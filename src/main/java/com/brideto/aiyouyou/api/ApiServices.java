/*
 * Hands out process-wide Retrofit service proxies. Each getter only reads a field of the nested
 * holder. The first use of the holder builds three Retrofit clients, one each for the main
 * backend, the bank-card host and the weather host, and creates every service from them. The four
 * main-backend services therefore share one client and its cache settings. The base URLs are read
 * once, when this class initializes.
 */
package com.brideto.aiyouyou.api;

import com.brideto.aiyouyou.MyApp;

import me.raldator.baseframework.retrofit.Retrofits;

import retrofit2.Retrofit;

public final class ApiServices {

    // Settings: a system property points each base URL elsewhere (the stand-in backend in stubs/).
    private static final String BASE_URL = System.getProperty("aiyouyou.base_url", "https://api.backend.example/");
    /**
     * 10 × 1024 × 1024 × 2 = 20,971,520 bytes, passed unchanged to each of the three Retrofit
     * builds.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024 * 2;     // 20MB
    /**
     * 请求没有得到可用的答复时 (网络不通, 服务器出错) 告诉用户的话
     */
    public static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    public static AccountService getAccountService() {
        return SingletonHolder.ACCOUNT_SERVICE;
    }

    public static NormalService getNormalService() {
        return SingletonHolder.MAIN_SERVICE;
    }

    public static final MineService getMineService() {
        return SingletonHolder.MINE_SERVICE;
    }

    public static UpdateApiService getUpdateService() {
        return SingletonHolder.UPDATE_SERVICE;
    }

    public static JDBankService getJDBankInfoService() {
        return SingletonHolder.BANKINFO_SERVICE;
    }

    /**
     * Uses the same property-with-default scheme as BASE_URL. Retrofit needs a base URL that ends
     * in '/', so an override must keep the trailing slash for relative paths such as
     * yingyan/bankcardinfo to resolve under it.
     */
    private static final String JD_BANK_BASE_URL = System.getProperty("aiyouyou.bank_url", "https://way.jd.com/");

    public static WeatherService getWeatherService() {
        return SingletonHolder.WEATHER_SERVICE;
    }


    /**
     * A fixed address with no property override, unlike the two above it.
     */
    private static final String AMAP_BASE_URL = "https://restapi.amap.com/v3/";

    /**
     * Lazily created Retrofit instances and services
     */
    static class SingletonHolder {
        /**
         * JVM class initialization runs these initializers once, in order and thread-safely, on
         * the first getter call. All three clients are built then, even if only one getter was
         * used, and MyApp.CONTEXT is read at that moment.
         */
        static final Retrofit retrofit = Retrofits.newRetrofit(MyApp.CONTEXT,
                BASE_URL, CACHE_SIZE);
        static final AccountService ACCOUNT_SERVICE = retrofit.create(AccountService.class);
        static final NormalService MAIN_SERVICE = retrofit.create(NormalService.class);
        static final MineService MINE_SERVICE = retrofit.create(MineService.class);
        static final UpdateApiService UPDATE_SERVICE = retrofit.create(UpdateApiService.class);

        static final Retrofit jd_bank_retrofit = Retrofits.newRetrofit(MyApp.CONTEXT,
                JD_BANK_BASE_URL, CACHE_SIZE);
        static final JDBankService BANKINFO_SERVICE = jd_bank_retrofit.create(JDBankService.class);


        static final Retrofit amap_retrofit = Retrofits.newRetrofit(MyApp.CONTEXT, AMAP_BASE_URL,
                CACHE_SIZE);
        static final WeatherService WEATHER_SERVICE = amap_retrofit.create(WeatherService.class);
    }
}
