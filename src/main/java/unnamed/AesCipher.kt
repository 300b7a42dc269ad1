/*
 * Encrypts text into uppercase hex and decrypts such hex back into text, using a key string that
 * is padded or cut to 32 characters before it becomes a key spec. To encrypt, the text is turned
 * into bytes, run through a Cipher in encrypt mode, and the result is hex-encoded by bytesToHex.
 * To decrypt, hexToBytes reverses the hex and the bytes go through decrypt mode. Every call builds
 * a new key spec and a new Cipher, so no cipher state carries over between calls.
 */
package unnamed

import java.io.UnsupportedEncodingException
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    /**
     * Decoded once, when the object is first used; every encrypt and decrypt call shares this
     * transformation.
     */
    private val transformation = StringDecoder.decodeString("")
    private val defaultKey = StringDecoder.decodeString("")

    
    /**
     * 转换字节数组为十六进制字符串
     *
     * @param bytes 需要转换的byte数组
     * @return 转换后的Hex String
     */
    private fun bytesToHex(bytes: ByteArray): String {
        // The capacity is two hex characters per input byte.
        val sb = StringBuffer(bytes.size * 2)
        var i = 0
        val length = bytes.size
        while (i < length) {
            // Masking with 0xFF maps a signed byte into 0..255, so -1 gives "ff" rather than
            // "ffffffff".
            val hex = Integer.toHexString(bytes[i].toInt() and 0xFF)
            // A one-character result, for example "a" from byte 10, gets the decoded string
            // appended before it.
            if (hex.length == 1) {
                sb.append(StringDecoder.decodeString(""))
            }
            sb.append(hex)
            i++
        }
        // Locale.ROOT keeps the uppercasing the same under any device locale.
        return sb.toString().uppercase(Locale.ROOT)
    }

    
    /**
     * 转换十六进制字符串为二进制数组
     *
     * @param hex Hex字符串
     * @return 数据字节
     */
    private fun hexToBytes(hex: String): ByteArray {
        val len = hex.length
        val empty = ByteArray(0)
        // Input of zero or one character yields an empty array, which decryptBytes then hands to
        // the cipher.
        if (len < 2) {
            return empty
        }
        var s = hex.lowercase(Locale.ROOT)
        // For odd lengths the last character is dropped, so "abc" gives the single byte 0xAB.
        val b = ByteArray(s.length / 2)
        var i = 0
        val size = s.length / 2
        while (i < size) {
            val beginIndex = i * 2
            val substring = s.substring(beginIndex, beginIndex + 2)
            // parseInt throws NumberFormatException on a non-hex pair; toByte wraps values above
            // 127, so "ff" becomes -1.
            b[i] = (Integer.parseInt(substring, 16) and 0xFF).toByte()
            i++
        }
        return b
    }

    /**
     * 加密
     */
    private fun encryptBytes(askUserForEmail: ByteArray, key: String): ByteArray {
        val builder = buildKeySpec(key)
        val cipher: Cipher = Cipher.getInstance(transformation)
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, builder)
        return cipher.doFinal(askUserForEmail)
    }

    /**
     * 解密
     */
    private fun decryptBytes(getShareNonEmpty: ByteArray, key: String): ByteArray {
        val keySpec = buildKeySpec(key)
        val cipher = Cipher.getInstance(transformation)
        // Mode 2 is Cipher.DECRYPT_MODE; doFinal throws if the bytes do not match this key and
        // transformation.
        cipher.init(2, keySpec)
        return cipher.doFinal(getShareNonEmpty)
    }

    // Pads the key to exactly 32 characters, truncating longer keys.
    private fun buildKeySpec(key: String?): SecretKeySpec {
        val aesKey: StringBuffer = StringBuffer(32)
        // A null key is treated like an empty one, so it ends up as filler only.
        aesKey.append(key?:"")
        while (aesKey.length < 32) {
            aesKey.append(StringDecoder.decodeString(""))
        }
        // The 32 limit counts characters, not bytes, so characters that take several bytes in the
        // chosen charset give a key longer than 32 bytes.
        if (aesKey.length > 32) {
            aesKey.setLength(32)
        }
        var bytes: ByteArray?
        try {
            bytes = aesKey.toString().toByteArray(charset(StringDecoder.decodeString("")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            bytes = null
        }
        return SecretKeySpec(bytes, StringDecoder.decodeString(""))
    }

    
    /**
     * 加密
     */
    @JvmOverloads
    fun encrypt(askUserForEmail: String, key: String = defaultKey): String {
        // JvmOverloads gives Java callers a one-argument form that uses defaultKey.
        val stringut = askUserForEmail
        val bytes = stringut.toByteArray(charset(StringDecoder.decodeString("")))


        val encrypted = encryptBytes(bytes, key)
        return bytesToHex(encrypted)
    }

    
    /**
     * 解密
     */
    @JvmOverloads
    fun decrypt(getShare: String, key: String = defaultKey): String? {
        // The input must be hex made by encrypt with the same key, or the cipher's doFinal throws.
        return String(
            decryptBytes(hexToBytes(getShare), key), charset(StringDecoder.decodeString(""))
        )
    }
}
