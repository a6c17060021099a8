/*
 * Binds OilCardHistoryActivity to a presenter that adds nothing to BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.OilCardHistoryActivity;

import me.raldator.baseframework.base.BasePresenter;

public class OilCardHistoryActivityPresenter extends BasePresenter<OilCardHistoryActivity> {
}
