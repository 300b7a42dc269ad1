/*
 * Builds a record from a map of String entries in two passes. The first picks three entries whose
 * keys equal decoded constants and stores them as name, source and code. If source is present, it
 * is split on a decoded separator, and each piece that starts with one of four decoded prefixes
 * fills extra, mode, value or tag after the prefix is removed and, when withQuotes is true, a
 * leading and trailing marker is stripped. Any field with no matching entry or piece stays null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class TokenParser {

    private String value;
    private String name;
    private String mode;
    private String code;
    private String source;
    private String tag;
    private String extra;

    public TokenParser(Map<String, String> tokenSources, boolean withQuotes) {
        // A null map leaves all seven fields null.
        if (tokenSources == null) {
            return;
        }
        for (String key : tokenSources.keySet()) {
            // Each key is compared in turn against the constants, and the first match decides
            // which field it fills; since map keys are unique, each field is set at most once
            // here.
            if (TextUtils.equals(key, StringDecoder.decodeString(""))) {
                this.name = tokenSources.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decodeString(""))) {
                this.source = tokenSources.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decodeString(""))) {
                this.code = tokenSources.get(key);
            }
        }
        // Without a source entry, extra, mode, value and tag all stay null.
        if (source == null) {
            return;
        }
        // String.split treats its argument as a regular expression and drops trailing empty
        // pieces.
        String[] keyValuePairs = source.split(StringDecoder.decodeString(""));

        for (String keyValuePair : keyValuePairs) {

            // Only the first matching prefix applies to a piece, and a later piece with the same
            // prefix overwrites an earlier result.
            if (keyValuePair.startsWith(StringDecoder.decodeString(""))) {
                this.extra = unquote(stripPrefix(StringDecoder.decodeString(""), keyValuePair), withQuotes);
            } else if (keyValuePair.startsWith(StringDecoder.decodeString(""))) {
                this.mode = unquote(stripPrefix(StringDecoder.decodeString(""), keyValuePair), withQuotes);
            } else if (keyValuePair.startsWith(StringDecoder.decodeString(""))) {
                this.value = unquote(stripPrefix(StringDecoder.decodeString(""), keyValuePair), withQuotes);
            } else if (keyValuePair.startsWith(StringDecoder.decodeString(""))) {
                this.tag = unquote(stripPrefix(StringDecoder.decodeString(""), keyValuePair), withQuotes);
            }
        }
    }

    /**
     * Expects keyValuePair to begin with prefix and returns the rest; with a three-character
     * prefix, "abc123" gives "123".
     */
    private String stripPrefix(String prefix, String keyValuePair) {
        long t;
        t = System.currentTimeMillis();;
        String result = keyValuePair.substring(prefix.length(), keyValuePair.length());
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns kv unchanged when withQuotes is false or kv is null or empty.
     */
    private String unquote(String kv, boolean withQuotes) {
        long t;
        t = System.currentTimeMillis();;
        if (withQuotes && !TextUtils.isEmpty(kv)) {

            if (kv.startsWith(StringDecoder.decodeString(""))) {
                // replaceFirst interprets the decoded text as a regular expression and removes its
                // first match.
                kv = kv.replaceFirst(StringDecoder.decodeString(""), "");
            }

            // Drops exactly one final character whenever kv ends with the decoded text.
            if (kv.endsWith(StringDecoder.decodeString(""))) {
                kv = kv.substring(0, kv.length() - 1);
            }
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return kv;
    }


    /**
     * Includes only value, name, code and source; null fields appear as the text "null" through
     * string concatenation.
     */
    @Override
    public String toString() {
        long t;
        t = System.currentTimeMillis();;
        String result = StringDecoder.decodeString("")
                + value + StringDecoder.decodeString("")
                + name + StringDecoder.decodeString("")
                + code + StringDecoder.decodeString("")
                + source + StringDecoder.decodeString("");
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }


    public String getExtra() {
        long t;
        t = System.currentTimeMillis();;
        String result = extra;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getName() {
        long t;
        t = System.currentTimeMillis();;
        String result = name;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    public String getSource() {
        long t;
        t = System.currentTimeMillis();;
        String result = source;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getCode() {
        long t;
        t = System.currentTimeMillis();;
        String result = code;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getMode() {
        long t;
        t = System.currentTimeMillis();;
        String result = mode;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getValue() {
        long t;
        t = System.currentTimeMillis();;
        String result = value;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public String getTag() {
        long t;
        t = System.currentTimeMillis();;
        String result = tag;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1738923168111L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
