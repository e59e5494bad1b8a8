/*
 * A settings object for LuckyCatSDK.init that only its nested Builder can fill, because the
 * constructor is private and there are no setters. Any field the builder never sets keeps the Java
 * default, which is null for the objects and false for the flags. Each Builder owns one instance
 * and hands that same instance back from every build call.
 */
package com.bytedance.ug.product.luckycat.api.config;

import com.bytedance.ug.product.luckycat.api.task.ILuckyCatTimeTask;

/**
 * The host game's settings for LuckyCatSDK.init.
 */
public final class LuckyCatConfig {
    private ILuckyCatAppConfig appConfig;
    private ILuckyCatTimeTask timeTask;
    private boolean mock;
    private boolean debug;
    private boolean boe;
    private String goldAliasName;

    private LuckyCatConfig() {
    }

    public ILuckyCatAppConfig getAppConfig() {
        return appConfig;
    }

    public ILuckyCatTimeTask getTimeTask() {
        return timeTask;
    }

    public boolean isMock() {
        return mock;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isBoe() {
        return boe;
    }

    public String getGoldAliasName() {
        return goldAliasName;
    }

    public static final class Builder {
        /**
         * The builder writes straight into this one object, not into a copy.
         */
        private final LuckyCatConfig config = new LuckyCatConfig();

        public Builder setAppConfig(ILuckyCatAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        public Builder setTimeTask(ILuckyCatTimeTask timeTask) {
            config.timeTask = timeTask;
            return this;
        }

        public Builder setMock(boolean mock) {
            config.mock = mock;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setBoe(boolean boe) {
            config.boe = boe;
            return this;
        }

        public Builder setGoldAliasName(String goldAliasName) {
            config.goldAliasName = goldAliasName;
            return this;
        }

        /**
         * Nothing is checked here. Setters called after build still change the config that build
         * already returned.
         */
        public LuckyCatConfig build() {
            return config;
        }
    }
}
