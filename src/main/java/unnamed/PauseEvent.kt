package unnamed

/** 详情页暂停当前视频 */
class PauseEvent
