/*
 * Holds six strings named as vertex and fragment shader sources for a simple pass, a video pass
 * and a 4D pass, each decoded by StringDecoder once when the class is first loaded. The getters
 * only hand back these stored values, so every call returns the same String instance and never
 * decodes again. Callers reach them through the shared INSTANCE, as the getters are instance
 * methods even though the fields are static.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.common;

import androidx.annotation.Keep;

import unnamed.StringDecoder;

/**
 * The androidx Keep annotation tells code shrinking to keep this class and its members, so they
 * are not removed or renamed in a shrunk build.
 */
@Keep
public final class ShadersNew {
    /**
     * A single shared instance, created at class load; the field is not final, so any code can
     * replace it.
     */
    public static ShadersNew INSTANCE = new ShadersNew();
    /**
     * Every static field here is set in the static initializer in the order written, and each
     * decode runs exactly once, before any getter can be called.
     */
    private static String SimpleVertexShader = StringDecoder.decodeString("WFhfXldEXBZVUFkCFk11YGF7WUVfX04DMldFQkpYT0NCXRhAVFUMEUxmWUtRQlhZVgonV0JMSl9TQ0xUDUBTWwoWUGJdSVlDRF17WV5EXAonQFdKQV9fURhHSFUEGE5iVE5MRF9TdVdXRFUNMkdCX1IYVVdYWBAYDU08GBhRXWloXl5fQlFXWBELGERgYGZ1WUJDX0ARBxZXaFdFWEJRXkMNPBgYQGVTQEVYRFN7V1lDUhgMDVdiXUBCRERdckJZRFwDPEw8");
    private static String SimpleFragmentShader = StringDecoder.decodeString("XURTW1FFWFlWEUVfUVBIFldaV1BZDTxOWURIX1ZWDUBTWwoWR2JdSVlDRF17WV5EXAonQ1hRXllDWxhCTFtGVF1EA3IYQnlTTkxNRFQNMkdCX1IYVVdYWBAYDU08GBhRXWl+Q0xRdVdUWUMWBRFZU05MTURUBHwZXmJTQExDQ1MUEVtiU0BMQ0NTe15CRFIRAzxYUBBWQWlwSllRcllUXl8YVxgFCxEGFgEETVJRS1VQRFwKUDxLMg==");
    /**
     * Built from the same encoded input as SimpleVertexShader, so both are decoded from identical
     * text.
     */
    private static String mVertexShaderVid = StringDecoder.decodeString("WFhfXldEXBZVUFkCFk11YGF7WUVfX04DMldFQkpYT0NCXRhAVFUMEUxmWUtRQlhZVgonV0JMSl9TQ0xUDUBTWwoWUGJdSVlDRF17WV5EXAonQFdKQV9fURhHSFUEGE5iVE5MRF9TdVdXRFUNMkdCX1IYVVdYWBAYDU08GBhRXWloXl5fQlFXWBELGERgYGZ1WUJDX0ARBxZXaFdFWEJRXkMNPBgYQGVTQEVYRFN7V1lDUhgMDVdiXUBCRERdckJZRFwDPEw8");
    private static String mFragmentShaderVid = StringDecoder.decodeString("DlNOTF1YQl9XXw1xemd3c2JpfXZhaV9VWVFUaV1JWVNEVllaEQwYQ0hHQ1FKUztGSlROX0VRV1gRXlFWRUYWXlRZUEIDO1tXREFRWFYWTlROBBZObFNJQk1DSHVZV0pSCjxNX0RQWUpVFkJXVUFBU0R9QEJURFZQQXlzaxhFZVNARVhEUwMyQF5fXBFAV19WEB8RTTIRDVFaZ35EUFF7XkFZRBgFFkVTQEVYRFMKfB5CYl1JWUNEXRQWR2JdSVlDRF17WV5EXBgWPEsy");
    private static String VertexShader4D = StringDecoder.decodeString("WFhfXldEXBZVUFkCFk11YGF7WUVfX04DMldFQkpYT0NCXRhAVFUMEUxmWUtRQlhZVgonV0JMSl9TQ0xUDUBTWwoWUGJdSVlDRF17WV5EXAonQFdKQV9fURhHSFUEGE5iVE5MRF9TdVdXRFUNMkdMRE9RVlERQF1SHxZbf0FEXg0yR0JfUhhVV1hYEBgNTTwYGFFdaWheXl9CUVdYEQsYRGBgZnVZQkNfQBEHFldoV0VYQlFeQw08GBhAZVNARVhEU3tXWUNSGAwNV2JdQEJERF1yQllEXAM8TDw=");
    private static String FragmentShader4D = StringDecoder.decodeString("XURTW1FFWFlWEUVfUVBIFldaV1BZDTxOWURIX1ZWDUBTWwoWR2JdSVlDRF17WV5EXAonQ1hRXllDWxhCTFtGVF1EA3IYQnlTTkxNRFQNMkRDX1BXSlsRRVlcXVpTSgpyEVBsVFVCQ0pdDTtDVlhLWURVGEBUVQoRQHFPSlcNO0BXWEkWW1lRWBkfGEonFhZOXVUFFlVQXXVZVFdEEQsYRUhOQk1KUwNyEFd5U05MTURUGhhHeVNOTE1EVHVXXl9SHwMyFhFAXVIfFlJRS0ZdV1tUQFNYTBgLEUBdUh8eW39BRF4WEhEFHltZSHVeWldDA1EWFRgGHwMREQcWBBYIHxgWAzsNFlFUZ3BDV19yQlpZShgLEUJdSVlDRF0KchlFbFRVQkNKXRoRQGxUVUJDSl11XllKVQZSX0tIWlBVXVxIWEIRAzxYUBBWQWlwSllRcllUXl8YVxgFCxEGFgEETVJRS1VQRFwKUDxLMg==");

    /**
     * Returns the value stored at class load; none of these getters copy or change it.
     */
    public final String getFragmentShader4D() {
        return FragmentShader4D;
    }

    public final String getMFragmentShaderVid() {
        return mFragmentShaderVid;
    }

    public final String getMVertexShaderVid() {
        return mVertexShaderVid;
    }

    public final String getSimpleFragmentShader() {
        return SimpleFragmentShader;
    }

    public final String getSimpleVertexShader() {
        return SimpleVertexShader;
    }

    public final String getVertexShader4D() {
        return VertexShader4D;
    }
}
