package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
class DesktopAudioBean constructor(
    /*
    	返回参数
        名称	    类型	    表达含义
        voiceId	String	语音文件ID
        voiceName	String	语音文件名称
        voiceDesc	String	语音文件描述
        voiceUrl	String	语音文件地址
        iconUrl	String	语音图标地址
        timeout	String	语音过期时间
    */
    val voiceId: String? = "",
    val voiceName: String? = "",
    val voiceDesc: String? = "",
    val voiceUrl: String? = "",
    val iconUrl: String? = "",
    val timeout: String? = "",

    // 本地语音路径
    var localVoicePath: String = "",

    // 本地头像路径
    var localIconPath: String = "",

    // 是否本地语音
    val localVoice: Boolean = false,
) {
}
