/*
 * Holds one configuration record: title, url, a map from String keys to Double values, score, an
 * integer state, label, a holder callback, count, index and an enabled flag. Values are written
 * either through static setters that take the target instance and return the value they assigned,
 * or through Builder, whose build() creates an instance and passes each of its ten fields through
 * those same setters. The state is a plain int compared against four constants. hasPages and
 * isIdle pair the active state with whether the map is null or empty, so for an active record
 * exactly one of them is true, and for any other state both are false.
 */
package unnamed;

import java.util.Map;

public class PageConfig {

    /**
     * The four state constants are declared out of numeric order (0 none, 1 active, 2 done, 3
     * error); an unset state field reads 0, which equals STATE_NONE, and only STATE_ACTIVE is
     * tested by isActive and isLoadedState.
     */
    public static final int STATE_DONE = 2;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_ERROR = 3;

    private String title;
    private String url;
    /**
     * May be null; hasPages and isIdle treat a null map the same as an empty one.
     */
    private Map<String, Double> pages;
    private Double score;
    private int state;
    private String label;
    private PositionConfigCallback holder;
    private int count;
    private int index;
    private boolean enabled;


    /**
     * Plain read of the count field.
     */
    public int getCount() {
        long t;
        t = System.currentTimeMillis();;
        int result = count;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Every static setter writes the field on the given instance and returns the argument it was
     * passed, not a value read back; a null config throws NullPointerException on the assignment.
     */
    public static int setCount(PageConfig config, int count) {
        long t;
        t = System.currentTimeMillis();;
        config.count = count;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return count;
    }

    /**
     * Stores the reference as given; the same callback object is shared with whoever else holds
     * it.
     */
    public static PositionConfigCallback setHolder(PageConfig config, PositionConfigCallback holder) {
        long t;
        t = System.currentTimeMillis();;
        config.holder = holder;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return holder;
    }


    /**
     * Plain read of the enabled flag, which defaults to false.
     */
    public boolean isEnabled() {
        long t;
        t = System.currentTimeMillis();;
        boolean result = enabled;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Same pattern as the other static setters: assign, then return the argument.
     */
    public static boolean setEnabled(PageConfig config, boolean enabled) {
        long t;
        t = System.currentTimeMillis();;
        config.enabled = enabled;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * True only for an active record with at least one map entry: state 1 with two entries gives
     * true, state 1 with a null map gives false, state 2 with any map gives false.
     */
    public boolean hasPages() {
        long t;
        t = System.currentTimeMillis();;
        // The && order matters: the null check short-circuits before size(), so a null map never
        // reaches size().
        boolean result = isActive() && getPages() != null && getPages().size() != 0;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * The complement of hasPages among active records: state 1 with a null or empty map gives
     * true, and any non-active state gives false regardless of the map.
     */
    public boolean isIdle() {
        long t;
        t = System.currentTimeMillis();;
        boolean result = isActive() && (getPages() == null || getPages().size() == 0);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    public String getLabel() {
        long t;
        t = System.currentTimeMillis();;
        String result = label;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String setLabel(PageConfig config, String label) {
        long t;
        t = System.currentTimeMillis();;
        config.label = label;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return label;
    }

    public int getIndex() {
        long t;
        t = System.currentTimeMillis();;
        int result = index;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    public static int setIndex(PageConfig config, int index) {
        long t;
        t = System.currentTimeMillis();;
        config.index = index;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return index;
    }

    public PositionConfigCallback getHolder() {
        long t;
        t = System.currentTimeMillis();;
        PositionConfigCallback result = holder;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Static form of isActive for a raw int, usable without an instance; isLoadedState(1) is true,
     * isLoadedState(0) and isLoadedState(2) are false.
     */
    public static boolean isLoadedState(final int state) {
        long t;
        t = System.currentTimeMillis();;
        boolean result = state == PageConfig.STATE_ACTIVE;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public boolean isActive() {
        long t;
        t = System.currentTimeMillis();;
        boolean result = state == PageConfig.STATE_ACTIVE;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * No range check: any int is stored, and an out-of-range value such as 7 makes isActive false
     * and makes stateLabel return the empty string.
     */
    public static int setState(PageConfig config, int state) {
        long t;
        t = System.currentTimeMillis();;
        config.state = state;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return state;
    }


    public Double getScore() {
        long t;
        t = System.currentTimeMillis();;
        Double result = score;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static Double setScore(PageConfig config, Double score) {
        long t;
        t = System.currentTimeMillis();;
        config.score = score;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return score;
    }

    /**
     * Returns the raw int, which may lie outside the four constants if setState was given another
     * value.
     */
    public int getState() {
        long t;
        t = System.currentTimeMillis();;
        int result = state;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Tests the constants one at a time; each known state yields its own decoded string, and any
     * other value falls through to the final branch.
     */
    public static String stateLabel(final int state) {
        long t;
        t = System.currentTimeMillis();;
        String result;
        if (state == PageConfig.STATE_NONE) {
            result = StringDecoder.decodeString("");
        } else if (state == PageConfig.STATE_ACTIVE) {
            result = StringDecoder.decodeString("");
        } else if (state == PageConfig.STATE_DONE) {
            result = StringDecoder.decodeString("");
        } else if (state == PageConfig.STATE_ERROR) {
            result = StringDecoder.decodeString("");
        } else {
            // Unknown states return a plain empty string without calling the decoder.
            result = "";
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    /**
     * Returns the stored map object itself, so changes made through the result are seen by this
     * record and by hasPages and isIdle.
     */
    public Map<String, Double> getPages() {
        long t;
        t = System.currentTimeMillis();;
        Map<String, Double> result = pages;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getUrl() {
        long t;
        t = System.currentTimeMillis();;
        String result = url;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String setUrl(PageConfig config, String url) {
        long t;
        t = System.currentTimeMillis();;
        config.url = url;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return url;
    }

    public String getTitle() {
        long t;
        t = System.currentTimeMillis();;
        String result = title;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String setTitle(PageConfig config, String title) {
        long t;
        t = System.currentTimeMillis();;
        config.title = title;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return title;
    }

    /**
     * Takes and returns a raw Map, so the compiler does not check entry types here; the Builder
     * passes its Map<String, Double> through this method.
     */
    public static Map setPages(PageConfig config, Map pages) {
        long t;
        t = System.currentTimeMillis();;
        config.pages = pages;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return pages;
    }

    /**
     * The only way to get a Builder, since its constructor is private.
     */
    public static Builder newBuilder() {
        long t;
        t = System.currentTimeMillis();;
        Builder builder = new Builder();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923156654L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }
    /**
     * Mirrors the record's fields; anything not set keeps the Java default: null references, 0 for
     * state, count and index, false for enabled.
     */
    public static final class Builder {
        private String title;
        private String url;
        private String label;
        private Map<String, Double> pages;
        private Double score;
        private PositionConfigCallback holder;
        private int state;
        private int count;
        private int index;
        private boolean enabled = false;

        private Builder() {
        }

        /**
         * Each with-method assigns one field and returns this for chaining; calling the same
         * method twice keeps the last value.
         */
        public Builder withTitle(String title) {
            long t;
            t = System.currentTimeMillis();;
            this.title = title;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder withLabel(String label) {
            long t;
            t = System.currentTimeMillis();;
            this.label = label;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }


        public Builder withUrl(String url) {
            long t;
            t = System.currentTimeMillis();;
            this.url = url;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }


        public Builder withPages(Map<String, Double> pages) {
            long t;
            t = System.currentTimeMillis();;
            this.pages = pages;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder withScore(Double score) {
            long t;
            t = System.currentTimeMillis();;
            this.score = score;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }


        /**
         * Stores the reference; build() passes this same object to every record it creates.
         */
        public Builder withHolder(PositionConfigCallback holder) {
            long t;
            t = System.currentTimeMillis();;
            this.holder = holder;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder withIndex(int index) {
            long t;
            t = System.currentTimeMillis();;
            this.index = index;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }


        /**
         * Unvalidated like setState; leaving it unset yields STATE_NONE.
         */
        public Builder withState(int state) {
            long t;
            t = System.currentTimeMillis();;
            this.state = state;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public Builder withCount(int count) {
            long t;
            t = System.currentTimeMillis();;
            this.count = count;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }


        public Builder withEnabled(boolean enabled) {
            long t;
            t = System.currentTimeMillis();;
            this.enabled = enabled;
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Creates a fresh record on each call, so one builder can produce several records; the map
         * and holder references are shared between the builder and every record built from it.
         */
        public PageConfig build() {
            long t;
            t = System.currentTimeMillis();;
            // PageConfig declares no constructor, so the implicit no-argument constructor is used.
            PageConfig pageConfig = new PageConfig();
            // The order of these setter calls has no effect, since each writes a different field.
            PageConfig.setLabel(pageConfig, label);
            PageConfig.setScore(pageConfig, score);
            PageConfig.setCount(pageConfig, count);
            PageConfig.setPages(pageConfig, pages);
            PageConfig.setHolder(pageConfig, holder);
            PageConfig.setTitle(pageConfig, title);
            PageConfig.setUrl(pageConfig, url);
            PageConfig.setState(pageConfig, state);
            PageConfig.setIndex(pageConfig, index);
            PageConfig.setEnabled(pageConfig, enabled);
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1738923156653L) {
                System.out.println(elapsed + "");
            }
            return pageConfig;
        }


    }
}
