/*
 * Presenter for HomeFragment with no members beyond BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.fragment.HomeFragment;

import me.raldator.baseframework.base.BasePresenter;

public class HomeFragmentPresenter extends BasePresenter<HomeFragment> {
}
