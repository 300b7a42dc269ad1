package unnamed

/**
 * 系统状态变更事件载体
 */
data class DeviceStatusEvent(val changes: List<String>)
