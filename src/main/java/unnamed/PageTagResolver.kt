/*
 * Maps activities and integer ids to PageTag values, and stores a tag's id in an Intent extra. Any
 * input that cannot be resolved becomes PageTag.UNKNOWN.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 页面标识解析工具类
 */
object PageTagResolver {

    /**
     * 获取指定Activity实例所属页面标识
     * [activity] 目标Activity实例
     */
    fun getPageTag(activity: Activity?): PageTag {
        // A null activity, or one that is not a BaseActivity, gives UNKNOWN.
        val baseActivity = activity as? BaseActivity ?: return PageTag.UNKNOWN
        return baseActivity.getPageTag()
    }

    /**
     * 将页面标识写入Intent附加数据
     */
    fun putPageTag(intent: Intent, tag: PageTag) {
        // Only the integer id is stored, and fromId turns it back into a tag.
        intent.putExtra(StringDecoder.decodeString(""), tag.id)
    }

    /**
     * 根据ID值还原页面标识枚举
     */
    fun fromId(id: Int): PageTag {
        // Negative ids and ids that match no tag both give UNKNOWN, so this never throws. For
        // example, -1 returns early.
        if (id < 0) return PageTag.UNKNOWN
        return PageTag.values().firstOrNull { it.id == id } ?: PageTag.UNKNOWN
    }

}
