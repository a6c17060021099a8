/*
 * GET of weather/weatherInfo with key and city as query parameters, decoded into WeatherPojo.
 */
package com.brideto.aiyouyou.api;

import com.brideto.aiyouyou.pojo.WeatherPojo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherService {
    @GET("weather/weatherInfo")
    Observable<WeatherPojo> getWeather(@Query("key") String key,@Query("city") String city);
}
