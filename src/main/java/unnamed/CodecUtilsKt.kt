package unnamed

/**
 * 安全解码，解码失败时返回默认值
 * 
 * @param encoded 要解码的字符串
 * @param fallback 解码失败时返回的默认值，默认为null（返回原字符串）
 * @return 解码后的字符串或默认值
 */
fun decodeOrFallback(encoded: String, fallback: String? = null): String {
    return try {
        StringDecoder.decode(encoded)
    } catch (e: Exception) {
        fallback ?: encoded
    }
}

/**
 * 安全解码（另一种方式），解码失败时返回默认值
 * 
 * @param encoded 要解码的字符串
 * @param fallback 解码失败时返回的默认值，默认为null（返回原字符串）
 * @return 解码后的字符串或默认值
 */
fun decodeAltOrFallback(encoded: String, fallback: String? = null): String {
    return try {
        StringDecoder.decodeString(encoded)
    } catch (e: Exception) {
        fallback ?: encoded
    }
}

// 先将输入解析为数值，再格式化为字符串
fun transformString(input: String): String {
    val formatter = FormatUtils
    val fileSize = formatter.parseLongSafe(input)
    return formatter.formatSize(fileSize)
}
