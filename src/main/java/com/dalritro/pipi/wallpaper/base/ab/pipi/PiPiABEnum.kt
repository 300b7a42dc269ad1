package com.dalritro.pipi.wallpaper.base.ab.pipi

/** Group experiments the app takes part in; [code] names the experiment on the server. */
enum class PiPiABEnum(val code: String);
