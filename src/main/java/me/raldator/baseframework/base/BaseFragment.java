/*
 * Base fragment that inflates a layout, wires up a presenter and tears both down as the fragment's
 * lifecycle runs. onCreateView inflates the layout, lets the subclass find its views, then
 * creates, binds and initialises the presenter before calling initView. onDestroyView clears the
 * requests held in mDisposables, and onDestroy detaches the presenter. onResume and onPause report
 * page start and end to the analytics agent under the concrete class name, so each subclass is
 * counted as its own page.
 */
package me.raldator.baseframework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

/**
 * <p>Fragment基类.<p/>
 */

abstract public class BaseFragment<V, T extends BasePresenter<V>> extends Fragment {
    private static final String TAG = "BaseFragment";

    protected T mPresenter;
    /**
     * 视图发起的请求, 视图销毁时一并取消; 视图重建时 initView 会重新请求
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on onCreateOptionsMenu and the other menu callbacks for every subclass.
        setHasOptionsMenu(true);
        onCreateAfter(savedInstanceState);
    }

    /**
     * Hook that subclasses override for setup once the fragment is created; the default does
     * nothing.
     */
    protected void onCreateAfter(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A zero layout id skips inflation, presenter creation and initView, and the method
        // returns a null view.
        if (provideContentViewId() != 0) {
            view = inflater.inflate(provideContentViewId(), container, false);
            findView(view);
            // createPresenter runs once for this check and again for the stored value, so the
            // bound presenter is the second instance it returns; binding and init happen before
            // initView so that initView can already use mPresenter.
            if (null != createPresenter()) {
                mPresenter = createPresenter();
                mPresenter.bind(this);
                mPresenter.init();
            }
            initView(view);
        }
        return view;
    }

    /**
     * P层创建
     * T extends BasePresenter
     *
     * @return T
     */
    protected abstract T createPresenter();

    protected abstract int provideContentViewId();

    protected abstract void initView(View view);

    protected abstract void findView(View view);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDisposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.detachView();
    }
}
