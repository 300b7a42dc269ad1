/*
 * Room entity keyed by the host app widget id, which is stored in column "id" and defaults to -1.
 * toString joins all three values with decoded separators.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class WidgetRecord(
    @PrimaryKey
    @ColumnInfo(name = "id")
    var appWidgetId: Int = -1,
    var myWidgetId: Int,
    var updateTime: Long,
) {
    override fun toString(): String {
        return "${StringDecoder.decodeString("")}$appWidgetId${StringDecoder.decodeString("")}$myWidgetId${StringDecoder.decodeString("")}$updateTime)"
    }
}
