package com.dalritro.pipi.wallpaper.widget.bean

/** The widgets of one catalogue entry (its sizes), as the server sends them. */
data class WidgetDetailInfoDto(val widgetInfoList: List<WidgetInfoBean>? = null)
