package unnamed

/**
 * 落地壁纸的一个元素：startX 为起落的横向位置，dropHeight 为开始时在屏幕上方的高度（dp）
 */
class Particle(val startX: Float, val dropHeight: Float, private val textureId: Int) {
    // 绘制用的 GL 坐标
    var x = 0f
    var y = 0f

    // 屏幕像素坐标与速度
    var screenX = 0f
    var screenY = 0f
    var velocityX = 0f
    var velocityY = 0f
    var gravityX = 0f
    var gravityY = ParticleScene.DEFAULT_GRAVITY

    fun getTextureId(): Int = textureId
}
