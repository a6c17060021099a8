/*
 * Template for screens: onCreate sets the layout, lets the subclass find views, creates and binds
 * an optional presenter and calls its init, then lets the subclass set up views, so initView can
 * rely on both views and an initialised presenter. onDestroy clears the shared request set and
 * detaches the presenter.
 */
package me.raldator.baseframework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * <p>Activity基类.<p/>
 * Same order as BaseFragment: content view, findView, presenter bind and init, initView.
 */
abstract public class BaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity {

    protected T mPresenter;
    /**
     * 页面及其列表发起的请求, 页面销毁时一并取消
     */
    public final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideContentViewId());
        findView();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.bind(this);
            mPresenter.init();
        }
        initView();
    }

    /**
     * 结束页面, 带退出动画
     */
    public void finishLikeOut() {
        finish();
        // Called after finish so this exit uses the system slide animations instead of the default
        // transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    protected abstract int provideContentViewId();

    protected abstract void findView();

    protected abstract void initView();

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
