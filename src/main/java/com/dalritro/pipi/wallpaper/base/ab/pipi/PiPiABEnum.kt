package com.dalritro.pipi.wallpaper.base.ab.pipi

import unnamed.StringDecoder

/** Group experiments the app takes part in; [code] names the experiment on the server. */
enum class PiPiABEnum(val code: String) {
    /** Whether the auto-renewal agreement is asked before paying (groups 0, 1, 2). */
    CHECK_IS_AGREE_PROXY(StringDecoder.decode(""))
}
