package unnamed

import kotlin.math.sqrt
import kotlin.math.tan

/**
 * 落地壁纸的场景：元素随重力（手机倾斜）下落，停在屏幕四边以内，彼此不重叠。
 * 每帧先 clear()，再逐个 addParticle()：移动该元素并让开本帧已放下的元素。
 */
class ParticleScene {
    companion object {
        // 竖直拿手机时传感器 y 值（9.8）× 3.5
        const val DEFAULT_GRAVITY = 34.3f

        // 与 landing_vertex_shader 的 gl_PointSize（128）一致
        private const val RADIUS = 64f
        private const val STEP = 0.05f
        private const val DAMPING = 0.95f

        // 起落位置的取值范围（LandingWallpaperSettings 的 100..500）
        private const val X_RANGE = 600f

        // 元素在 z = -6 处（-1 再经模型矩阵 -5）时，45° 视角下可见的半高
        private val HALF_HEIGHT = (6 * tan(Math.toRadians(22.5))).toFloat()
        private const val CENTER_Y = 1.5f
    }

    private var density = 1f
    private var width = 0
    private var height = 0
    private val placed = ArrayList<Particle>()

    fun setDensity(density: Float) {
        this.density = density
    }

    fun setViewport(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun initParticle(particle: Particle) {
        particle.screenX = particle.startX / X_RANGE * width
        particle.screenY = -particle.dropHeight * density
        particle.velocityX = 0f
        particle.velocityY = 0f
        toGl(particle)
    }

    fun applyTilt(deltaX: Float, deltaY: Float, particle: Particle) {
        particle.gravityX = deltaX
        particle.gravityY = deltaY
    }

    fun clear() {
        placed.clear()
    }

    fun addParticle(particle: Particle) {
        if (width == 0 || height == 0) return
        particle.velocityX = (particle.velocityX + particle.gravityX * STEP) * DAMPING
        particle.velocityY = (particle.velocityY + particle.gravityY * STEP) * DAMPING
        particle.screenX += particle.velocityX
        particle.screenY += particle.velocityY

        for (other in placed) {
            val dx = particle.screenX - other.screenX
            val dy = particle.screenY - other.screenY
            val distance = sqrt(dx * dx + dy * dy)
            if (distance < 2 * RADIUS) {
                if (distance == 0f) {
                    particle.screenY -= 2 * RADIUS
                } else {
                    val push = (2 * RADIUS - distance) / distance
                    particle.screenX += dx * push
                    particle.screenY += dy * push
                }
            }
        }
        keepInside(particle)
        placed.add(particle)
        toGl(particle)
    }

    // 左右和底边挡住元素（落到边上即停下）；上方留空，元素从屏幕上方落入
    private fun keepInside(particle: Particle) {
        if (particle.screenX < RADIUS) {
            particle.screenX = RADIUS
            particle.velocityX = 0f
        } else if (particle.screenX > width - RADIUS) {
            particle.screenX = width - RADIUS
            particle.velocityX = 0f
        }
        if (particle.screenY > height - RADIUS) {
            particle.screenY = height - RADIUS
            particle.velocityY = 0f
        }
    }

    private fun toGl(particle: Particle) {
        val aspect = width.toFloat() / height
        particle.x = (particle.screenX / width * 2 - 1) * HALF_HEIGHT * aspect
        particle.y = CENTER_Y + (1 - particle.screenY / height * 2) * HALF_HEIGHT
    }
}
