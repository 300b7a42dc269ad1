/*
 * Room entity for a widget item whose code, name, category, JSON config and statuses are stored as
 * columns, with code and vipStatus also exposed through UnlockableItem. The config string is read
 * and written with Gson through parseConfig and setConfigFromObject.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

@Entity
data class WallpaperItem(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var rowId: Int = 0,
    var code: String = "",
    var name: String = "",
    var category: String = "",
    var config: String = "",
    var vipStatus: Int = 2,
    var status: Int = 0,
) : UnlockableItem {

    /**
     * No-argument constructor ignored by Room; it delegates with rowId 0 and every other field at
     * its default.
     */
    @Ignore
    constructor() : this(0)

    override fun getExecId(): String = code

    /**
     * vipStatus defaults to 2 when not given.
     */
    override fun getExecVipFeatures(): Int = vipStatus

    override fun getExecAuthorPhoto(): AuthorBean? = null

    fun hasConfig(): Boolean = config != StringDecoder.decodeString("")

    /**
     * Any exception from Gson, such as malformed or mismatched JSON, is printed and turned into
     * null, so callers must supply their own fallback.
     */
    fun <T> parseConfig(c: Class<T>): T? = try {
        GsonUtils.fromJson(config, c)
    } catch (e: Exception) {
        e.printStackTrace(); null
    }

    fun <T> setConfigFromObject(o: T) {
        // Replaces the whole config string with the serialized object; only this object's field
        // changes here.
        config = GsonUtils.toJson(o)
    }

    object StatusCodes {
        const val statusZero = 0
        const val statusOne = 1
        const val statusTwo = 2
    }

    object Constants {
        @JvmField
        val text: String = StringDecoder.decodeString("")
        @JvmField
        val label: String = StringDecoder.decodeString("")
        @JvmField
        val tag: String = StringDecoder.decodeString("")
        @JvmField
        val value: String = StringDecoder.decodeString("")
        @JvmField
        val key: String = StringDecoder.decodeString("")
        @JvmField
        val hint: String = StringDecoder.decodeString("")
        @JvmField
        val note: String = StringDecoder.decodeString("")
    }
}
