/*
 * Describes one config load: its id, the source for its data and the separate source for its
 * version, how versions are compared and validated, whether to skip the online check or go online
 * only, and how results are delivered. Builder checks the required parts and supplies a default
 * validator before copying everything into a new instance.
 */
package app.onlineconfig;

/**
 * 在线配置
 */
public class OnlineConfig {

    public String id;

    public ConfigSource configSource;

    public ConfigSource versionSource;

    public VersionComparator versionOperator;

    /**
     * Defaults to true in both constructors, so results are posted to the main thread unless this
     * is changed.
     */
    public boolean async;

    /**
     * Cleared by ConfigTask.cancel, which is how a cancelled task stops reporting.
     */
    public ResultListener listener;

    public VersionValidator validator;

    /**
     * When true, DefaultTask reports local data and stops without an online check; OnlyOnlineTask
     * does not read it.
     */
    public boolean noVersionCheck;
    /**
     * When true, ConfigTask skips the local-first path and decides between online, sdcard and
     * asset data in one pass.
     */
    public boolean onlyOnline;

    public OnlineConfig() {
        async = true;
    }

    public String getId() {
        return id;
    }

    public boolean isNoVersionCheck() {
        return noVersionCheck;
    }

    public ConfigSource getConfigSource() {
        return configSource;
    }

    public ConfigSource getVersionSource() {
        return versionSource;
    }

    public VersionComparator getVersionOperator() {
        return versionOperator;
    }

    public boolean isAsync() {
        return async;
    }

    public ResultListener getListener() {
        return listener;
    }

    public VersionValidator getValidator() {
        return validator;
    }

    public void clearListener() {
        listener = null;
    }

    public boolean isOnlyOnline() {
        return onlyOnline;
    }

    public static final class Builder {

        public String configId;

        public ConfigSource configSource;

        public ConfigSource versionSource;

        public VersionComparator versionOperator;

        public boolean async;

        public ResultListener listener;

        public VersionValidator validator;

        public boolean noVersionCheck;
        public boolean onlyOnline;

        public Builder() {
            async = true;
        }

        public Builder setId(String id) {
            this.configId = id;
            return this;
        }

        public Builder setNoVersionCheck(boolean noVersionCheck) {
            this.noVersionCheck = noVersionCheck;
            return this;
        }

        public Builder setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setValidator(VersionValidator validator) {
            this.validator = validator;
            return this;
        }

        public Builder setConfigSource(ConfigSource configSource) {
            this.configSource = configSource;
            return this;
        }

        public Builder setVersionSource(ConfigSource versionSource) {
            this.versionSource = versionSource;
            return this;
        }

        public Builder setVersionOperator(VersionComparator versionOperator) {
            this.versionOperator = versionOperator;
            return this;
        }

        /**
         * The id, both sources and the comparator are required, and each missing one throws
         * IllegalArgumentException. A missing validator becomes AlwaysValidValidator, which
         * accepts every version.
         */
        public OnlineConfig build() {
            if (configId == null) {
                throw new IllegalArgumentException("id can not be null!");

            }
            if (configSource == null) {
                throw new IllegalArgumentException("configHandler can not be null!");
            }
            if (versionSource == null) {
                throw new IllegalArgumentException("versionHandler can not be null!");
            }
            if (versionOperator == null) {
                throw new IllegalArgumentException("versionOperator can not be null!");
            }

            if (validator == null) {
                validator = new AlwaysValidValidator();
            }

            OnlineConfig onlineConfig = new OnlineConfig();

            onlineConfig.id = configId;
            onlineConfig.noVersionCheck = noVersionCheck;
            onlineConfig.onlyOnline = onlyOnline;
            onlineConfig.configSource = configSource;
            onlineConfig.versionSource = versionSource;
            onlineConfig.versionOperator = versionOperator;
            onlineConfig.async = async;
            onlineConfig.listener = listener;
            onlineConfig.validator = validator;

            return onlineConfig;
        }
    }

}
