package unnamed

// 封装数据和选中状态
data class ItemState(var item: UserInfo2?=null, var isSelected: Boolean = false)
