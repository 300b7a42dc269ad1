package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/**
 * 设置成功页推荐区的一个标签页（服务端下发）
 */
@Keep
class SetSuccessRecommendTabBean
