/*
 * Six question constants whose key text comes from StringDecoder when the enum class is first
 * loaded.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import unnamed.StringDecoder

/**
 * 密保问题，key 为问题文字
 */
enum class IssuesEnum(val key: String) {
    issues_1(StringDecoder.decodeString("")),
    issues_2(StringDecoder.decodeString("")),
    issues_3(StringDecoder.decodeString("")),
    issues_4(StringDecoder.decodeString("")),
    issues_5(StringDecoder.decodeString("")),
    issues_6(StringDecoder.decodeString(""))
}
