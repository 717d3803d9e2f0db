// Stand-in for the NGA ad SDK's start settings (stubs/, see README).
package cn.alletia.nga.config;

public final class NGAdConfig {
    private final String mAppId;

    private NGAdConfig(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public static final class Builder {
        private String mAppId;

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig(mAppId);
        }
    }
}
