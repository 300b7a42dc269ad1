package androidx.core.text.util

import com.blankj.utilcode.util.EncryptUtils
import unnamed.AesCipher

/** Encrypts the device identifiers and signs the requests that report the device. */
object AESUtils {
    /** AES-encrypts [text] with the app's key (hex). */
    fun encrypt(text: String): String = AesCipher.encrypt(text)

    /** Signature of a request made at [timestamp]: MD5 (lower-case hex) of the time followed by [salt]. */
    fun generateSign(timestamp: Long, salt: String): String =
        EncryptUtils.encryptMD5ToString("$timestamp$salt").lowercase()
}
