package me.raldator.baseframework.util;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Toolbar高度封装链式工具类
 */

public final class ToolbarUtil {
    private Toolbar mToolbar;
    private ActionBar mActionBar;

    /**
     * Installs the toolbar as the activity's support action bar; must be called before any setter,
     * since those use mActionBar.
     */
    private ToolbarUtil(Toolbar toolbar, AppCompatActivity activity) {
        this.mToolbar = toolbar;
        activity.setSupportActionBar(mToolbar);
        // getSupportActionBar may be null if the activity theme already supplies an action bar;
        // setters would then throw.
        mActionBar = activity.getSupportActionBar();
    }

    /**
     * 初始化
     *
     * @param toolbar  传入Toolbar实例
     * @param activity AppCompatActivity 传入activity(需要AppCompatActivity)
     * @return ToolbarUtil示例 使用链式, 每个set方法均有返回自身实例
     */
    public static ToolbarUtil init(Toolbar toolbar, AppCompatActivity activity) {
        // Each call creates a new wrapper and re-installs the toolbar; keep one instance per
        // screen.
        return new ToolbarUtil(toolbar, activity);
    }

    /**
     * 初始化
     *
     * @param toolbar      传入Toolbar实例
     * @param activity     AppCompatActivity
     * @param titleResId   资源文件中String, 资源id传入
     * @return ToolbarUtil示例 使用链式, 每个set方法均有返回自身实例
     */
    public static ToolbarUtil init(Toolbar toolbar, @StringRes int titleResId, AppCompatActivity activity) {
        // The title id must be a string resource; a colour or other id will fail at runtime.
        return new ToolbarUtil(toolbar, activity).setTitle(titleResId);
    }

    /**
     * 初始化
     *
     * @param toolbar      传入Toolbar实例
     * @param activity     AppCompatActivity
     * @param title        标题(String)
     * @return ToolbarUtil示例 使用链式, 每个set方法均有返回自身实例
     */
    public static ToolbarUtil init(Toolbar toolbar, String title, AppCompatActivity activity) {
        return new ToolbarUtil(toolbar, activity).setTitle(title);
    }

    /**
     * 设置标题
     *
     * @param title 标题(String)
     */
    public ToolbarUtil setTitle(String title) {
        mActionBar.setTitle(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param resId 以资源id的形式传入String标题
     */
    public ToolbarUtil setTitle(@StringRes int resId) {
        mActionBar.setTitle(resId);
        return this;
    }

    /**
     * 设置Toolbar标题文字颜色
     *
     * @param resId 传入颜色值(非资源颜色资源文件id)
     */
    public ToolbarUtil setTitleTextColor(@ColorInt int resId) {
        // Expects a resolved ARGB colour, not a colour resource id; passing an id gives an
        // arbitrary colour.
        mToolbar.setTitleTextColor(resId);
        return this;
    }

    /**
     * 设置Toolbar背景色
     *
     * @param color 传入的事颜色值(非资源颜色资源文件id)
     */
    public ToolbarUtil setBackgroundColor(@ColorInt int color) {
        // Same rule: a colour value, not an R.color id.
        mToolbar.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置副标题
     *
     * @param subTitle 标题(String)
     */
    public ToolbarUtil setSubtitle(String subTitle) {
        mActionBar.setSubtitle(subTitle);
        return this;
    }

    /**
     * 设置副标题
     *
     * @param resId 以资源id的形式传入String标题
     */
    public ToolbarUtil setSubtitle(@StringRes int resId) {
        mActionBar.setSubtitle(resId);
        return this;
    }

    /**
     * 设置Toolbar返回箭头监听
     *
     * @param listener android.view.View.OnClickListener
     */
    public ToolbarUtil setNavigationOnClickListener(View.OnClickListener listener) {
        mToolbar.setNavigationOnClickListener(listener);
        return this;
    }

    /**
     * 设置Toolbar返回图标
     *
     * @param resId 返回图标Icon资源Id
     */
    public ToolbarUtil setNavigationIcon(@DrawableRes int resId) {
        // A drawable resource id, unlike the colour setters.
        mToolbar.setNavigationIcon(resId);
        return this;
    }

    /**
     * 设置是否显示返回图标
     *
     * @param showHomeAsUp true为显示, false为不显示
     */
    public ToolbarUtil setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        // Shows the up arrow; pair with setNavigationOnClickListener so tapping it does something.
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        return this;
    }

    /**
     * 隐藏Toolbar
     */
    public ToolbarUtil hide() {
        // Hides the whole action bar but still returns this, so chaining continues.
        mActionBar.hide();
        return this;
    }
}
