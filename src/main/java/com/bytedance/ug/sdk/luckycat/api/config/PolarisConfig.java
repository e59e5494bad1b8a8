/*
 * Holds the host's adapters for PolarisSdk.init: account, network and app, plus the gold coin's
 * alias name. Only the nested Builder fills it, and each build call returns the single instance
 * the builder has been writing into. Any adapter that is never set stays null.
 */
package com.bytedance.ug.sdk.luckycat.api.config;

import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisNetworkConfig;

/**
 * The settings for PolarisSdk.init: the host's account, network and app adapters and the name
 * of the gold coin.
 */
public final class PolarisConfig {
    private IPolarisAccountConfig accountConfig;
    private IPolarisNetworkConfig networkConfig;
    private IPolarisAppConfig appConfig;
    private String goldAliasName;
    private boolean debug;

    private PolarisConfig() {
    }

    public IPolarisAccountConfig getAccountConfig() {
        return accountConfig;
    }

    public IPolarisNetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public IPolarisAppConfig getAppConfig() {
        return appConfig;
    }

    public String getGoldAliasName() {
        return goldAliasName;
    }

    public boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        /**
         * The one instance this builder fills. Setters called after build still change the config
         * that was handed out.
         */
        private final PolarisConfig config = new PolarisConfig();

        public Builder setAccountConfig(IPolarisAccountConfig accountConfig) {
            config.accountConfig = accountConfig;
            return this;
        }

        public Builder setNetworkConfig(IPolarisNetworkConfig networkConfig) {
            config.networkConfig = networkConfig;
            return this;
        }

        public Builder setAppConfig(IPolarisAppConfig appConfig) {
            config.appConfig = appConfig;
            return this;
        }

        /**
         * Despite its name, this is the setter for goldAliasName.
         */
        public Builder setGoldPolarisName(String goldAliasName) {
            config.goldAliasName = goldAliasName;
            return this;
        }

        public PolarisConfig build() {
            return config;
        }
    }
}
