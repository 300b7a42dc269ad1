/*
 * Turns a numeric page tag into an Intent for the matching activity, and falls back to
 * MainActivity for any tag it does not recognise. createIntent adds the new-task flag and a
 * boolean true extra to every intent it returns. wasOpenedInternally reads that same boolean back,
 * so both methods must use the same decoded key to recognise their own intents.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity

object PageIntentFactory {
    fun createIntent(context: Context, pageTag: Int): Intent {
        // Branches are tried from top to bottom and the first matching PageTag id wins. An unknown
        // tag gets the same MainActivity intent as PageTag.MAIN.
        val intent = when {
            pageTag == PageTag.SEARCH.id -> Intent(context, SearchActivity::class.java)
            pageTag == PageTag.SET_RECORD.id -> Intent(context, HasSetHistoryActivity::class.java)
            pageTag == PageTag.COLLECT.id -> {
                // Only the collect page gets an extra string entry, on top of the common marker
                // added below.
                Intent(context, WallPaperListActivity::class.java).apply {
                    putExtra(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )
                }
            }

            pageTag == PageTag.SUBJECT.id -> {
                Intent(context, HotSubjectWallpaperListAct::class.java)
            }

            pageTag == PageTag.DAY_RECOMMEND.id -> {
                Intent(context, DayRecommendActivity::class.java)
            }

            pageTag == PageTag.MAIN.id -> {
                Intent(context, MainActivity::class.java)
            }
            pageTag == PageTag.DESKTOP_ISLAND.id -> {
                Intent(context, DesktopIslandMainActivity::class.java)
            }
            else -> Intent(context, MainActivity::class.java)
        }

        // This flag is needed when the context is not an activity, such as an application or
        // service context, because starting an activity from there without it fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(StringDecoder.decodeString(""), true)

        return intent
    }

    /**
     * Defaults to false, so an intent without the marker counts as not built by createIntent.
     */
    fun wasOpenedInternally(it: Intent): Boolean {
        return it.getBooleanExtra(
            StringDecoder.decodeString(""),
            false
        )
    }
}
