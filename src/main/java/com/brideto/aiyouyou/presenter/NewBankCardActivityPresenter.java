/*
 * Binds NewBankCardActivity1 to a presenter without members of its own.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.NewBankCardActivity1;

import me.raldator.baseframework.base.BasePresenter;

public class NewBankCardActivityPresenter extends BasePresenter<NewBankCardActivity1> {
}
