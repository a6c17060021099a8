/*
 * Presenter for NewBankCardActivity2 that adds nothing to BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.NewBankCardActivity2;

import me.raldator.baseframework.base.BasePresenter;

public class NewBankCardActivity2Presenter extends BasePresenter<NewBankCardActivity2> {
}
