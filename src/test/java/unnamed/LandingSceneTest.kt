/*
 * Saves a landing element group through LandingWallpaperSettings and reads it back. One Particle
 * per counted element then drops into a ParticleScene with a 1080 by 1920 viewport at density 2.
 * The scene is then tilted and the particles settle again.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.hypot

@RunWith(RobolectricTestRunner::class)
class LandingSceneTest {

    /**
     * One frame is a clear followed by adding every particle back. The test allows 600 frames for
     * the fall, and later the slide, to settle.
     */
    private fun run(scene: ParticleScene, particles: List<Particle>, frames: Int) {
        repeat(frames) {
            scene.clear()
            particles.forEach { scene.addParticle(it) }
        }
    }

    /** 落地壁纸：设置后的元素从保存的 JSON 读出，按数量生成元素，落下后停在底边、互不重叠，倾斜时滑到侧边 */
    @Test
    fun elementsFromSavedGroup_fallLandAndSlideWithTilt() {
        LandingWallpaperSettings.setPreviewGroup(LandingElementGroupBean().apply {
            elements = arrayListOf(LandingElementBean().apply { materialNo = 7; count = 3 })
            elementTotal = 3
        })
        LandingWallpaperSettings.persistPreviewGroup()
        val saved = LandingWallpaperSettings.getElements(ShowType.setUp)
        assertEquals(7, saved[0].materialNo)

        val particles = (0 until saved[0].count).map {
            Particle(LandingWallpaperSettings.getCyclicSize(it), LandingWallpaperSettings.getGroupedSize(it), 1)
        }
        val scene = ParticleScene()
        scene.setDensity(2f)
        scene.setViewport(1080, 1920)
        particles.forEach { scene.initParticle(it) }
        // initParticle places every particle above the top edge, so each one enters by falling.
        assertTrue(particles.all { it.screenY < 0 })

        run(scene, particles, 600)
        // The particles rest low, at most 64 px above the 1920 bottom. No two centres are closer
        // than 127, just under twice 64, so they do not overlap.
        assertTrue(particles.all { it.screenY > 1500 && it.screenY <= 1920 - 64f })
        for (i in particles.indices) for (j in i + 1 until particles.size) {
            val a = particles[i]
            val b = particles[j]
            assertTrue(hypot(a.screenX - b.screenX, a.screenY - b.screenY) >= 127f)
        }

        // 向左倾斜（传感器 x 为正，渲染器传入 -x * 3.5）
        particles.forEach { scene.applyTilt(-9.8f * 3.5f, 0f, it) }
        run(scene, particles, 600)
        // After the tilt, the leftmost centre sits exactly 64 px from the left edge, the same
        // margin kept at the floor. Every particle's scene x is below 0.
        assertEquals(64f, particles.minOf { it.screenX }, 0.01f)
        assertTrue(particles.all { it.x < 0f })
    }
}
