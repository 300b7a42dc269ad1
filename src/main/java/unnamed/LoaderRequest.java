/*
 * Immutable request object assembled only through the nested builder: forKey fixes the slot key,
 * the optional setters each return the builder for chaining, and build() copies every builder
 * field into a new request. Options never set stay null or false, so a request built without
 * setPreferredLoader has a null preferred loader and all three flags off.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * What a loader cache is asked for: the slot key, and which of its loaders may answer.
 * Built with {@link AdRequestBuilder}; read by {@link AdLoaderCache#acquireLoader} and {@link AdLoaderCache#acquireLoaders}.
 */
public class LoaderRequest {

    private final String slotKey;
    private final String sourceName;
    private final String extraKey;
    private final AdLoader preferredLoader;
    private final boolean preloadMode;
    private final boolean validateOnly;
    private final boolean strict;

    /**
     * Private, so the builder is the only way in; because values are copied here, later setter
     * calls on the same builder leave requests already built unchanged.
     */
    private LoaderRequest(AdRequestBuilder builder) {
        this.slotKey = builder.slotKey;
        this.sourceName = builder.sourceName;
        this.extraKey = builder.extraKey;
        this.preferredLoader = builder.preferredLoader;
        this.preloadMode = builder.preloadMode;
        this.validateOnly = builder.validateOnly;
        this.strict = builder.strict;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public AdLoader getPreferredLoader() {
        return preferredLoader;
    }

    /** True when the loader found stays where it is (the cache keeps it). */
    public boolean isPreloadMode() {
        return preloadMode;
    }

    public boolean isValidateOnly() {
        return validateOnly;
    }

    public boolean isStrict() {
        return strict;
    }

    public static class AdRequestBuilder {
        private final String slotKey;
        private String sourceName;
        private String extraKey;
        private AdLoader preferredLoader;
        private boolean preloadMode;
        private boolean validateOnly;
        private boolean strict;

        /**
         * Private so that forKey, which takes the one required value, is the only entry point;
         * slotKey is final and cannot change afterwards.
         */
        private AdRequestBuilder(String slotKey) {
            this.slotKey = slotKey;
        }

        /**
         * The key is stored as given, null or empty included; nothing here checks it.
         */
        public static AdRequestBuilder forKey(String slotKey) {
            return new AdRequestBuilder(slotKey);
        }

        public AdRequestBuilder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public AdRequestBuilder setExtraKey(String extraKey) {
            this.extraKey = extraKey;
            return this;
        }

        public AdRequestBuilder setPreferredLoader(AdLoader preferredLoader) {
            this.preferredLoader = preferredLoader;
            return this;
        }

        public AdRequestBuilder setPreloadMode(boolean preloadMode) {
            this.preloadMode = preloadMode;
            return this;
        }

        public AdRequestBuilder setValidateOnly(boolean validateOnly) {
            this.validateOnly = validateOnly;
            return this;
        }

        public AdRequestBuilder setStrict(boolean strict) {
            this.strict = strict;
            return this;
        }

        /**
         * Each call makes a separate request; for example forKey(k).setStrict(true) built twice
         * gives two objects holding k and strict true, and a setStrict(false) between the builds
         * changes only the second.
         */
        public LoaderRequest build() {
            return new LoaderRequest(this);
        }
    }
}
