/*
 * Binds PerformanceQuarterlyFragment to a presenter that adds nothing to BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.PerformanceQuarterlyFragment;

import me.raldator.baseframework.base.BasePresenter;

public class PerformanceQuarterlyActivityPresenter extends BasePresenter<PerformanceQuarterlyFragment> {
}
