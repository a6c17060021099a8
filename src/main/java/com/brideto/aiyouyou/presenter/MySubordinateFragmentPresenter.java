/*
 * Presenter for MySubordinateFragment with no members beyond BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.fragment.MySubordinateFragment;

import me.raldator.baseframework.base.BasePresenter;

public class MySubordinateFragmentPresenter extends BasePresenter<MySubordinateFragment> {
}
