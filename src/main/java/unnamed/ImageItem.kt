package unnamed

/** 一张待展示/下载的图片地址 */
class ImageItem(val url: String)
