package com.dalritro.pipi.wallpaper.base.appconfig

/** The video ringtone settings the app keeps for the session. */
class VideoRingtoneConfig
