/*
 * Presenter for WithDrawActivity that adds nothing to BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.WithDrawActivity;

import me.raldator.baseframework.base.BasePresenter;

public class WithDrawActivityPresenter extends BasePresenter<WithDrawActivity> {
}
