/*
 * Builds a Retrofit for one base address: an OkHttp client caching responses on disk in the cache
 * dir's "http" folder, up to cacheSize bytes, Gson for bodies, and RxJava 2 adapters so service
 * methods return Observables. Retrofit rejects a baseUrl whose path does not end in "/".
 */
package me.raldator.baseframework.retrofit;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 构建: OkHttp 带磁盘缓存, Gson 解析, RxJava 2 返回 Observable
 */
public final class Retrofits {

    public static Retrofit newRetrofit(Context context, String baseUrl, int cacheSize) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "http"), cacheSize))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
