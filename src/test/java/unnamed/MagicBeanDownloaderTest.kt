/*
 * Checks that MagicBeanDownloader does not download a user-made magic bean whose element file is
 * already in the temp cache, and reports the bean's id as ready straight away. The test puts the
 * element's file in place first, then runs download and reads the callbacks.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MagicBeanDownloaderTest {

    /** 魔法壁纸：用户制作的壁纸且素材已在缓存中，不下载，直接以壁纸 id 回调就绪 */
    @Test
    fun userMadeWithCachedElement_isReadyAtOnce() {
        // Writes element "5"'s file into the temp cache dir before download runs, so the element
        // counts as cached.
        File(WallPaperModuleHelper.getTempCacheDir() + "5" + StringDecoder.decodeString("")).writeText("x")
        val bean = MagicBean().apply {
            id = 9
            userMake = true
            elementGroup = arrayListOf(ElementBean().apply { materialNo = "5"; imgUrl = "u" })
        }
        val done = ArrayList<Int>()
        MagicBeanDownloader(object : ElementContext {
            override fun onDone(result: Int) { done.add(result) }
            // Error codes are stored negated, so an error cannot be mistaken for the bean id 9 in
            // the same list.
            override fun onError(errorCode: Int) { done.add(-errorCode) }
        }).download(bean)

        // The assertion comes right after download with no waiting, so the ready callback must
        // arrive during the download call itself.
        assertEquals(listOf(9), done)
    }
}
