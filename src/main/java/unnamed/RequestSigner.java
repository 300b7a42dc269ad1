/*
 * Adds a token and an HMAC signature to a request JSON object. The token is the AppConfig3 app
 * secret encrypted with AesCipher and cached; the signature is keyed by the app key over a string
 * built from the request's own fields.
 */
package unnamed;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestSigner {

    private static final String tokenParam = StringDecoder.decodeString("");
    private static final String signParam = StringDecoder.decodeString("");
    private static final String hmacAlgorithm = StringDecoder.decodeString("");
    private static final String charsetName = StringDecoder.decodeString("");
    private static volatile String cachedKey;

    /**
     * Modifies json in place and adds nothing unless both token and signature are non-empty.
     */
    public static void signRequest(JSONObject json) {

        String encryptedAppSecret = getKey();
        String sign = computeSignature(json);
        if (TextUtils.isEmpty(encryptedAppSecret) || TextUtils.isEmpty(sign)) {
            return;
        }
        try {
            json.put(tokenParam, encryptedAppSecret);
            json.put(signParam, sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String computeSignature(JSONObject json) {
        // Without an app key there is no signature, which makes signRequest leave the object
        // unchanged.
        String appKey = loadAppKey();
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        String signSource = buildSignSource(json);
        try {
            return hmacSign(appKey, signSource);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String buildSignSource(JSONObject json) {
        String mobile = json.optString(StringDecoder.decodeString(""));
        // If the first field is empty and the alternative field exists, its value is decrypted
        // with AesCipher; if decryption throws, the still-encrypted value is used.
        if (TextUtils.isEmpty(mobile) && json.has(StringDecoder.decodeString(""))) {
            mobile = json.optString(StringDecoder.decodeString(""));
            try {
                mobile = AesCipher.INSTANCE.decrypt(mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Missing fields become an empty string (optString) or 0 (optLong) rather than failing.
        String nonceStr = StringDecoder.decodeString("")
                + json.optString(StringDecoder.decodeString(""))
                + StringDecoder.decodeString("") + mobile
                + StringDecoder.decodeString("")
                + json.optLong(StringDecoder.decodeString(""));
        return nonceStr;
    }

    private static String hmacSign(String key, String signSource) throws Exception {
        byte[] keyBytes = key.getBytes(charsetName);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, hmacAlgorithm);
        Mac mac = Mac.getInstance(hmacAlgorithm);
        mac.init(secretKeySpec);
        byte[] digest = mac.doFinal(signSource.getBytes(charsetName));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xFF | 0x100 lies in 256..511, so toHexString always gives three digits and
            // substring(1, 3) keeps two; byte 0x0A gives 0x10A, "10a", then "0a".
            sb.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
        }
        return sb.toString().toUpperCase();
    }

    private static String getKey() {
        // A failed or empty load leaves cachedKey null, so the secret is loaded and encrypted
        // again on the next call.
        if (cachedKey != null) {
            return cachedKey;
        }
        synchronized (RequestSigner.class) {
            String encryptedAppSecret = loadSecret();
            try {
                cachedKey = !TextUtils.isEmpty(encryptedAppSecret) ? AesCipher.INSTANCE.encrypt(encryptedAppSecret) : null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedKey;
    }

    private static String loadSecret() {
        return ModuleRegistry.getModule(AppConfig3.class).getAppSecret();
    }

    private static String loadAppKey() {
        return ModuleRegistry.getModule(AppConfig3.class).getAppKey();
    }
}
