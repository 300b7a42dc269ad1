package unnamed

data class SwitchState(
    var changeSuccessful : Boolean = true, // 状态切换是否成功
    var type : Int = 0, // 状态类型
)
