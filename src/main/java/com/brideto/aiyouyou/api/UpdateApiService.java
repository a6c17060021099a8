/*
 * A single parameterless GET of update, decoded straight into VersionBean.
 */
package com.brideto.aiyouyou.api;

import com.brideto.aiyouyou.pojo.VersionBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface UpdateApiService {
    @GET("update")
    Observable<VersionBean> getNewVersion();
}
