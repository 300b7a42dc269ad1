/*
 * Binds element groups to ElementGroupLoader and records the callbacks it makes on its
 * ElementContext. On success it echoes back the group type given to its constructor.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ElementGroupLoaderTest {

    private val answers = ArrayList<String>()
    private val host = object : ElementContext {
        override fun onDone(result: Int) { answers.add("done $result") }
        override fun onError(errorCode: Int) { answers.add("error $errorCode") }
    }

    /** 落地壁纸制作：素材已在临时缓存目录（落地渲染器读取素材处）时不再下载，直接以分组类型回调就绪 */
    @Test
    fun elementsAlreadyWhereTheRendererReadsThem_areReadyAtOnce() {
        // Writes a file for material 7 where the loader looks for it, so the element below needs
        // no download.
        File(WallPaperModuleHelper.getTempCacheDir() + "7" + StringDecoder.decodeString("")).writeText("x")
        val group = LandingElementGroupBean().apply {
            // The image address points at local port 1; the done answer shows the loader never had
            // to fetch it.
            elements = arrayListOf(LandingElementBean().apply { materialNo = 7; imgUrl = "http://127.0.0.1:1/7.png" })
        }

        ElementGroupLoader(10, host).bindGroup(group)

        assertEquals(listOf("done 10"), answers)
    }

    /** 没有分组时不下载，以 -1 回调失败 */
    @Test
    fun missingGroup_fails() {
        ElementGroupLoader(10, host).bindGroup(null)

        assertEquals(listOf("error -1"), answers)
    }
}
