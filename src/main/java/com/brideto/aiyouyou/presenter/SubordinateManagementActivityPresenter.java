/*
 * Binds MySubordinateActivity to a presenter that adds nothing to BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.MySubordinateActivity;

import me.raldator.baseframework.base.BasePresenter;

public class SubordinateManagementActivityPresenter extends BasePresenter<MySubordinateActivity> {
}
