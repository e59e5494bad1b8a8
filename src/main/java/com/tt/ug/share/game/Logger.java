/*
 * Filters log calls by a static level and forwards the ones that pass to a swappable delegate,
 * which by default is a singleton writing through android.util.Log. The level starts at INFO and
 * only setVerboseLevel changes it, so debug and verbose output appear only after that call. Each
 * entry point first drops a null message, then asks LogDelegate.isLoggable with its own level, and
 * only then calls the delegate. isDebugEnabled also makes logThrowable and throwIfDebug throw, so
 * enabling verbose changes control flow, not just output.
 */
package com.tt.ug.share.game;

import android.util.Log;

/**
 * 类{@code Logger} 是 {@link android.util.Log} 的包装。
 */
public final class Logger {

    private static final String TAG = "Logger";

    /**
     * Android priorities run VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, and a lower stored value
     * lets more calls through.
     */
    private static int level = Log.INFO;

    public static boolean isDebugEnabled() {
        // True only when the level is VERBOSE or DEBUG, which with the shown setters means after
        // setVerboseLevel.
        return level <= Log.DEBUG;
    }

    // 默认的日志代理类实例。
    private static LogDelegate delegate = AndroidLogDelegate.Instance.INSTANCE;

    /**
     * 将日志等级设为 {@link Log#VERBOSE}。
     */
    public static void setVerboseLevel() {
        Logger.level = Log.VERBOSE;
    }

    /**
     * 获取当前日志等级。
     */
    public static int getLevel() {
        return Logger.level;
    }

    /**
     * Log 接口。
     */
    public abstract static class LogDelegate {
        /**
         * A message is emitted when its level is at or above the current one. At INFO, info, warn
         * and error pass. At VERBOSE, everything passes.
         */
        public static boolean isLoggable(int level) {
            return Logger.getLevel() <= level;
        }

        private static void init() {
        }
        /**
         * Each base method does nothing, so a subclass that overrides only some outputs silently
         * drops the rest.
         */
        public void verbose(String tag, String message) {
        }
        public void verbose(String tag, String message, Throwable throwable) {
        }
        public void debug(String tag, String message) {
        }
        public void debug(String tag, String message, Throwable throwable) {
        }
        public void info(String tag, String message) {
        }
        public void info(String tag, String message, Throwable throwable) {
        }
        public void error(String tag, String message, Throwable throwable) {
        }
        public void error(String tag, String message) {
        }
        public void warn(String tag, String message) {
        }
        public void warn(String tag, String message, Throwable throwable) {
        }
    }

    /**
     * 默认日志代理类：日志输出基于 Android 平台日志系统。
     */
    final static class AndroidLogDelegate extends LogDelegate {
        /**
         * Returns the same holder-built instance that the delegate field starts with.
         */
        private static AndroidLogDelegate init() {
            return Instance.INSTANCE;
        }
        /**
         * Holder class: INSTANCE is built when Instance is first touched, and JVM class
         * initialization makes that happen once, even across threads.
         */
        static final class Instance {
            private static final AndroidLogDelegate INSTANCE = new AndroidLogDelegate();
            private Instance() {
            }
        }
        /**
         * Private, so INSTANCE is the only AndroidLogDelegate.
         */
        private AndroidLogDelegate() {
            super();
        }
        @Override
        public final void verbose(String tag, String msg) {
            Log.v(tag, msg);
        }
        @Override
        public final void verbose(String tag, String msg, Throwable tr) {
            Log.v(tag, msg, tr);
        }
        @Override
        public final void debug(String tag, String msg) {
            Log.d(tag, msg);
        }
        @Override
        public final void debug(String tag, String msg, Throwable tr) {
            Log.d(tag, msg, tr);
        }
        @Override
        public final void info(String tag, String msg) {
            Log.i(tag, msg);
        }
        @Override
        public final void info(String tag, String msg, Throwable tr) {
            Log.i(tag, msg, tr);
        }
        @Override
        public final void error(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
        @Override
        public final void error(String tag, String msg) {
            Log.e(tag, msg);
        }
        @Override
        public final void warn(String tag, String msg) {
            Log.w(tag, msg);
        }
        @Override
        public final void warn(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }
    }

    private static void verbose(String tag, String msg) {
        // Two-argument forms drop a null message, and the level check comes after.
        if (msg == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.VERBOSE)) {
            Logger.delegate.verbose(tag, msg);
        }
    }

    private static void verbose(String tag, String msg, Throwable tr) {
        // Three-argument forms drop the call only when both message and throwable are null, so a
        // bare throwable is still logged with a null message.
        if (msg == null && tr == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.VERBOSE)) {
            Logger.delegate.verbose(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (msg == null) {
            return;
        }
        // Debug calls pass only when the level is DEBUG or lower, so at the default INFO they are
        // dropped.
        if (LogDelegate.isLoggable(Log.DEBUG)) {
            Logger.delegate.debug(tag, msg);
        }
    }

    private static void debug(String tag, String msg, Throwable tr) {
        if (msg == null && tr == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.DEBUG)) {
            Logger.delegate.debug(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.INFO)) {
            Logger.delegate.info(tag, msg);
        }
    }

    private static void info(String tag, String msg, Throwable tr) {
        if (msg == null && tr == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.INFO)) {
            Logger.delegate.info(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.WARN)) {
            Logger.delegate.warn(tag, msg);
        }
    }

    private static void warn(String tag, String msg, Throwable tr) {
        if (msg == null && tr == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.WARN)) {
            Logger.delegate.warn(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.ERROR)) {
            Logger.delegate.error(tag, msg);
        }
    }

    private static void error(String tag, String msg, Throwable tr) {
        if (msg == null && tr == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.ERROR)) {
            Logger.delegate.error(tag, msg, tr);
        }
    }

    @Deprecated
    private static void legacyVerboseCheck() {
        // The result is discarded, and the call has no effect beyond evaluating the level.
        Logger.LogDelegate.isLoggable(Log.DEBUG);
    }

    private static void verbose(String msg) {
        // Single-argument forms log under the fixed tag "Logger".
        verbose(Logger.TAG, msg);
    }

    private static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    private static void warn(String msg) {
        // Repeats the two-argument warn logic inline with TAG, with the same filtering.
        if (msg == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.WARN)) {
            Logger.delegate.warn(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (msg == null) {
            return;
        }
        if (LogDelegate.isLoggable(Log.ERROR)) {
            Logger.delegate.error(TAG, msg);
        }
    }

    @Deprecated
    private static void legacyDebugCheck() {
        Logger.LogDelegate.isLoggable(Log.DEBUG);
    }

    /**
     * 以 verbose 等级打印调用栈信息（从索引 1 开始，至多到 depth 为止）。
     */
    private static void logStackTrace(String tag, int depth) {
        try {
            // Throwing and catching captures the current call stack without needing a thread
            // reference.
            throw new Exception();
        } catch (Exception ex) {
            StackTraceElement[] elements = ex.getStackTrace();
            // Index 0 is logStackTrace itself, so frames start at its caller. depth is an
            // exclusive bound: depth 3 logs frames 1 and 2, and depth 1 or less logs an empty
            // string.
            int depthCurrent = 1;
            int depthMaximum = Math.min(depth, elements.length);
            StringBuilder stackTrace = new StringBuilder();
            for (int i = depthCurrent; i < depthMaximum; i++) {
                if (i > depthCurrent) {
                    stackTrace.append("\n");
                }
                String element = elements[i].getClassName();
                // Keeps only the simple class name, so a frame in "com.app.Sample" prints as
                // "Sample.method".
                int index = element.lastIndexOf('.');
                if (index >= 0) {
                    element = element.substring(index + 1);
                }
                stackTrace.append(element).append(".").append(elements[i].getMethodName());
            }
            // Sent at VERBOSE, so nothing appears unless setVerboseLevel was called.
            Logger.verbose(tag, stackTrace.toString());
        }
    }

    /**
     * 返回此类名字符串的最后部分，即去掉最后一个点号之前的部分（包含）。
     *
     * @param className 原始类名字符串。
     * @return 返回类名字符串的最后部分，即去掉最后一个点号之前的部分（包含）；如果原始字符串不
     * 包含点号，则返回原始字符串。
     * @apiNote 如原始字符串为 "com.app.Sample"，则返回 "Sample"。
     */
    private static String simpleName(String className) {
        // A null className throws NullPointerException, and a trailing dot yields an empty string.
        int index = className.lastIndexOf('.');
        if (index < 0) {
            return className;
        }
        return className.substring(index + 1);
    }

    /**
     * Log 异常信息。
     *
     * @throws RuntimeException 在 debug 等级下，显示异常信息（并终止运行）。
     */
    public static void logThrowable(Throwable throwable) {
        // The stack trace is printed at every level, before the debug check.
        throwable.printStackTrace();
        if (isDebugEnabled()) {
            // Only when debug is enabled. The original throwable becomes the cause, so callers see
            // both traces.
            throw new RuntimeException("Error! Now in debug, we alert to you to correct it !", throwable);
        }
    }

    /**
     * 在 debug 等级下，显示异常信息（并终止运行）。
     *
     * @param message 异常信息。
     */
    private static void throwIfDebug(String message) {
        if (isDebugEnabled()) {
            // Outside debug the message is discarded without being logged.
            throw new IllegalStateException(message);
        }
    }

    /**
     * （可选）设置新的 Log 委托类实例。
     *
     * @apiNote 默认使用 {@link AndroidLogDelegate}。
     */
    private static void setDelegate(LogDelegate newDelegate) {
        // No null check: with a null delegate, any later call that passes the level check throws
        // NullPointerException.
        delegate = newDelegate;
    }
}
