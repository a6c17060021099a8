/*
 * Declares the presenter for AboutActivity without adding anything to BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.AboutActivity;

import me.raldator.baseframework.base.BasePresenter;

public class AboutActivityPresenter extends BasePresenter<AboutActivity> {
}
