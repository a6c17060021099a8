/*
 * Presenter for MineFragment that adds nothing to BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.fragment.MineFragment;

import me.raldator.baseframework.base.BasePresenter;

public class MineFragmentPresenter extends BasePresenter<MineFragment> {
}
