/*
 * Shows a placeholder dialog saying the page's feature is not available yet; its single button
 * only closes it.
 */
package com.brideto.aiyouyou.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class CAlert {

    public static void showNothing(Context context) {
        new AlertDialog.Builder(context).setTitle("请耐心等待呦!")
                .setMessage("本页面的功能暂时无法使用，程序猿小哥正在努力开发中，请耐心等待呦，么么哒")
                .setNegativeButton("知道了", (dialog, which) -> {

                }).create().show();
    }
}
