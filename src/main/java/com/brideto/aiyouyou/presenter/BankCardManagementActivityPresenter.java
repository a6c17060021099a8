/*
 * Fetches the user's bank card data with the app token and hands it to the bound activity. The
 * request runs on an io thread, and the result comes back on the Android main thread, so the view
 * calls happen there.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.view.activity.BankCardManagementActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BasePresenter;

public class BankCardManagementActivityPresenter extends BasePresenter<BankCardManagementActivity> {
    public void fillBankCardData() {
        ApiServices.getNormalService().getBankCardData(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Only a null data field shows the empty state, and any non-null value goes to
                    // the adapter. Errors are only printed, so the view keeps its current content.
                    if (data.data != null)
                        getView().setRecyclerAdapter(data.data);
                    else getView().showNothing();
                }, Throwable::printStackTrace);
    }
}
