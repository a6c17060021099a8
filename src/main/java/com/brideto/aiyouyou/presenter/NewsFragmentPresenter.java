/*
 * Presenter for NewsFragment with no members beyond BasePresenter.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.view.fragment.NewsFragment;

import me.raldator.baseframework.base.BasePresenter;

public class NewsFragmentPresenter extends BasePresenter<NewsFragment> {
}
