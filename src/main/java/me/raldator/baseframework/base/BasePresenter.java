package me.raldator.baseframework.base;

/**
 * Presenter基类, 持有 View 层的引用.
 */
public abstract class BasePresenter<V> {
    private V mView;

    /**
     * Takes the screen itself: BaseActivity and BaseFragment hand in "this", which is the V of
     * their subclass.
     */
    @SuppressWarnings("unchecked")
    public void bind(Object view) {
        // The cast is unchecked at runtime; a wrong type surfaces only where getView's result is
        // used as V.
        mView = (V) view;
    }

    /**
     * Called once after bind; subclasses override it to start their work.
     */
    public void init() {
    }

    public V getView() {
        return mView;
    }

    public void detachView() {
        // After detach, getView returns null.
        mView = null;
    }
}
