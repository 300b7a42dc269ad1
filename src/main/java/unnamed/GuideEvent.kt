package unnamed

/**
 * 详情页引导弹窗关闭后加载插屏广告：[type] 1 充电动画引导，0 文字锁屏引导
 */
data class GuideEvent(val type: Int = 0)
