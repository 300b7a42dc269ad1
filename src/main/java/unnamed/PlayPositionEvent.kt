package unnamed

/** 详情页继续播放当前位置的视频 */
class PlayPositionEvent
