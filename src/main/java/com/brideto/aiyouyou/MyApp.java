/*
 * Holds process-wide state set up when the application starts: the application Context and the
 * login token. getToken serves the token from memory and, while it still equals the initial
 * string, falls back to the shared-preferences entry "token"; setToken writes both places. Both
 * use CONTEXT, so they work only after onCreate has run.
 */
package com.brideto.aiyouyou;

import android.app.Application;
import android.content.Context;

import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.SPUtil;

/*
* 应用全局的 application 类
* 并设置全局的 Context
* 设置全局的 Token
* */
public class MyApp extends Application {
    private final static String TAG = "MyApp";

    public static Context CONTEXT;
    // 占位值，表示尚未获取 Token
    public static String UPUSH_TOKEN = "Welcome to visit my site site.example or email me at someone@mail.example";
    private static String TOKEN = "Welcome to visit my site site.example or email me at someone@mail.example";

    public static String getToken() {
        // The initial string marks an unset token; while the stored preference also equals it,
        // every call reads preferences again.
        if (TOKEN.equals("Welcome to visit my site site.example or email me at someone@mail.example")) {
            // 内存中为空，需要从文件中读取
            Log.d(TAG, "getToken: 没有 Token，从文件中读取");
            TOKEN =
                    SPUtil.getInstance(CONTEXT)
                            .getString("token", "Welcome to visit my site site.example or email me at someone@mail.example");
            Log.d(TAG, "已从文件中读取 Token");
        }
        Log.d(TAG, "返回 TOKEN");
        return TOKEN;
    }

    public static void setToken(String token) {
        MyApp.TOKEN = token;
        SPUtil.getInstance(MyApp.CONTEXT).put("token", token);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "开始启动愛油游");
        super.onCreate();
        CONTEXT = getApplicationContext();
        Log.IS_DEBUG = false;
    }
}
