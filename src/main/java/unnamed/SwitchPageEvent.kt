package unnamed

/**
 * 切换页面的事件（壁纸设置完成后发出）
 */
class SwitchPageEvent(
    var from: Int = 0,
    var to: Int = 0,
    var data: Any? = null
)
