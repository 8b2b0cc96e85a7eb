/*
 * Wraps android.util.Log with a global minimum level and a default tag. Each level has four
 * overloads that funnel into one (tag, msg) method. That method drops the message when the level
 * set by setLogLevel is above its own level. Format arguments go through String.format only when
 * at least one is passed.
 */
package com.jalretra.util;

/**
 * 对日志输出进行封装
 * <p/>
 * 在正式环境中应该禁掉所有log
 * <p/>
 * 请调用{@link #setLogLevel(int)}方法进行日志级别设置
 */
public class Log {

    /**
     * Levels rise from 0 to 5; a call prints only when its level is at least sLevel.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = LEVEL_VERBOSE + 1;
    public static final int LEVEL_INFO = LEVEL_VERBOSE + 2;
    public static final int LEVEL_WARNING = LEVEL_VERBOSE + 3;
    public static final int LEVEL_ERROR = LEVEL_VERBOSE + 4;
    public static final int LEVEL_FATAL = LEVEL_VERBOSE + 5;

    /**
     * Starts at LEVEL_VERBOSE, so everything prints until setLogLevel is called.
     */
    private static int sLevel = LEVEL_VERBOSE;
    /**
     * Used by the overloads without a tag until init replaces it.
     */
    private static String sDefaultLogTag = "Log";

    /**
     * 初始化LOG, 设置LOG TAG
     */
    public static void init(String name) {
        sDefaultLogTag = name;
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static void v(String msg) {
        v(sDefaultLogTag, msg);
    }

    /**
     * A second String argument is read as a message, not as a format value: v("a", "b") picks
     * v(tag, msg) and v("a", "b", 1) picks the tag overload below.
     */
    public static void v(String msg, Object... param) {
        v(sDefaultLogTag, msg, param);
    }

    public static void v(String tag, String msg, Object... param) {
        // With no arguments the message is passed unchanged, so a literal % in it is kept as is.
        v(tag, (param == null || param.length <= 0 ? msg
                : String.format(msg, param)));
    }

    public static void v(String tag, String msg) {
        // With sLevel at LEVEL_WARNING (3), this check and those of d and i return early, while w,
        // e and f still print.
        if (sLevel > Log.LEVEL_VERBOSE) {
            return;
        }
        android.util.Log.v(tag, msg);
    }

    // //////////////////// v /////////////////////////


    public static void d(String msg) {
        d(sDefaultLogTag, msg);
    }

    public static void d(String msg, Object... param) {
        d(sDefaultLogTag, msg, param);
    }

    public static void d(String tag, String msg, Object... param) {
        d(tag, (param == null || param.length <= 0 ? msg
                : String.format(msg, param)));
    }

    public static void d(String tag, String msg) {
        if (sLevel > Log.LEVEL_DEBUG) {
            return;
        }
        android.util.Log.d(tag, msg);
    }

    // //////////////////// d /////////////////////////


    public static void i(String msg) {
        i(sDefaultLogTag, msg);
    }

    public static void i(String msg, Object... param) {
        i(sDefaultLogTag, msg, param);
    }

    public static void i(String tag, String msg, Object... param) {
        i(tag, (param == null || param.length <= 0 ? msg
                : String.format(msg, param)));
    }

    public static void i(String tag, String msg) {
        if (sLevel > Log.LEVEL_INFO) {
            return;
        }
        android.util.Log.i(tag, msg);
    }

    // //////////////////// i /////////////////////////


    public static void w(String msg) {
        w(sDefaultLogTag, msg);
    }

    public static void w(String msg, Object... param) {
        w(sDefaultLogTag, msg, param);
    }

    public static void w(String tag, String msg, Object... param) {
        w(tag, (param == null || param.length <= 0 ? msg
                : String.format(msg, param)));
    }

    public static void w(String tag, String msg) {
        if (sLevel > Log.LEVEL_WARNING) {
            return;
        }
        android.util.Log.w(tag, msg);
    }

    // //////////////////// w /////////////////////////


    public static void e(String msg) {
        e(sDefaultLogTag, msg);
    }

    public static void e(String msg, Object... param) {
        e(sDefaultLogTag, msg, param);
    }

    public static void e(String tag, String msg, Object... param) {
        e(tag, (param == null || param.length <= 0 ? msg
                : String.format(msg, param)));
    }

    public static void e(String tag, String msg) {
        if (sLevel > Log.LEVEL_ERROR) {
            return;
        }
        android.util.Log.e(tag, msg);
    }

    // //////////////////// e /////////////////////////


    public static void f(String msg) {
        f(sDefaultLogTag, msg);
    }

    public static void f(String msg, Object... param) {
        f(sDefaultLogTag, msg, param);
    }

    public static void f(String tag, String msg, Object... param) {
        f(tag, (param == null || param.length <= 0 ? msg
                : String.format(msg, param)));
    }

    public static void f(String tag, String msg) {
        if (sLevel > Log.LEVEL_FATAL) {
            return;
        }
        // Fatal messages go to Log.wtf; they print unless the level is set above LEVEL_FATAL.
        android.util.Log.wtf(tag, msg);
    }

    // //////////////////// f /////////////////////////


}
