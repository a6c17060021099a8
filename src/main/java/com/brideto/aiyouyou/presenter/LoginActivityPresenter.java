/*
 * Drives the phone login flow against the account service. checkPhone requests an SMS code and
 * sends the view down its old-user or new-user path. newUserRegister registers a number with an
 * inviter number and the push token, and loginCheckSmsKey verifies the entered code. Every request
 * runs on an io thread and is handled on the main thread, and only the string "1" counts as
 * success. Network failures in the SMS and registration calls go through one helper, so the view
 * handles them like a server refusal.
 */
package com.brideto.aiyouyou.presenter;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.CommonPojo;
import com.brideto.aiyouyou.view.activity.LoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BasePresenter;
import me.raldator.baseframework.util.Log;

public class LoginActivityPresenter extends BasePresenter<LoginActivity> {
    /**
     * Log tag for the debug output in checkPhone.
     */
    private static final String TAG = "LoginActivityPresenter";

    /**
     * Checks the SMS code for the number. Success hands the response to the view's login handler.
     * Any other answer turns off the busy state and shows the server message in a long Snackbar on
     * the given view.
     */
    public void loginCheckSmsKey(View view, String phoneNumber, String code) {
        ApiServices.getAccountService()
                .checkSmsKey(phoneNumber, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkSmsPojo -> {
                    // Calling equals on the literal means a missing success field falls into the
                    // failure branch instead of throwing.
                    if ("1".equals(checkSmsPojo.success))
                        getView().loginSuccess(view, phoneNumber, checkSmsPojo);
                    else {
                        getView().showBusy(false);
                        Snackbar.make(view, checkSmsPojo.msg, Snackbar.LENGTH_LONG).show();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // Clear busy on network failure too, and say why.
                    getView().showBusy(false);
                    Snackbar.make(view, ApiServices.NETWORK_ERROR, Snackbar.LENGTH_LONG).show();
                });
    }

    //验证电话号码，判断是否新用户
    public void checkPhone(View view, String phoneNumer) {
        // The second argument is sent empty. The reply decides whether the number is treated as an
        // existing user.
        ApiServices.getAccountService().sendSms(phoneNumer, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sendSmsPojo -> {
                    Log.d(TAG, "sendSmsPojo: " + sendSmsPojo.msg);
                    // A success of "1" gives the response to the old-user handler. Anything else,
                    // including null, is taken as a new user.
                    if ("1".equals(sendSmsPojo.success)) {
                        getView().oldUserHandler(view, sendSmsPojo);
                    } else {
                        getView().newUserHandler(view);
                    }
                }, throwable -> cancelTimerOnNetworkError(view, throwable));
    }

    public void newUserRegister(View view, String phoneNumber, String InviterNo) {
        // Sends the inviter number and the push token held in MyApp.UPUSH_TOKEN with the phone
        // number. On success only the server message is shown. On refusal the view cancels its
        // timer and shows the returned reason.
        ApiServices.getAccountService().newUserLogin(phoneNumber, InviterNo, MyApp.UPUSH_TOKEN)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newUserLoginPojo -> {
                    if ("1".equals(newUserLoginPojo.success)) {
                        Snackbar.make(view, newUserLoginPojo.msg, Snackbar.LENGTH_LONG).show();
                    } else {
                        getView().cancelTimerShowWhy(view, newUserLoginPojo);
                    }
                }, throwable -> cancelTimerOnNetworkError(view, throwable));
    }

    /**
     * 请求没有得到答复时, 和服务器拒绝时一样取消计时并说明原因
     */
    private void cancelTimerOnNetworkError(View view, Throwable throwable) {
        throwable.printStackTrace();
        // A fresh CommonPojo carrying only the network-error message lets cancelTimerShowWhy
        // handle a failed request the same way as a server refusal. Its other fields keep their
        // defaults.
        CommonPojo failure = new CommonPojo();
        failure.msg = ApiServices.NETWORK_ERROR;
        getView().cancelTimerShowWhy(view, failure);
    }
}
