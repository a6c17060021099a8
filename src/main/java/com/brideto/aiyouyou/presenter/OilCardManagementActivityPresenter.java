/*
 * Binds OilCardManagementActivity to a presenter with no members of its own.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.activity.OilCardManagementActivity;

import me.raldator.baseframework.base.BasePresenter;

public class OilCardManagementActivityPresenter extends BasePresenter<OilCardManagementActivity> {
}
