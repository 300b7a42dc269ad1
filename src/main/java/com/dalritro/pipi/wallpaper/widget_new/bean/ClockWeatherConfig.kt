package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 文件描述：时钟天气 - 自定义配置
 */
@Keep
class ClockWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(
        LocationBean.createDefault()
    )
) : ClockCustomConfig()
