package me.raldator.baseframework.util;

/**
 * Wraps android.util.Log so every tag gets a fixed prefix and all output can be switched off with
 * IS_DEBUG.
 */
public final class Log {
    private static final String TAG = "-<app.example>-";

    /**
     * debug开关
     */
    public static boolean IS_DEBUG = true;

    /**
     * Only static methods; no instances.
     */
    private Log() {
    }

    /**
     * error
     *
     * @param tag TAG
     * @param msg message
     */
    public static void e(String tag, String msg) {
        // The final tag is the prefix plus the given tag, e.g. "-<app.example>-" + "MainActivity".
        if (IS_DEBUG) android.util.Log.e(TAG + tag, msg);
    }

    /**
     * error
     *
     * @param tag TAG
     * @param msg message
     * @param tr  tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) android.util.Log.e(TAG + tag, msg, tr);
    }

    /**
     * warning
     *
     * @param tag TAG
     * @param msg message
     */
    public static void w(String tag, String msg) {
        if (IS_DEBUG) android.util.Log.w(TAG + tag, msg);
    }

    /**
     * warning
     *
     * @param tag TAG
     * @param msg message
     * @param tr  tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) android.util.Log.w(TAG + tag, msg, tr);
    }

    /**
     * info
     *
     * @param tag TAG
     * @param msg message
     */
    public static void i(String tag, String msg) {
        if (IS_DEBUG) android.util.Log.i(TAG + tag, msg);
    }

    /**
     * info
     *
     * @param tag TAG
     * @param msg message
     * @param tr  tr
     */
    public static void i(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) android.util.Log.i(TAG + tag, msg, tr);
    }

    /**
     * debug
     *
     * @param tag TAG
     * @param msg message
     */
    public static void d(String tag, String msg) {
        if (IS_DEBUG) android.util.Log.d(TAG + tag, msg);
    }

    /**
     * debug
     *
     * @param tag TAG
     * @param msg message
     * @param tr  tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) android.util.Log.d(TAG + tag, msg, tr);
    }

    /**
     * verbose
     *
     * @param tag TAG
     * @param msg message
     */
    public static void v(String tag, String msg) {
        if (IS_DEBUG) android.util.Log.v(TAG + tag, msg);
    }

    /**
     * verbose
     *
     * @param tag TAG
     * @param msg message
     * @param tr  tr
     */
    public static void v(String tag, String msg, Throwable tr) {
        if (IS_DEBUG) android.util.Log.v(TAG + tag, msg, tr);
    }
}
